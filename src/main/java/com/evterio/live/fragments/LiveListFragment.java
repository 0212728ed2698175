/*
 * Shows one tab of the video live-room list and opens the right room screen when a row is tapped.
 * newInstance stores a tab index, and initData reads it back before each load. requestData turns
 * the index into a user type, and getLiveRoomList sends one JSON page query to the presenter.
 * getLiveRoomsSuccess replaces the rows on page 1 and appends them on later pages, sets isNextPage
 * and toggles the empty view. pageNo, isNextPage, isRefreshing, notDataView, the refresh layout
 * and the recycler view come from the base class and are shared with it.
 */
package com.evterio.live.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.mvp.base.BaseFragment;
import com.evterio.base.utils.SkinUtils;
import com.evterio.live.AudienceSmallScreenActivity;
import com.evterio.live.PictureAndTextLiveActivity;
import com.evterio.live.R;
import com.evterio.live.VerticalAudientRoomActivity;
import com.evterio.live.WebViewActivity;
import com.evterio.live.adapter.LiveListAdapter;
import com.evterio.live.model.LiveRoomInfo;
import com.evterio.live.mvp.LiveListConst;
import com.evterio.live.mvp.LiveListPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class LiveListFragment extends BaseFragment<LiveListPresenter> implements LiveListConst.LiveListView {
    private List<LiveRoomInfo> liveList;
    private LiveListAdapter mAdapter;
    private int pageCount = 10;
    // 0-第一个的组织 ；1-第二个的人
    private int position = 0;

    @Override
    protected LiveListPresenter createPresenter() {
        return new LiveListPresenter();
    }

    /**
     * The tab index travels in the arguments Bundle so that it is read again in initData.
     */
    public static LiveListFragment newInstance(int position){
        LiveListFragment fragment = new LiveListFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        // The index is re-read on every load, and it falls back to 0 when no arguments were set.
        position = getArguments() != null ? getArguments().getInt("position") : 0;
        notDataView.setVisibility(View.GONE);
        pageNo = 1;
        requestData();
    }

    @Override
    public void requestData() {
        // Any value other than 0 is treated as the second tab and requests anchor rooms.
        if (position == 0) {
            getLiveRoomList("organization");
        } else {
            getLiveRoomList("anchor");
        }
    }

    private void getLiveRoomList(String userType) {
        // For the first tab on page 1, the query has type video, currentPage 1, pageNum 10,
        // conditionParam {cuserType: organization} and sort {supportLive: -1, order: -1}.
        JSONObject params = new JSONObject();
        JSONObject conditionparam = new JSONObject();
        JSONObject sortparam = new JSONObject();
        params.put("type", "video");
        params.put("currentPage", pageNo);
        params.put("pageNum", pageCount);
        conditionparam.put("cuserType", userType);
        params.put("conditionParam", conditionparam);
        sortparam.put("supportLive",-1);
        sortparam.put("order",-1);
        params.put("sort", sortparam);
        mPresenter.queryLivePage(params.toString());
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
        liveList = new ArrayList<>();
        mAdapter = new LiveListAdapter(R.layout.live_livelist_item_layout, liveList);
        mRecyclerView.setAdapter(mAdapter);
        // The listener is a field initializer, so it already exists when initViews attaches it.
        mAdapter.setOnItemClickListener(onItemClickListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_fragment_livelist_layout;
    }

    @Override
    public boolean isAutoAdd() {
        return false;
    }

    @Override
    public void showToast(String msg) {

    }


    @Override
    public void getLiveRoomsSuccess(List<LiveRoomInfo> list) {
        if (list != null && list.size() > 0) {
            notDataView.setVisibility(View.GONE);
            // The literal 10 equals pageCount, so a page of 9 rooms marks the last page and a page
            // of 10 allows another.
            if (list.size() < 10) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }
            // Clearing only on page 1 keeps earlier rows when later pages are appended.
            if (pageNo == 1) {
                liveList.clear();
            }
            liveList.addAll(list);
            mAdapter.notifyDataSetChanged();
            showFinish(true);
        } else {
            // An empty first page clears the rows and shows the empty view, while an empty later
            // page only finishes the load.
            if (pageNo == 1) {
                showFinish(false);
                mAdapter.getData().clear();
                mAdapter.notifyDataSetChanged();
                notDataView.setVisibility(View.VISIBLE);
            } else {
                showFinish(false);
            }
        }
    }

    private BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Here position is the tapped row, which shadows the tab index field, and it indexes
            // liveList.
            LiveRoomInfo room = liveList.get(position);
            String type = room.getType();
            // The skin is set from the room's template before any screen opens, on every branch.
            SkinUtils.setSkinType(room.getLiveTemplate());
            // type is checked before viewType, so an imgText or H5 room never reaches the
            // landscape check. Only rooms that match none of the three conditions open the
            // vertical room.
            if ("imgText".equals(type)){
                PictureAndTextLiveActivity.launch(getActivity(), room.getLiveRoomId(),room.getLiveStatus(),room.getIsOpen(),room.getStartTime() );
            } else if ("H5".equals(type)){
                WebViewActivity.launch(getActivity(),room.getH5url());
            }else if ("landscape".equals(room.getViewType())){
                AudienceSmallScreenActivity.launch(getActivity(), room.getLiveRoomId(),room.getLiveStatus(),room.getIsOpen(), room.getStartTime());
            } else { // 直播
                VerticalAudientRoomActivity.launch(getActivity(),room.getLiveRoomId(),room.getRoomName(),room.getLiveStatus(),room.getIsOpen(),room.getStartTime());
            }
        }
    };
}
