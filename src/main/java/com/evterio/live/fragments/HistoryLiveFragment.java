/*
 * Shows the user's past live rooms as a list that is loaded page by page. initData resets to page
 * 1, hides the empty view and calls requestData, which asks the presenter for pageNo with
 * pageCount rows per page. getLiveRecordsSuccess then replaces or extends the list, sets
 * isNextPage, and shows the empty view when the first page has no rows. The base class supplies
 * pageNo, isNextPage, isRefreshing, notDataView, the refresh layout, the recycler view and
 * showFinish, so those fields are state shared with it.
 */
package com.evterio.live.fragments;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.mvp.base.BaseFragment;
import com.evterio.live.R;
import com.evterio.live.adapter.LiveListAdapter;
import com.evterio.live.model.LiveRoomInfo;
import com.evterio.live.mvp.HistoryLiveConst;
import com.evterio.live.mvp.HistoryLivePresenter;
import com.evterio.live.utils.LiveToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class HistoryLiveFragment extends BaseFragment<HistoryLivePresenter> implements HistoryLiveConst.HistoryLiveView {
    private List<LiveRoomInfo> historyLiveBeans;
    private LiveListAdapter historyLiveAdapter;
    /**
     * Page size sent to the presenter, and the threshold that decides whether another page exists.
     */
    private int pageCount = 10;

    @Override
    protected HistoryLivePresenter createPresenter() {
        return new HistoryLivePresenter();
    }


    @Override
    protected void initData() {
        notDataView.setVisibility(View.GONE);
        pageNo = 1;
        requestData();
    }

    @Override
    public void requestData() {
        mPresenter.getLiveRecords(pageNo, pageCount);
    }

    @Override
    protected void initViews(View view) {
        notDataView = view.findViewById(R.id.emptyView);
        // Tapping the empty view marks a refresh and reloads from page 1.
        notDataView.setOnClickListener(v -> {
            isRefreshing = true;
            initData();
        });
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);
        mSmartRefreshLayout.setEnableAutoLoadMore(false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        historyLiveBeans = new ArrayList<>();
        // The adapter is built on historyLiveBeans, so updates are made by changing that list and
        // then calling notifyDataSetChanged.
        historyLiveAdapter = new LiveListAdapter(R.layout.live_livelist_item_layout, historyLiveBeans);
        mRecyclerView.setAdapter(historyLiveAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_history_live;
    }

    @Override
    public boolean isAutoAdd() {
        return false;
    }

    @Override
    public void showToast(String msg) {
        LiveToastUtil.showToast(getActivity(), msg);
    }

    @Override
    public void getLiveRecordsSuccess(List<LiveRoomInfo> records) {
        if (records != null && records.size() > 0) {
            notDataView.setVisibility(View.GONE);
            // A short page ends the list: with pageCount 10, 7 rows set isNextPage false and 10
            // rows set it true.
            if (records.size() < pageCount) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }
            // Page 1 replaces the old rows, while later pages are appended after them.
            if (pageNo == 1) {
                historyLiveBeans.clear();
                historyLiveAdapter.notifyDataSetChanged();
            }
            historyLiveBeans.addAll(records);
            historyLiveAdapter.notifyDataSetChanged();
            showFinish(true);
        } else {
            // An empty first page clears the list and shows the empty view; an empty later page
            // only finishes the load with true.
            if (pageNo == 1) {
                showFinish(false);
                historyLiveBeans.clear();
                historyLiveAdapter.notifyDataSetChanged();
                notDataView.setVisibility(View.VISIBLE);
            } else {
                showFinish(true);
            }
        }
    }
}
