/*
 * Shows a paged list of topic documents under a fixed title bar. newInstance stores a
 * BottomMenuInfo in the arguments, and initViews reads it back to pick the column id into qId.
 * Each requestData call queries TopicDetailsApi for the base class's pageNo. It wraps every
 * returned ColumnDocData in a MixAreaData row and hands the rows to loadSucceeded or loadFailed,
 * which update the CommonListAdapter and the refresh layout. The base must call getAdapter before
 * any response arrives, and initViews must run before requestData so that the menu's column id is
 * used.
 */
package com.evterio.usercenter.mine;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.TypeConsts;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.model.ColumnDocData;
import com.evterio.base.mvp.base.BaseRecyclerViewFragment;
import com.evterio.news.R;
import com.evterio.news.model.ColumnBean;
import com.evterio.news.model.ColumnModel;
import com.evterio.news.model.MixAreaData;
import com.evterio.news.model.configmodel.BottomMenuInfo;
import com.evterio.news.model.configmodel.HomePageBean;
import com.evterio.news.page.list.CommonListAdapter;
import com.evterio.news.page.list.CommonListContract;
import com.evterio.news.page.list.CommonListPresenter;
import com.evterio.news.page.topic.TopicDetailsApi;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.ScreenUtils;

public class ZhuanTiFragment extends BaseRecyclerViewFragment<CommonListPresenter> implements CommonListContract.CommonListView {
    /**
     * Created in getAdapter; loadSucceeded and loadFailed dereference it, so both depend on
     * getAdapter having run first.
     */
    private CommonListAdapter adapter;

    /**
     * One buffer reused for every response: it is cleared as each successful response arrives, so
     * it only ever holds the rows of the latest page.
     */
    private ArrayList<MixAreaData> itemDatas = new ArrayList<MixAreaData>();

    private BottomMenuInfo bottomMenuInfo;
    /**
     * Built lazily on the first request with the qId in effect then, so a later change to qId does
     * not reach it.
     */
    private TopicDetailsApi api;
    private String cId;

    private View mViewStatusBarPlace2;

    private List<HomePageBean> homePageBeanList;
    private TextView tvTitle;

    /**
     * initViews reads the menu back under the same "menuInfo" key, so a fragment created without
     * this method gets no menu, and requestData falls back to its default column.
     */
    public static ZhuanTiFragment newInstance(BottomMenuInfo menuItem) {
        ZhuanTiFragment zhuanTiFragment = new ZhuanTiFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("menuInfo", menuItem);
        zhuanTiFragment.setArguments(bundle);
        return zhuanTiFragment;
    }


