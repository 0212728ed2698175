/*
 * Shows a paged list of documents for one topic or column id, with an optional cover image row at
 * the top of the first page. getDataFromBundle reads the arguments and registers with EventBus.
 * requestData asks TopicDetailsApi for page pageNo and turns each returned document into a
 * MixAreaData row. loadSuccess and loadFailed push the result into the CommonListAdapter from
 * getAdapter and report through the inherited showFinish. When the user comes back from a detail
 * page, onResume copies the like state kept in the shared ViewCountApi singleton onto the matching
 * row; EventBus subscribers refresh attention rows and play the like animation until onDestroy
 * unregisters.
 */
package com.evterio.news.page.topic;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.RippleApi;
import com.evterio.base.TypeConsts;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.event.AttentionEvent;
import com.evterio.base.model.ColumnDocData;
import com.evterio.base.mvp.base.BaseRecyclerViewFragment;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.news.model.ColumnBean;
import com.evterio.news.model.ColumnModel;
import com.evterio.news.model.MixAreaData;
import com.evterio.news.page.list.CommonListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//新的专题详情的展示
public class TopicNewListFragment extends BaseRecyclerViewFragment {

    /**
     * Bundle keys written by newInstance and read back by getDataFromBundle, so each pair must
     * keep the same string.
     */
    private static final String TOPIC_ID = "TOPIC_ID";
    private static final String TAB_COVER = "tab_cover";
    private static final String TAB_POSITION = "tab_position";
    //跳转的区分，如果是专题就传值为true,如果是栏目就传值为false
    private static final String IS_TOPIC = "IS_TOPIC";
    /**
     * This fragment's tab index; onResume compares it with RippleApi's current tab so that only
     * the visible tab applies a pending like update.
     */
    private int position;
    private String coverUrl;
    private String topicId;
    private CommonListAdapter mAdapter;
    private List<MixAreaData> itemDatas = new ArrayList<>();
    private TopicDetailsApi api;
    /**
     * Index of the adapter row last synced in onResume; -1 until one is taken from ViewCountApi.
     */
    private int currentPosition = -1;
    private boolean isTopic;



    /**
     * Arguments are stored in a Bundle rather than in fields, so the values can be restored by the
     * framework and are only read in getDataFromBundle.
     */
    public static TopicNewListFragment newInstance(String topicId, boolean isTopic , String cover ,int position) {
        TopicNewListFragment fragment = new TopicNewListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TOPIC_ID, topicId);
        bundle.putBoolean(IS_TOPIC, isTopic);
        bundle.putInt(TAB_POSITION, position);
        bundle.putString(TAB_COVER, cover);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initFresh() {
        super.initFresh();
    }

    @Override
    public void getDataFromBundle() {
        setNeedItemDecoration(true);
        // Registering the same subscriber twice makes EventBus throw, so the check keeps a
        // repeated call to this method harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.topicId = getArguments().getString(TOPIC_ID);
        this.coverUrl = getArguments().getString(TAB_COVER);
        // An argument bundle without the flag is treated as a topic.
        this.isTopic = getArguments().getBoolean(IS_TOPIC, true);
        this.position = getArguments().getInt(TAB_POSITION);
        itemDatas = new ArrayList<>();
    }

    @Override
    public void initLXData() {
        super.initLXData();
    }

    @Override
    public void requestData() {
        // The api is created once with the topic id and reused for every later page.
        if (api == null)
            api = new TopicDetailsApi(this.topicId);
        api.queryTopicContent(isTopic,pageNo,new TopicDetailsApi.TopicContentListener() {
            @Override
            public void getTopicDetails(ColumnModel result, boolean hasMore) {
                // The tab cover wins when it is non-empty; otherwise the server thumbnail is used.
                // For example, a cover of "" with a server thumbnail present gives the server URL,
                // and with neither there is no cover row.
                String thumbnail = null;
                if (TopicNewListFragment.this.coverUrl != null && TopicNewListFragment.this.coverUrl.length() > 0) {
                    thumbnail = TopicNewListFragment.this.coverUrl;
                } else if (result != null && result.getData() != null && result.getData().getThumbnail() != null) {
                    thumbnail = result.getData().getThumbnail();
                }
                // The load-more state is set from hasMore before the response code is checked, so
                // it is updated even when the page then fails.
                if(hasMore){
                    mSmartRefreshLayout.setEnableLoadMore(true);
                }else {
                    mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                }
                // A code of 0 is the only success; a null result or any other code goes to
                // loadFailed.
                if(result!=null&&result.getCode()==0){
                    ColumnBean columnBean = result.getData();
                    if(columnBean!=null){
                        List<ColumnDocData> mixArealist = columnBean.getDocs();
                        // itemDatas is emptied for every response, so it holds only the rows built
                        // from this page when handed to loadSuccess.
                        itemDatas.clear();
                        // The cover row, HEAD_IMAGE_VIEW, is added only on the first page, so it stays
                        // at position 0 and is not repeated on later pages.
                        if(thumbnail!=null&&pageNo<2){//加一条数据
                            MixAreaData mixAreaData1 = new MixAreaData();
                            mixAreaData1.setType(TypeConsts.HEAD_IMAGE_VIEW);
                            mixAreaData1.setCoverUrl(thumbnail);
                            itemDatas.add(mixAreaData1);
                        }
                        if (mixArealist != null && mixArealist.size() > 0) {
                            for(ColumnDocData c:mixArealist){
                                MixAreaData mixAreaData = new MixAreaData();
                                mixAreaData.setModuleType(c.getArticleType());
                                // Each document row uses CONTENT_LIST_TYPE and is tagged with its article
                                // type, which the adapter uses to choose a layout.
                                mixAreaData.setType(TypeConsts.CONTENT_LIST_TYPE);
                                mixAreaData.setColumnDocData(c);
                                itemDatas.add(mixAreaData);
                            }
                        }
                        // This is also called when the page yields no rows, and loadSuccess
                        // decides how to handle the empty case.
                        loadSuccess(pageNo,itemDatas);

                    }else {
                        loadFailed(pageNo);
                    }
                }else {
                    loadFailed(pageNo);
                }
            }
        });
    }

