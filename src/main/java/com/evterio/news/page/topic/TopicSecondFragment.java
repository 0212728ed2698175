/*
 * Shows a topic's sub-topics as stacked sections, built from a ZhuanTiInfoBean passed to
 * setInitData rather than fetched through requestData. setInitData removes sections without
 * documents, places an empty entry at index 0, marks sections holding 10 or more documents as
 * having more, and builds a TopicSecondListAdapter whose callbacks do the rest. A "more" tap loads
 * the next documents of one section through ZhuanTiSubListApi and appends them, and a tag tap
 * scrolls to the section with the same special id. initLXData attaches that adapter with refresh
 * and load-more turned off, so setInitData must run before it for the list to have an adapter. A
 * back-to-top button added in initViews appears once the list scrolls past its first row.
 */
package com.evterio.news.page.topic;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.model.ColumnDocData;
import com.evterio.base.mvp.base.BaseRecyclerViewFragment;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.R;
import com.evterio.news.model.ZhuanTiInfoBean;
import com.evterio.news.page.list.TopicSecondListAdapter;

import java.util.ArrayList;
import java.util.List;

public class TopicSecondFragment extends BaseRecyclerViewFragment{
    /**
     * The adapter's models: index 0 is an empty entry, so the adapter positions passed to
     * onMoreClick and used by smoothMoveToPosition map directly onto this list.
     */
    private List<ZhuanTiInfoBean.Template2DetailBean.SubSpecialDocListBean> subSpecialDocListBeanList = new ArrayList<>();
    /**
     * The topic's tag list; onTagClick indexes it by the tapped tag's position.
     */
    private List<ZhuanTiInfoBean.Template2DetailBean.SubSpecialListBean> subList = new ArrayList<>();
    private String topicId;
    private static final String TOPIC_ID = "TOPIC_ID";
    private static final String TAB_POSITION = "tab_position";
    private final static String IS_TOPIC ="IS_TOPIC";
    private TopicSecondListAdapter topicSecondListAdapter;
    private ZhuanTiSubListApi zhuanTiSubListApi;
    private String lastTimeStamp = null;

    private ImageView mFabBackToTop;
    private int mToPosition;
    private boolean mShouldScroll;