    @Override
    protected void getDataFromBundle() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.zhuanti_layout;
    }

    @Override
    protected void initViews(View contentView) {
        super.initViews(contentView);
        // The placeholder view is sized to the status bar height so the title bar sits just below
        // the status bar.
        mViewStatusBarPlace2 = contentView.findViewById(com.evterio.usercenter.R.id.view_status_bar_place_new);
        mViewStatusBarPlace2.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams mLayoutParams2 = mViewStatusBarPlace2.getLayoutParams();
        mLayoutParams2.height = ScreenUtils.getStatusBarHeight();
        mViewStatusBarPlace2.setLayoutParams(mLayoutParams2);
        RelativeLayout rlTitle = contentView.findViewById(com.evterio.usercenter.R.id.rlTitle);
        tvTitle = contentView.findViewById(com.evterio.usercenter.R.id.title);
        rlTitle.setBackgroundColor(MainColorUtils.getPageBarBackgroundColor(getContext()));
        rlTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("专题");
        tvTitle.setTextColor(MainColorUtils.getMainTextColor(getContext()));
        // With no arguments, bottomMenuInfo stays null, so cId and qId stay null too.
        bottomMenuInfo = getArguments() != null ? getArguments().getParcelable("menuInfo") : null;
        if (bottomMenuInfo != null){
            cId = bottomMenuInfo.getMenuId();
            homePageBeanList = bottomMenuInfo.getHomePage();
            // Only the first HomePageBean's column id is taken; a null or empty list leaves qId
            // unchanged.
            if (homePageBeanList != null && homePageBeanList.size() > 0){
                HomePageBean homePageBean = homePageBeanList.get(0);
                qId = homePageBean.getColumnId();
            }
        }

    }

    @Override
    protected CommonListPresenter createPresenter() {
        return new CommonListPresenter();
    }


    @Override
    public void requestData() {
        super.requestData();

        // fall back to a default topic column when the menu provides none
        if (qId == null || qId.length()<1){
            qId = "617ccfd06f00a92a91011eed";
        }

        Log.d("qqqqqqq,", "查询==qId===" + qId);

        if (api == null){
            api= new TopicDetailsApi(qId);
        }
        // The listener receives the response model and a hasMore flag; only a code of 0 with
        // non-null data counts as success, and every other outcome goes to loadFailed with the
        // same pageNo.
        api.queryTopicContent(false, pageNo, new TopicDetailsApi.TopicContentListener() {
            @Override
            public void getTopicDetails(ColumnModel responseModel, boolean hasMore) {
                // loadSucceeded applies the same load-more toggle again on success.
                if (hasMore) {
                    mSmartRefreshLayout.setEnableLoadMore(true);
                } else {
                    mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                }
                if (responseModel != null && responseModel.getCode() == 0) {

                    ColumnBean columnBean = responseModel.getData();
                    if (columnBean != null) {
                        List<ColumnDocData> columnDocDataList = columnBean.getDocs();
                        // The buffer is cleared before it is filled, so a response whose docs are
                        // null or empty passes an empty list to loadSucceeded, which on page 1
                        // empties the adapter.
                        itemDatas.clear();
                        if (columnDocDataList != null && columnDocDataList.size() > 0){
                            for (ColumnDocData columnDocData : columnDocDataList){
                                MixAreaData mixAreaData = new MixAreaData();
                                mixAreaData.setModuleType(columnDocData.getArticleType());
                                // Every row gets CONTENT_LIST_TYPE, and its module type is taken from the
                                // document's article type.
                                mixAreaData.setType(TypeConsts.CONTENT_LIST_TYPE);
                                mixAreaData.setColumnDocData(columnDocData);
                                itemDatas.add(mixAreaData);
                            }
                        }
                        // For example, page 2 with 10 docs calls loadSucceeded(2, hasMore, 10
                        // rows); the adapter's models are then not cleared before setModels.
                        loadSucceeded(pageNo, hasMore, itemDatas);
                    }else{
                        loadFailed(pageNo);
                    }
                }else{
                    loadFailed(pageNo);
                }
            }
        });
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // setIsBaoLiao(false) is applied here and again in loadSucceeded and in loadFailed on page
        // 1.
        adapter = new CommonListAdapter();
        adapter.setIsBaoLiao(false);
        return adapter;
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    protected void initFresh() {
        super.initFresh();
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    @Override
    public void loadFailed(int pageNo) {
        // Only a failed first page empties the list; a failure on a later page keeps the rows
        // already shown, and showFinish gets false with the current count.
        if (pageNo == 1) {
            adapter.setIsBaoLiao(false);
            adapter.getModels().clear();
            adapter.notifyDataSetChanged();
        }
        showFinish(false, adapter.getModels().size());
    }

    @Override
    public void loadSucceeded(int pageNo, boolean hasMore, ArrayList<MixAreaData> items) {
        Log.d("54321", pageNo + "回调次数====");
        adapter.setIsBaoLiao(false);
        // hasMore comes from requestData, so true keeps load-more enabled.
        if (hasMore) {
            mSmartRefreshLayout.setEnableLoadMore(true);
        } else {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
        // Three cases: non-empty items clear the models on page 1 and then call setModels; empty
        // items on page 1 clear the adapter and call showFinish; empty items on a later page leave
        // the adapter untouched. showFinish(true, count) is then called in every case.
        if (items != null && items.size() > 0) {
            if (pageNo == 1) {
                adapter.getModels().clear();
            }
            adapter.setModels(items);
            adapter.notifyDataSetChanged();
        } else {
            if (pageNo == 1) {
                adapter.getModels().clear();
                adapter.notifyDataSetChanged();
                showFinish(true, adapter.getModels().size());
            }
        }
        showFinish(true, adapter.getModels().size());
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPageHide() {
        super.onPageHide();
    }

    @Override
    protected void onPageShow() {
        super.onPageShow();
        Log.i("NetChildFragment", "onPageShow: ");
    }

    /**
     * Set in initViews from the first home page entry, and replaced in requestData by the default
     * column id when it is null or empty.
     */
    private String qId;

}