    /**
     * On stage 1 the adapter's models are cleared first so a refresh replaces the list. An empty
     * list on a later page only hides the shimmer and returns without calling showFinish; an empty
     * first page reaches showFinish(true, 0).
     */
    private void loadSuccess(int stage,List<MixAreaData> list){
        if (list != null && list.size() > 0) {
            if (stage == 1) {
                mAdapter.getModels().clear();
            }
            mAdapter.setModels(list);
            mAdapter.notifyDataSetChanged();
        } else {
            if (stage > 1) {
                hideShimmerAdapter();
                return;
            }
        }
        showFinish(true,list.size());
    }
    /**
     * On the first page the visible rows are dropped; on later pages the loaded rows stay, and
     * only the failure is reported.
     */
    private void loadFailed(int stage){
        if (stage == 1) {
            itemDatas.clear();
            mAdapter.notifyDataSetChanged();
        }
        showFinish(false,itemDatas.size());
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Created lazily and kept, since loadSuccess, loadFailed and onResume use mAdapter without a
     * null check.
     */
    @Override
    public RecyclerView.Adapter getAdapter() {
        if (mAdapter == null) {
            mAdapter = new CommonListAdapter();
        }
        return mAdapter;
    }

    public void setInitData(List<ColumnDocData> initData) {
    }

    @Override
    public void showToast(String msg) {

    }


    @Override
    public void onResume() {
        super.onResume();
        if (ViewCountApi.getInstance().getActionType() == 1112) {
            // A stored item position is required, and it must come from this fragment's tab,
            // because every tab reads the same ViewCountApi and RippleApi singletons.
            if (ViewCountApi.getInstance().getItemPosition() > -1&&position == RippleApi.getInstance().getTabPosition()) {
                currentPosition = ViewCountApi.getInstance().getItemPosition();
                // The stored position indexes the adapter's rows directly, so it includes the cover row at
                // index 0 when one is present.
                if (mAdapter.getModels().size() > currentPosition) {
                    ColumnDocData zhuangTiDto = mAdapter.getModels().get(currentPosition).getColumnDocData();
                    // Matching the doc id guards against the list having changed since the user
                    // left. reset only runs on a match, so the update is applied once.
                    if (zhuangTiDto != null && zhuangTiDto.getDocId().equals(ViewCountApi.getInstance().getDocId())) {
                        // The detail page keeps the like count in ViewCountApi's viewCount.
                        if (ViewCountApi.getInstance().isRefreshItem()) {
                            zhuangTiDto.setIsLike(ViewCountApi.getInstance().isLiked());
                            zhuangTiDto.setLike(ViewCountApi.getInstance().getViewCount());
                        }
                        // The "like" payload lets the adapter rebind only part of the row instead
                        // of the whole item.
                        mAdapter.notifyItemChanged(currentPosition, "like");
                        ViewCountApi.getInstance().reset();
                    }
                }
            }
        }

    }

    /**
     * 更新关注的数据
     */
    @Subscribe
    public void updateAttentionStatus(AttentionEvent event) {
        // The event is only checked for a non-empty status. Every row with a document gets an
        // "attention" payload, and rows without one, such as the cover row, are skipped.
        if (event != null && !TextUtils.isEmpty(event.status)) {
            for (int i = 0; i < mAdapter.getModels().size(); i++) {
                ColumnDocData columnDocData = mAdapter.getModels().get(i).getColumnDocData();
                if(columnDocData!=null) {
                    mAdapter.notifyItemChanged(i, "attention");
                }
            }
        }
    }

    @Subscribe
    public void onLikeAnimPlay(AddLikeEvent event) {
        // Only an add value of 1 plays the animation; any other value is ignored.
        if (event.add == 1) {
            showLikeAnim();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in getDataFromBundle, so events stop reaching a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }
}
