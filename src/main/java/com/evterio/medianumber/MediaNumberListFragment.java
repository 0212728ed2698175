/*
 * Shows one tab of a media account's published items as a paged list, loading pages through
 * MediaNumberDetailApi and feeding them to a MediaNumberDetailAdapter. getDataFromBundle builds
 * the API from the fans id and page type arguments and registers with EventBus. requestData asks
 * for the current page, and onListSuccess merges the result. The fragment also tracks the one
 * short video that is playing: VideoPlayerEvent posts set playPosition and mVideoPlayer, and a
 * detaching row, a page pause or a scroll stops that video. Like events arrive on the same bus and
 * play an animation.
 */
package com.evterio.medianumber;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.mvp.base.BaseRecyclerViewFragment;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.medianumber.model.MediaFansInfo;
import com.evterio.medianumber.model.MediaNumPublishInfo;
import com.evterio.medianumber.model.VideoPlayerEvent;
import com.evterio.medianumber.network.MediaNumberDetailApi;
import com.evterio.mediaplayer.SpringVideoPlayer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MediaNumberListFragment extends BaseRecyclerViewFragment implements MediaNumberDetailApi.DetailDataListener,
        UserMediaNumberDetailFragment.MyRecyclerIsStopScrollOnListener {

    /**
     * Created in getAdapter and filled only in onListSuccess.
     */
    private MediaNumberDetailAdapter adapter;

    private static final String FANS_ID = "FANS_ID";
    private static final String PAGE_TYPE = "PAGE_TYPE";
    private static final String TAG = "MediaNumberListFragment";
    private MediaNumberDetailApi commonListApi;

    private SpringVideoPlayer mVideoPlayer;


    /**
     * Both values travel as fragment arguments and are read back in getDataFromBundle.
     */
    public static MediaNumberListFragment newInstance(String fansId, String pageType) {
        MediaNumberListFragment fragment = new MediaNumberListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(FANS_ID, fansId);
        bundle.putString(PAGE_TYPE, pageType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Maps "动态", "文章", "视频" and "图集" to 1 through 4 in that order; any other value, null included,
     * gives 0.
     */
    private int getPosition(String pageType) {
        int position = 0;
        if ("动态".equals(pageType)) {
            position = 1;
        }else if ("文章".equals(pageType)) {
            position = 2;
        } else if ("视频".equals(pageType)) {
            position = 3;
        }else if ("图集".equals(pageType)){
            position = 4;
        }
        return position;
    }

    @Override
    public void onListSuccess(int page, List<MediaNumPublishInfo> datas) {

        if (datas != null && datas.size() > 0) {
            // A first page replaces the list, and later pages are appended by setDatas, e.g. 10
            // held plus 10 new gives 20.
            if (page == 1) {
                adapter.getDatas().clear();
                adapter.notifyDataSetChanged();
            }
            adapter.setDatas(datas);
            adapter.notifyDataSetChanged();
            // showFinish receives the total row count after the merge.
            showFinish(true, adapter.getDatas().size());
        } else {
            if (page == 1) {
                adapter.getDatas().clear();
                adapter.notifyDataSetChanged();
            }
            // An empty or null result clears the list only on page 1 and tells showFinish whether
            // this was the first page.
            showFinish(page == 1, adapter.getDatas().size());
        }


    }

    public void onResume() {
        super.onResume();


    }

    @Override
    public void focusStatus(boolean focused, boolean success) {

    }

    @Override
    public void onDetailInfoSuccess(MediaFansInfo info, boolean isFollow) {

    }

    @Override
    public void onDetailInfoFail(boolean isFollow) {

    }

    @Override
    public void focusFail() {

    }

    @Override
    public void cancelFocusFail() {

    }

    @Override
    public void showToast(String msg) {

    }


    @Subscribe
    public void onLikeAnimPlay(AddLikeEvent event) {
        // Only events with add equal to 1 play the like animation.
        if (event.add == 1) {
            showLikeAnim();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in getDataFromBundle, so a destroyed fragment no longer receives
        // bus events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    protected void getDataFromBundle() {
        String fansId = getArguments().getString(FANS_ID);
        String pageType = getArguments().getString(PAGE_TYPE);
        // The pager titles this tab "组图", so the type is renamed to "图集" before the API is built.
        if ("组图".equals(pageType)) {
            pageType = "图集";
        }
        commonListApi = new MediaNumberDetailApi(fansId, pageType);
        commonListApi.setDetailDataListener(this);
        // EventBus rejects a second register of the same subscriber, so this check lets the method
        // run more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected RecyclerView.Adapter getAdapter() {
        adapter = new MediaNumberDetailAdapter(getActivity());
        return adapter;
    }


    /**
     * Adapter position of the short video currently playing, or -1 when none is tracked.
     */
    private int playPosition = -1;

    @Override
    protected void initFresh() {
        super.initFresh();

        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {

            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {

                final SpringVideoPlayer videoPlayer = view.findViewById(R.id.mVideoPlayer);
                final FrameLayout mFrameLayout = view.findViewById(R.id.mFrameLayout);
                // When a detaching row holds the tracked short video and the tracked player is not
                // fullscreen, the video is paused and hidden, its frame is shown again, and
                // playPosition returns to -1.
                if (videoPlayer != null) {
                    if (videoPlayer.getPlayPosition() >= 0) {
                        int currentPosition = videoPlayer.getPlayPosition();
                        if (videoPlayer.getPlayTag().equals("ShortVideoView") && currentPosition == playPosition) {
                            if (!mVideoPlayer.isIfCurrentIsFullscreen()) {
                                videoPlayer.onVideoPause();
                                videoPlayer.setVisibility(View.GONE);
                                mFrameLayout.setVisibility(View.VISIBLE);
                                playPosition = -1;
                            }
                        }
                    }
                }

            }
        });

    }

    @Subscribe
    public void updateVideoPlayerStatus(VideoPlayerEvent videoPlayerEvent) {
        if (videoPlayerEvent != null) {
            if ("ShortVideoView".equals(videoPlayerEvent.tag)) {
                // Starting a video at a new position sends the old row a "pasue" payload update
                // first. For example, playing at 2 with an event for 5 updates row 2 and then
                // tracks 5.
                if (playPosition != -1 && playPosition != videoPlayerEvent.position) {
                    adapter.notifyItemChanged(playPosition, "pasue");
                }
                this.playPosition = videoPlayerEvent.position;
                this.mVideoPlayer = videoPlayerEvent.videoPlayer;
            }
        }
    }

    @Override
    public void requestData() {
        super.requestData();
        // pageNo comes from the base fragment, and results return through onListSuccess.
        commonListApi.getContentOfficial4Page(pageNo);
    }

    @Override
    protected void onPageHide() {
        super.onPageHide();
        // Hiding the page and onPause both stop playback through onVideoPause.
        onVideoPause();
    }

    @Override
    public void onPause() {
        super.onPause();
        onVideoPause();
    }

    private void onVideoPause() {
        // Sends the tracked row the "pasue" payload and clears the position, then releases the
        // player; the mVideoPlayer reference itself is kept.
        if (playPosition != -1) {
            adapter.notifyItemChanged(playPosition, "pasue");
            playPosition = -1;
        }
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
        }

    }

    /**
     * Last scroll state seen by isScroll; it starts false, so a first call with false returns
     * early.
     */
    private boolean isLastIsScroll;

    /**
     * 监听列表是否滑动，滑动时停止正在播放的视频
     *
     * @param isStopScroll
     */
    @Override
    public void isScroll(boolean isStopScroll) {
        Log.i(TAG, "isScroll: " + isStopScroll);
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

        // 状态未变化则不处理
        if (isLastIsScroll == isStopScroll) {
            return;
        }

        // 滑动中且正在播放时停止播放，
        // 播放位置小于最后可见项时不处理
        if (!isStopScroll) {
            if (mVideoPlayer != null && mVideoPlayer.isInPlayingState()) {
                // A video above the last visible row keeps playing, and the saved state is not
                // updated, so the next call with the same value is checked again. For example,
                // with last visible row 6, a video at 4 keeps playing, while one at 6 or 7 is
                // completed.
                if (mVideoPlayer.getPlayPosition() < lastVisibleItem) {
                    return;
                }
                mVideoPlayer.onAutoCompletion();
            }
        }
        isLastIsScroll = isStopScroll;

    }
}
