/*
 * Shows a topic's sub-sections as one vertical list and lets each section load more documents on
 * demand. setInitData must run before initLXData. It prunes empty sections, builds subList with a
 * blank head entry, creates the adapter and wires its callbacks; initLXData then attaches that
 * adapter to the RecyclerView. A "more" tap asks ZhuanTiSubListApi for the next page of that
 * section and appends the result to subList, which the adapter also holds. A tag tap scrolls the
 * list so the chosen section sits at the top.
 */
package com.evterio.news.page.topic;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.model.ColumnDocData;
import com.evterio.base.mvp.base.BaseRecyclerViewFragment;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.news.model.ZhuanTiInfoBean;
import com.evterio.news.page.list.items.TopicThreeListAdapter;

import java.util.ArrayList;
import java.util.List;

public class TopicThreeFragment extends BaseRecyclerViewFragment {
    private String topicId;
    private List<ZhuanTiInfoBean.Template3DetailBean.SubSpecialDocListBeanX> subList = new ArrayList<>();
    private TopicThreeListAdapter topicThreeListAdapter;
    private ZhuanTiSubListApi zhuanTiSubListApi;
    private static final String TOPIC_ID = "TOPIC_ID";
    private static final String IS_TOPIC = "IS_TOPIC";
    private static final String TAB_POSITION = "tab_position";

    //记录目标项位置
    private int mToPosition;
    /**
     * item置顶并停留
     */
    private boolean mShouldScroll;
    private String lastTimeStamp = null; //分页
    /**
     * Stores the topic id, topic flag and tab position in the arguments; of these only TOPIC_ID is
     * read back here, in setInitData.
     */
    public static TopicThreeFragment newInstance(String topicId, boolean isTopic, int  tab_position) {
        TopicThreeFragment topicThreeFragment = new TopicThreeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TOPIC_ID, topicId);
        bundle.putBoolean(IS_TOPIC, isTopic);
        bundle.putInt(TAB_POSITION, tab_position);
        topicThreeFragment.setArguments(bundle);
        return topicThreeFragment;
    }
    @Override
    protected void initViews(View view) {
        super.initViews(view);

    }
    public void setInitData(ZhuanTiInfoBean mCommInfoBean) {
        ZhuanTiInfoBean.Template3DetailBean template3Detail = mCommInfoBean.getTemplate3Detail();
        if (template3Detail != null && template3Detail.getSubSpecialDocList() != null && template3Detail.getSubSpecialDocList().size() >= 1) {
            // Walks backwards so that removing an entry does not shift entries not yet checked; a
            // section that is null or whose document list is null or empty is dropped from the
            // bean's own list.
            for (int sonIndex = template3Detail.getSubSpecialDocList().size()-1; sonIndex > -1; sonIndex--){
                if (template3Detail.getSubSpecialDocList().get(sonIndex) == null
                        || template3Detail.getSubSpecialDocList().get(sonIndex).getSubSpecialDocList() == null
                        || template3Detail.getSubSpecialDocList().get(sonIndex).getSubSpecialDocList().size() < 1) {
                    template3Detail.getSubSpecialDocList().remove(sonIndex);
                }
            }
            topicId = getArguments().getString(TOPIC_ID);
            subList.clear();
            // A blank entry at index 0 moves every real section down by one adapter position,
            // which is why onTagClick adds 1 before scrolling.
            subList.add(new ZhuanTiInfoBean.Template3DetailBean.SubSpecialDocListBeanX());
            subList.addAll(template3Detail.getSubSpecialDocList());
            for (int re = 0; re < subList.size(); re++) {
                if (subList.get(re) != null && subList.get(re).getSubSpecialDocList() != null){
                    // Ten matches the page size ZhuanTiSubListApi requests, so a section holding
                    // 10 documents offers more while one holding 7 does not.
                    if (subList.get(re).getSubSpecialDocList().size() >= 10) {
                        subList.get(re).setHaveMore(true);
                    } else {
                        subList.get(re).setHaveMore(false);
                    }
                }
            }
            topicThreeListAdapter = new TopicThreeListAdapter(mCommInfoBean);
            topicThreeListAdapter.setModels(subList);
            zhuanTiSubListApi = new ZhuanTiSubListApi();
            topicThreeListAdapter.setOnTapCall(new TopicThreeListAdapter.OnTapCall() {
                @Override
                public void onMoreClick(final int pos) {
                    // beginNum is the number of documents the section already holds and decides
                    // which page the API asks for; it stays 0 for a null or empty list.
                    int beginNum = 0;
                    List<ColumnDocData> list = subList.get(pos).getSubSpecialDocList();
                    if (list != null && list.size() > 0){
                        beginNum = list.size();
                        lastTimeStamp = list.get(list.size() - 1).getColumnOrder();
                    }
                    zhuanTiSubListApi.querySubTopicCommList(beginNum, topicId, subList.get(pos).getSpecialId(), new ZhuanTiSubListApi.ColumListListener() {
                        @Override
                        public void getColumList(ArrayList<ColumnDocData>  dataList, boolean isHaveNext) {
                            //这里来处理分页数据
                            if (dataList != null){
                                // A null list means the request failed and the section is left as
                                // it was; otherwise the page is appended to the shared model and
                                // the section's more flag becomes whether the page was full.
                                topicThreeListAdapter.setItemAdapterUndate(pos, dataList);
                                subList.get(pos).setHaveMore(isHaveNext);
                                subList.get(pos).getSubSpecialDocList().addAll(dataList);
                                topicThreeListAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }

                @Override
                public void onTagClick(int position) {
                    Log.d("qqqq","点击滑动===="+position);
                    smoothMoveToPosition(mRecyclerView, position + 1);
                }
            });
        }
    }

    /**
     * Brings the given adapter position to the top of the list, choosing how by where it lies
     * relative to the children currently laid out.
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见位置之后
            int movePosition = position - firstItem;
            // The target is on screen, and its child index is its distance from the first visible
            // item: first 3 and target 5 give child 2. Scrolling by that child's top lifts it to
            // the top edge.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后
            mRecyclerView.scrollToPosition(position);
            // The cast holds while the LinearLayoutManager set in initLXData is installed; offset
            // 0 aligns the target's top with the list's top, and the target is recorded with
            // mShouldScroll set.
            LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            mLinearLayoutManager.scrollToPositionWithOffset(position,0);
            mToPosition = position;
            mShouldScroll = true;
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void showToast(String tip) {

    }

    @Override
    protected void getDataFromBundle() {

    }

    @Override
    public void initLXData() {
        super.initLXData();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is whatever setInitData built; if that has not run yet, the list receives
        // null here.
        mRecyclerView.setAdapter(topicThreeListAdapter);
        // Both gestures are off because sections page individually through onMoreClick.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setEnableRefresh(false);
        showFinish(true, subList.size());
    }
    @Override
    public void requestData() {
        super.requestData();
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return null;
    }
}
