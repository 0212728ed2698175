/*
 * Shows one channel's programme list for one date and keeps track of which row is marked for
 * playback. initViews reads the arguments and sets up the adapter, layout manager, EventBus
 * registration and click callback; initData then starts the query, and the presenter's answer
 * arrives in queryTvRadioProgramsSuccess. A click on a row posts a PlayBackEvent, and an incoming
 * PlayBackSuccessEvent re-marks the row whose id matches. playPosition is shared by the click
 * callback, the result handler and the event handler as the index of the marked row.
 */
package com.evterio.frequencyroom.livelist.tv.list;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.mvp.base.BaseFragment;
import com.evterio.frequencyroom.R;
import com.evterio.frequencyroom.livelist.tv.PlayBackEvent;
import com.evterio.frequencyroom.livelist.tv.PlayBackSuccessEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProgrammeFragment extends BaseFragment<ProgrammePresenter> implements ProgrammeContract.ProgrammeView {

    private RecyclerView programmeList;
    private ProgrammeAdapter programmeAdapter;
    private String type;
    private String channelId;
    private View emptyView;

    private List<ProgrammeInfo> programmeInfoList;

    /**
     * The bundle keys are read back in initViews, where "id" becomes channelId.
     */
    public static ProgrammeFragment newInstance(String type, String id, String date) {
        ProgrammeFragment fragment = new ProgrammeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("id", id);
        bundle.putString("date", date);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected ProgrammePresenter createPresenter() {
        return new ProgrammePresenter();
    }

    private String date;
    private View loadingView;

    @Override
    protected void initData() {
        queryProgrammes(true);
    }

    /**
     * With isRefresh the loading view shows and the adapter's current list is emptied in place
     * before the request; after a first result that list is programmeInfoList itself. The
     * presenter uses "start" both as the key into the response map and to decide whether the date
     * is today.
     */
    private void queryProgrammes(boolean isRefresh) {
        if (isRefresh) {
            loadingView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            programmeAdapter.getProgrammeInfos().clear();
            programmeAdapter.notifyDataSetChanged();
        }
        Map<String, String> params = new HashMap<>();
        params.put("channelId", channelId);
        params.put("start", date);
        params.put("limit", "1");
        mPresenter.queryTvRadioPrograms(params);
    }

    @Override
    public void showToast(String text) {

    }

    @Override
    public void initViews(View v) {
        // Without arguments each field becomes an empty string; a missing key in a present bundle
        // gives null.
        type = getArguments() != null ? getArguments().getString("type") : "";
        channelId = getArguments() != null ? getArguments().getString("id") : "";
        date = getArguments() != null ? getArguments().getString("date") : "";

        programmeList = v.findViewById(R.id.programmeList);
        emptyView = v.findViewById(R.id.emptyView);
        loadingView = v.findViewById(R.id.loadingView);
        programmeAdapter = new ProgrammeAdapter();
        programmeList.setAdapter(programmeAdapter);
        llm = new CenterLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        programmeList.setLayoutManager(llm);
        // EventBus throws when an already registered subscriber registers again, so unregistering
        // first lets initViews run more than once on the same instance.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);

        programmeAdapter.setClickBackCallback(new ProgrammeAdapter.ClickBackCallback() {
            @Override
            public void playBack(int position) {
                // A click on the row that is already marked does nothing. Otherwise the old row is
                // unmarked when playPosition is at least 0, the new row is marked, and its id,
                // playback URL, live flag and date are posted.
                if (playPosition != position) {
                    if (playPosition >= 0) {
                        programmeAdapter.getProgrammeInfos().get(playPosition).setPlayBack(false);
                    }
                    programmeAdapter.getProgrammeInfos().get(position).setPlayBack(true);
                    programmeAdapter.notifyDataSetChanged();
                    playPosition = position;
                    List<ProgrammeInfo> data = programmeAdapter.getProgrammeInfos();
                    PlayBackEvent playBackEvent = new PlayBackEvent();
                    playBackEvent.currentId = data.get(position).get_id();
                    playBackEvent.backUrl = data.get(position).getBackUrl();
                    playBackEvent.isLiving = "1".equals(data.get(position).getStatus());
                    playBackEvent.date = date;
                    EventBus.getDefault().post(playBackEvent);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews, so a destroyed fragment no longer receives
        // PlayBackSuccessEvent.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_fragment_programme_layout;
    }

    private CenterLayoutManager llm;

    @Override
    public void queryTvRadioProgramsSuccess(ArrayList<ProgrammeInfo> programmeInfoList) {
        loadingView.setVisibility(View.GONE);
        // A null or empty result only hides the loading view and shows the empty view. A non-empty
        // one replaces the contents of programmeInfoList in place and hands that list to the
        // adapter.
        if (programmeInfoList != null && programmeInfoList.size() > 0) {
            if (this.programmeInfoList == null) {
                this.programmeInfoList = new ArrayList<>();
            } else {
                this.programmeInfoList.clear();
            }
            // Each status "1" row is marked and scrolled to, so with several the last one wins:
            // statuses 2, 1, 0 leave playPosition at 1. When no row has status "1", playPosition
            // keeps its earlier value.
            for (int i = 0; i < programmeInfoList.size(); i++) {
                if ("1".equals(programmeInfoList.get(i).getStatus())) {
                    playPosition = i;
                    programmeInfoList.get(i).setPlayBack(true);
                    llm.smoothScrollToPosition(programmeList, new RecyclerView.State(), i);
                }
                this.programmeInfoList.add(programmeInfoList.get(i));
            }
            programmeAdapter.setProgrammeInfos(this.programmeInfoList);
            programmeAdapter.notifyDataSetChanged();
            if (this.programmeInfoList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Index of the marked row; -1 means no row is marked, and it starts at 0 before any result.
     */
    private int playPosition = 0;

    @Subscribe
    public void changePlayBackSuccess(PlayBackSuccessEvent event) {
        List<ProgrammeInfo> data = programmeAdapter.getProgrammeInfos();
        // Reset first, so when no id matches no row stays marked and a later click does not try to
        // unmark a stale index.
        playPosition = -1;
        for (int i = 0; i < data.size(); i++) {
            // When event.isPlay is false every row is cleared and playPosition stays at -1.
            if (event.isPlay && data.get(i).get_id().equals(event.currentId)) {
                data.get(i).setPlayBack(true);
                playPosition = i;
            } else {
                data.get(i).setPlayBack(false);
            }
            programmeAdapter.notifyDataSetChanged();
        }
    }
}