    /**
     * @param topicId 主键id
     */
    public static TopicSecondFragment newInstance(String topicId, boolean isTopic, int position) {
        TopicSecondFragment fragment = new TopicSecondFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TOPIC_ID, topicId);
        bundle.putBoolean(IS_TOPIC, isTopic);
        bundle.putInt(TAB_POSITION, position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews(View root) {
        super.initViews(root);
        addBackToTopFab(root);
    }

    /**
     * 添加返回到顶部的按钮
     */
    private void addBackToTopFab(View root) {
        // The button is only added when the root can hold children; otherwise mFabBackToTop stays
        // null and no scroll listener is attached.
        if (!(root instanceof ViewGroup)) {
            return;
        }
        ViewGroup container = (ViewGroup) root;

        mFabBackToTop = new ImageView(mContext);
        // A 45dp half-transparent black circle placed 20dp from the right and 60dp from the
        // bottom. The gravity and margins come from FrameLayout params, so they place the button
        // this way inside a FrameLayout root.
        int size = DPUtils.dp2px(45);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.gravity = Gravity.BOTTOM | Gravity.END;
        params.rightMargin = DPUtils.dp2px(20);
        params.bottomMargin = DPUtils.dp2px(60);
        mFabBackToTop.setLayoutParams(params);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(Color.parseColor("#80000000"));
        mFabBackToTop.setBackground(drawable);

        mFabBackToTop.setImageResource(R.drawable.ic_menu_up_details);
        int padding = DPUtils.dp2px(8);
        mFabBackToTop.setPadding(padding, padding, padding, padding);
        mFabBackToTop.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The button starts hidden and is shown only by the scroll listener below.
        mFabBackToTop.setVisibility(View.GONE);
        mFabBackToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRecyclerView != null) {
                    mRecyclerView.smoothScrollToPosition(0);
                }
            }
        });

        container.addView(mFabBackToTop);

        // mRecyclerView is expected to exist after super.initViews; without it the button stays
        // hidden for good.
        if (mRecyclerView != null) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // The cast relies on the LinearLayoutManager set in initLXData.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        // The button shows once any row after the first is at the top. It hides
                        // only when row 0 is on screen with its top at or below the list's top.
                        // While row 0 is partly scrolled off, its visibility is left as it was.
                        if (layoutManager.findFirstVisibleItemPosition() > 0) {
                            if (mFabBackToTop.getVisibility() != View.VISIBLE) {
                                mFabBackToTop.setVisibility(View.VISIBLE);
                            }
                        } else {
                            View firstChild = layoutManager.findViewByPosition(0);
                            if (firstChild != null && firstChild.getTop() >= 0) {
                                if (mFabBackToTop.getVisibility() != View.GONE) {
                                    mFabBackToTop.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            });
        }
    }



    public void setInitData(ZhuanTiInfoBean infoBean) {
        // The bean is changed in place: sections with a null or empty document list are removed
        // from its own list.
        ZhuanTiInfoBean.Template2DetailBean template2DetailBean = infoBean.getTemplate2Detail();
        if(template2DetailBean == null || template2DetailBean.getSubSpecialDocList() == null || template2DetailBean.getSubSpecialDocList().size() < 1) {
            return;
        }
        // The loop walks backwards so that remove(i) only shifts entries already visited. For
        // example, with three sections, removing index 2 and then index 0 leaves index 1 valid.
        for (int i = template2DetailBean.getSubSpecialDocList().size() - 1; i > -1; i--) {
            if(template2DetailBean.getSubSpecialDocList().get(i)!=null && template2DetailBean.getSubSpecialDocList().get(i).getSubSpecialDocList()!=null&&template2DetailBean.getSubSpecialDocList().get(i).getSubSpecialDocList().size() >= 1){

            }else{
                template2DetailBean.getSubSpecialDocList().remove(i);
            }
        }
        // The topic id is read here because getDataFromBundle does nothing in this fragment.
        topicId = getArguments().getString(TOPIC_ID);
        subList.clear();
        subList = template2DetailBean.getSubSpecialList();
        subSpecialDocListBeanList.clear();
        // The empty entry sits at index 0, so the real sections start at index 1.
        subSpecialDocListBeanList.add(new ZhuanTiInfoBean.Template2DetailBean.SubSpecialDocListBean());
        subSpecialDocListBeanList.addAll(template2DetailBean.getSubSpecialDocList());
        for (int i = 0; i < subSpecialDocListBeanList.size(); i++) {
            if(subSpecialDocListBeanList.get(i)!=null && subSpecialDocListBeanList.get(i).getSubSpecialDocList()!=null){
                // Ten or more documents marks a section as having more; for example, 10 gives true
                // and 9 gives false. The empty entry at index 0 has no document list and is left
                // unmarked.
                if(subSpecialDocListBeanList.get(i).getSubSpecialDocList().size()>=10){
                    subSpecialDocListBeanList.get(i).setHaveMore(true);
                }else{
                    subSpecialDocListBeanList.get(i).setHaveMore(false);
                }
            }
        }
        topicSecondListAdapter = new TopicSecondListAdapter(infoBean);
        topicSecondListAdapter.setModels(subSpecialDocListBeanList);
        zhuanTiSubListApi = new ZhuanTiSubListApi();
        topicSecondListAdapter.setOnTapCall(new TopicSecondListAdapter.OnTapCall() {
            @Override
            public void onMoreClick(int position) {
                // The number of documents already loaded is sent as the offset, and it is 0 for an
                // empty section. lastTimeStamp takes the column order of the last loaded document.
                int columnSize = 0;
                List<ColumnDocData> mSubSpecialDocList = subSpecialDocListBeanList.get(position).getSubSpecialDocList();
                if (mSubSpecialDocList != null && mSubSpecialDocList.size() > 0) {
                    columnSize = mSubSpecialDocList.size();
                    lastTimeStamp = mSubSpecialDocList.get(mSubSpecialDocList.size() - 1).getColumnOrder();
                }

                zhuanTiSubListApi.querySubTopicCommList(columnSize, topicId, subSpecialDocListBeanList.get(position).getSpecialId(), new ZhuanTiSubListApi.ColumListListener() {
                    @Override
                    public void getColumList(ArrayList<ColumnDocData> columnDocDtos, boolean hasMore) {
                        // A null response is ignored. Otherwise the section's inner adapter is
                        // updated, haveMore takes the server's hasMore, and the new documents are
                        // appended to the section before a full refresh.
                        if (columnDocDtos != null) {
                            topicSecondListAdapter.setItemAdapterUndate(position, columnDocDtos);
                            subSpecialDocListBeanList.get(position).setHaveMore(hasMore);
                            subSpecialDocListBeanList.get(position).getSubSpecialDocList().addAll(columnDocDtos);
                            topicSecondListAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void onTagClick(int pos) {
                Log.d("qqqq", "点击滑动====" + pos);
                if (subSpecialDocListBeanList != null && subSpecialDocListBeanList.size() > 0) {
                    // The tag's special id is looked up among the sections, and the first match
                    // wins. If the id is missing, or its section has no documents, a "no content"
                    // toast is shown instead of scrolling.
                    String specialId = subList.get(pos).getSpecialId();
                    int posId = -1;
                    boolean isHave = false;
                    for (int i = 0; i < subSpecialDocListBeanList.size(); i++) {
                        if (specialId.equals(subSpecialDocListBeanList.get(i).getSpecialId())) {
                            posId = i;
                            isHave = true;
                            break;
                        }
                    }
                    if (isHave) {
                        if (subSpecialDocListBeanList.get(posId).getSubSpecialDocList() != null &&
                                subSpecialDocListBeanList.get(posId).getSubSpecialDocList().size() > 0) {

                        } else {
                            ToastUtils.show("暂无内容");
                            return;
                        }
                    } else {
                        ToastUtils.show("暂无内容");
                        return;
                    }
                    if (posId > -1) {
                        smoothMoveToPosition(mRecyclerView, posId);
                    } else {
                        ToastUtils.show("暂无内容");
                    }
                } else {
                    ToastUtils.show("暂无内容");
                }
            }
        });

    }

    /**
     * firstItem and lastItem are the adapter positions of the first and last attached children. A
     * target above them is smooth-scrolled into view. A visible target is scrolled by its child's
     * top: with firstItem 3 and target 5, the child at index 2 with top 480 gives a 480px scroll.
     * A target below the visible rows is jumped to with offset 0, and mToPosition and
     * mShouldScroll record the jump.
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        if (position < firstItem) {
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            int movePosition = position - firstItem;
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            mRecyclerView.scrollToPosition(position);
            LinearLayoutManager mLayoutManager =
                    (LinearLayoutManager) mRecyclerView.getLayoutManager();
            mLayoutManager.scrollToPositionWithOffset(position, 0);
            mToPosition = position;
            mShouldScroll = true;
        }

    }

    @Override
    public void initLXData() {
        super.initLXData();
        // The adapter built in setInitData is attached here directly, so setInitData must run
        // first.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(topicSecondListAdapter);

        // Both gestures are disabled because all paging happens per section through the "more"
        // callback.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setEnableRefresh(false);

        // The count passed on includes the empty entry at index 0.
        showFinish(true, subSpecialDocListBeanList.size());

    }

    @Override
    protected void getDataFromBundle() {

    }

    @Override
    public void requestData() {
        // No data is loaded here; the content arrives through setInitData.
        super.requestData();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Returns null because the adapter is attached directly in initLXData rather than through this
     * hook.
     */
    @Override
    protected RecyclerView.Adapter getAdapter() {
        return null;
    }

    @Override
    public void showToast(String msg) {

    }
}
