/*
 * Shows a paged list of recorded videos for one company and room, reusing the scene layout's list,
 * refresh and empty views. initData reads the ids, resets to page 1 and asks the presenter. The
 * result arrives in getReviewSuccess, which replaces or extends the adapter's list. The adapter
 * reports the player now in use through a listener; that player is paused when the fragment pauses
 * or is hidden, and reset when it is destroyed. Rows leaving the window pause their own player,
 * and a VideoStatusEvent on EventBus can pause every player at once.
 */
package com.evterio.live.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.business.event.VideoStatusEvent;
import com.evterio.base.mvp.base.BaseFragment;
import com.evterio.base.utils.SkinUtils;
import com.evterio.live.R;
import com.evterio.live.adapter.LiveVideoReviewAdapter;
import com.evterio.live.model.VideoReviewBean;
import com.evterio.live.mvp.VideoPreviewConst;
import com.evterio.live.mvp.VideoPreviewPresenter;
import com.evterio.mediaplayer.LiveVideoReviewPlayer;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 回顾界面, 现场视频回顾Fragment
 */
public class VideoReviewFragment extends BaseFragment<VideoPreviewPresenter> implements VideoPreviewConst.VideoPreviewView {
    private static final String COMPANY_ID = "COMPANY_ID";
    private static final String ROOM_ID = "ROOM_ID";
    private String companyId;
    private String roomId;

    private List<VideoReviewBean> videoReviewBeanList = null;
    private LiveVideoReviewAdapter liveVideoReviewAdapter;
    //分页pageCount
    private int pageCount = 10;

    private View emptyLayout;
    private ImageView ivEmpty;

    public static BaseFragment newInstance(String companyId, String roomId) {
        Bundle bundle = new Bundle();
        bundle.putCharSequence(COMPANY_ID, companyId);
        bundle.putCharSequence(ROOM_ID, roomId);
        VideoReviewFragment videoReviewFragment = new VideoReviewFragment();
        videoReviewFragment.setArguments(bundle);
        return videoReviewFragment;
    }

    @Override
    protected int getLayoutId() {
        // Same layout as the scene list, so the ids looked up in initViews must exist there.
        return R.layout.fragment_scene;
    }

    @Override
    protected VideoPreviewPresenter createPresenter() {

        return new VideoPreviewPresenter();
    }

    @Override
    protected void initData() {
        companyId = getArguments() != null
                ? (getArguments().getString(COMPANY_ID)) : "";
        roomId = getArguments() != null
                ? (getArguments().getString(ROOM_ID)) : "";
        // The empty view is hidden before each first-page request and shown again only if that
        // page comes back empty.
        notDataView.setVisibility(View.GONE);
        pageNo = 1;
        requestData();
    }

    @Override
    public void requestData() {
        mPresenter.getReview(companyId, roomId, pageNo, pageCount);
    }

    @Override
    protected void initViews(View view) {
        // Registration happens in initViews, so onFocus only receives events once the views exist.
        EventBus.getDefault().register(this);
        notDataView = view.findViewById(R.id.emptyView);
        emptyLayout = view.findViewById(R.id.emptyLayout);
        ivEmpty = (ImageView) view.findViewById(R.id.empty_pic);
        // Tapping the empty state retries the page-1 load.
        emptyLayout.setOnClickListener(v -> {
            isRefreshing = true;
            initData();
        });
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);
        mSmartRefreshLayout.setEnableAutoLoadMore(false);
        videoReviewBeanList = new ArrayList<>();
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        liveVideoReviewAdapter = new LiveVideoReviewAdapter(R.layout.videoreview_item_layout, videoReviewBeanList);
        // The adapter calls back with the player it starts, which the pause and reset handling
        // below relies on.
        liveVideoReviewAdapter.setListener(new LiveVideoReviewAdapter.OnSetCurrentPlayVideoListener() {
            @Override
            public void setPlayVideo(LiveVideoReviewPlayer currentPlayingPlayer) {
                VideoReviewFragment.this.currentPlayingPlayer = currentPlayingPlayer;
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(liveVideoReviewAdapter);
        SkinUtils.setImageRes(ivEmpty, R.drawable.base_error_empty, R.drawable.base_error_empty_light);

        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // Each row's layout is expected to hold a liveVideoReviewPlayer, so a row scrolled
                // off screen stops playing.
                LiveVideoReviewPlayer player = view.findViewById(R.id.liveVideoReviewPlayer);
                player.onVideoPause();
            }
        });
    }


    /**
     * Last player reported by the adapter; null until the first report, and every use checks for
     * that.
     */
    LiveVideoReviewPlayer currentPlayingPlayer;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only hiding the fragment pauses playback; becoming visible again does not resume it.
        if (!isVisibleToUser) {
            if (currentPlayingPlayer != null) {
                currentPlayingPlayer.onVideoPause();
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (currentPlayingPlayer != null) {
            currentPlayingPlayer.onVideoPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (currentPlayingPlayer != null) {
            // On destroy the player is reset rather than paused, since the screen is being torn
            // down.
            currentPlayingPlayer.onVideoReset();
        }
    }

    /**
     * A page shorter than 10 items ends paging. For example, 7 items set isNextPage to false,
     * while 10 items set it to true. Page 1 replaces the list, and later pages append to it.
     */
    @Override
    public void getReviewSuccess(List<VideoReviewBean> list) {

        if (list != null && list.size() > 0) {
            notDataView.setVisibility(View.GONE);
            if (list.size() < 10) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }
            if (pageNo == 1) {
                videoReviewBeanList.clear();
            }
            videoReviewBeanList.addAll(list);
            liveVideoReviewAdapter.notifyDataSetChanged();
            showFinish(true);
        } else {
            // An empty first page clears the adapter's data and shows the empty view; an empty
            // later page only finishes loading.
            if (pageNo == 1) {
                showFinish(false);
                liveVideoReviewAdapter.getData().clear();
                liveVideoReviewAdapter.notifyDataSetChanged();
                notDataView.setVisibility(View.VISIBLE);
            } else {
                showFinish(false);
            }
        }
    }

    @Override
    public boolean isAutoAdd() {
        return false;
    }


    /**
     * Runs on the main thread because it touches adapter views, and acts only when the event asks
     * for a pause.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFocus(VideoStatusEvent videoStatusEvent) {
        Log.d("qqqqqq", "暂停暂停========");
        if (videoStatusEvent.isPauseVideo()) {
            if (liveVideoReviewAdapter != null) {
                liveVideoReviewAdapter.pauseAllVideo();
            }
        }
    }

    @Override
    public void showToast(String message) {
    }
}
