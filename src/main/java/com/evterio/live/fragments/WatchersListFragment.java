/*
 * Shows a vertical list of ten default WatcherInfo rows followed by a ClassicsFooter footer. It
 * has no presenter and loads nothing, so the rows come entirely from the objects created in
 * initViews.
 */
package com.evterio.live.fragments;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.mvp.base.BaseFragment;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.live.R;
import com.evterio.live.adapter.WatchersListAdapter;
import com.evterio.live.model.WatcherInfo;
import com.scwang.smart.refresh.footer.ClassicsFooter;

import java.util.ArrayList;
import java.util.List;

public class WatchersListFragment extends BaseFragment {
    private RecyclerView mRankingList;
    private WatchersListAdapter mAdapter;
    private List<WatcherInfo> watcherInfos;

    @Override
    protected void initViews(View view) {
        mRankingList = (RecyclerView) view.findViewById(R.id.mRankingList);
        watcherInfos = new ArrayList<>();
        // Ten default-constructed entries are the list's only content; nothing replaces them
        // later.
        watcherInfos.add(new WatcherInfo());
        watcherInfos.add(new WatcherInfo());
        watcherInfos.add(new WatcherInfo());
        watcherInfos.add(new WatcherInfo());
        watcherInfos.add(new WatcherInfo());
        watcherInfos.add(new WatcherInfo());
        watcherInfos.add(new WatcherInfo());
        watcherInfos.add(new WatcherInfo());
        watcherInfos.add(new WatcherInfo());
        watcherInfos.add(new WatcherInfo());
        mAdapter = new WatchersListAdapter(R.layout.live_fragment_watcherslist_item_layout, watcherInfos);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRankingList.setAdapter(mAdapter);
        mRankingList.setLayoutManager(manager);
        // The footer is added as an adapter footer view, so it appears after the ten rows.
        mAdapter.addFooterView(new ClassicsFooter(getActivity()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_fragment_rankinglist_layout;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created, and nothing in this class makes requests.
        return null;
    }

    /**
     * Left empty because the list is already filled in initViews.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void showToast(String message) {

    }
}
