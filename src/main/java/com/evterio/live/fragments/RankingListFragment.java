/*
 * Shows a vertical ranking list built in initViews from ten default-constructed RankingItem
 * objects. No presenter or data request is involved, so the rows stay as built.
 */
package com.evterio.live.fragments;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.mvp.base.BaseFragment;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.live.R;
import com.evterio.live.adapter.RankingListAdapter;
import com.evterio.live.model.RankingItem;

import java.util.ArrayList;
import java.util.List;

public class RankingListFragment extends BaseFragment {

    private RecyclerView mRankingList;
    private List<RankingItem> rankingItems;
    private RankingListAdapter mAdapter;

    @Override
    protected void initViews(View view) {
        mRankingList = (RecyclerView) view.findViewById(R.id.mRankingList);
        rankingItems = new ArrayList<>();
        // Ten default-constructed items, so the list always has exactly ten rows.
        rankingItems.add(new RankingItem());
        rankingItems.add(new RankingItem());
        rankingItems.add(new RankingItem());
        rankingItems.add(new RankingItem());
        rankingItems.add(new RankingItem());
        rankingItems.add(new RankingItem());
        rankingItems.add(new RankingItem());
        rankingItems.add(new RankingItem());
        rankingItems.add(new RankingItem());
        rankingItems.add(new RankingItem());
        mAdapter = new RankingListAdapter(R.layout.live_fragment_rankinglist_item_layout, rankingItems);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRankingList.setAdapter(mAdapter);
        mRankingList.setLayoutManager(layoutManager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_fragment_rankinglist_layout;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Returns no presenter, so nothing here talks to one.
        return null;
    }

    /**
     * Left empty: the list content is fixed once initViews has run.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void showToast(String message) {

    }
}
