/*
 * Runs the audience view of a vertical live room. One video player sits behind a two-page
 * ViewPager. The second page is a fragment built from the launch extras, and it drives the player
 * and the overlay views through its query-detail callbacks. Each reported state (stream URL,
 * cover, thumb, pause, offline, countdown, end) becomes a player call or a visibility change. The
 * liveStatus field starts from the extras, is replaced by changeLiveStatus, and decides whether
 * onPause and onResume touch playback, while isPause picks between restarting and resuming.
 */
package com.evterio.live;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evterio.base.mvp.base.BaseActivity;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.utils.SkinUtils;
import com.evterio.live.adapter.AudientRoomPagerAdapter;
import com.evterio.live.fragments.VerticalAudienceAllFunsFragment;
import com.evterio.live.fragments.VerticalEmptyFragment;
import com.evterio.live.model.LiveRoomInfo;
import com.evterio.live.utils.NumFormatUtil;
import com.evterio.mediaplayer.CustomManager;
import com.evterio.mediaplayer.EmptyControlVideoPlayer;
import com.evterio.ui.countdown.CountDownView;
import com.evterio.ui.utils.TimeFormateUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.util.ArrayList;
import java.util.List;

public class VerticalAudientRoomActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    public static final String TAG = "BaseCameraActivity";
    protected EmptyControlVideoPlayer mVideoPlayer;

    /**
     * Filled in getLayoutId, then handed to the fragment in initView.
     */
    private String roomId;
    private String roomName;
    /**
     * The only room field that changes after launch; changeLiveStatus overwrites it, and the
     * lifecycle methods control playback only while it is "back" or "live".
     */
    private String liveStatus;
    private String isOpen;
    private String startTime;
    private ViewPager mViewPager;
    private AudientRoomPagerAdapter mAdapter;
    /**
     * True from onPause until the next onResume, so onResume knows the activity really paused and
     * restarts the stream instead of resuming it.
     */
    private boolean isPause = false;
    private FrameLayout endLiveLayout;
    private TextView endLiveAnchorName;
    private TextView endLiveDuration;
    private TextView endLiveVisitCount;
    private TextView endLiveRewoard;

    private LinearLayout topLayout;

    private ImageView videoThumb;
    private FrameLayout countdownLayout;
    private CountDownView countDownView;
    /**
     * Last value passed to setCountDownTime; it is also forwarded to countDownView.
     */
    private long countTime;
    private ImageView anchorPaused;
    private FrameLayout flOffline;
    private ImageView offline;
    private ImageView close;

    /**
     * Stores the arguments under the keys getLayoutId reads back, so a key renamed here must be
     * renamed there too, e.g. "LIVE_STATUS" rather than "liveStatus".
     */
    public static void launch(Context context, String roomId, String roomName, String liveStatus, String isOpen, String startTime) {
        Intent intent = new Intent(context, VerticalAudientRoomActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("roomName", roomName);
        intent.putExtra("LIVE_STATUS", liveStatus);
        intent.putExtra("IS_OPEN", isOpen);
        intent.putExtra("START_TIME", startTime);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        // The fallbacks apply only when getIntent() returns null; an intent that lacks a key
        // yields null from getStringExtra, not these defaults.
        roomId = getIntent() != null ? getIntent().getStringExtra("roomId") : "";
        roomName = getIntent() != null ? getIntent().getStringExtra("roomName") : "直播间";
        liveStatus = getIntent() != null ? getIntent().getStringExtra("LIVE_STATUS") : "";
        isOpen = getIntent() != null ? getIntent().getStringExtra("IS_OPEN") : "";
        startTime = getIntent() != null ? getIntent().getStringExtra("START_TIME") : "";
        return R.layout.live_activity_vertical_audient_room_layout;
    }

    @Override
    protected void initView() {
        SkinUtils.setSkinType("black");
        endLiveLayout = findViewById(R.id.endLiveLayout);
        endLiveAnchorName = findViewById(R.id.endLiveAnchorName);
        endLiveDuration = findViewById(R.id.endLiveDuration);
        endLiveVisitCount = findViewById(R.id.endLiveVisitCount);
        endLiveRewoard = findViewById(R.id.endLiveRewoard);

        topLayout = findViewById(R.id.topLayout);
        StatusBarUtil.setPaddingSmart(this, topLayout);
        videoThumb = findViewById(R.id.videoThumb);
        countdownLayout = findViewById(R.id.countdownLayout);
        countDownView = findViewById(R.id.countDownView);
        countDownView.setFinishListener(new CountDownView.FinishListener() {
            @Override
            public void onFinish() {
                // Nothing to do when the countdown finishes.
            }

        });
        anchorPaused = findViewById(R.id.anchorPaused);
        flOffline = findViewById(R.id.flOffline);
        offline = findViewById(R.id.offline);
        close = findViewById(R.id.close);
        // The close button is shown and hidden by keyboardShow below.
        close.setOnClickListener(v -> {
            finish();
        });

        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        mVideoPlayer = (EmptyControlVideoPlayer) findViewById(R.id.mVideoPlayer);
        // This sets the GSY render show type to SCREEN_TYPE_16_9 for every player in the process,
        // not just for this one.
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_16_9);

        // Page 0 is an empty fragment and page 1 is the function overlay; setCurrentItem(1) at the
        // end opens on the overlay, and moving to page 0 leaves only the video visible.
        List<Fragment> fragments = new ArrayList<>();
        VerticalAudienceAllFunsFragment funsFragment = VerticalAudienceAllFunsFragment.newInstance(roomId, roomName, liveStatus, isOpen, startTime);
        // Every playback and overlay change requested by the fragment goes through this listener.
        funsFragment.setOnQueryDetailListener(new VerticalAudienceAllFunsFragment.OnQueryDetailListener() {
            @Override
            public void onQuerySuccess(String liveStreamUrl, String coverImg, String liveStatus, int headerHeight) {
                // For "pause", "end" and "wait" the cover is loaded with true as the last
                // argument; any other status, e.g. "live" or "back", uses false.
                if ("pause".equals(liveStatus) || "end".equals(liveStatus) || "wait".equals(liveStatus)) {
                    mVideoPlayer.loadCoverImage(coverImg, R.drawable.base_player_default_img, true);
                } else {
                    mVideoPlayer.loadCoverImage(coverImg, R.drawable.base_player_default_img, false);
                }
                // Only sets the source; startPlay and onRefresh below are the callbacks that then
                // call startPlayLogic.
                mVideoPlayer.setUp(liveStreamUrl, false, "");
            }

            @Override
            public void startPlay() {
                mVideoPlayer.startPlayLogic();
            }

            @Override
            public void onRefresh() {
                // Restarts through startPlayLogic, the same call as startPlay, using the source
                // set in onQuerySuccess.
                mVideoPlayer.startPlayLogic();
            }

            @Override
            public void loadThumb(String thumbUrl) {
                // The thumb goes into its own ImageView above the player; thumbShow and
                // changeLiveStatus control whether it is shown.
                ImageBinder.loadCoverImage(videoThumb, thumbUrl, R.drawable.base_player_default_img, true);

            }

            @Override
            public void thumbShow(boolean isShow) {
                // INVISIBLE keeps the thumb's layout space, unlike the GONE used in
                // changeLiveStatus.
                videoThumb.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void showLivePause(boolean show) {
                // Goes through getCurPlay so that an open full-window player is the one affected;
                // the cover bitmap is loaded before the pause, and hiding the banner restarts with
                // startPlayLogic rather than onVideoResume.
                anchorPaused.setVisibility(show ? View.VISIBLE : View.GONE);
                if (show) {
                    getCurPlay().loadCoverBitmap();
                    getCurPlay().onVideoPause();
                } else {
                    getCurPlay().startPlayLogic();
                }

            }

            @Override
            public void showLiveOffline(boolean show) {
                flOffline.setVisibility(show ? View.VISIBLE : View.GONE);
                // Pauses only the embedded player; hiding the banner starts nothing, so playback
                // stays paused until another callback starts it.
                if (mVideoPlayer != null && show) {
                    mVideoPlayer.onVideoPause();
                }
            }

            @Override
            public void setCountDownTime(long time) {
                countTime = time;
                countDownView.setTime(time);
            }

            @Override
            public void showCountDownTime(boolean show) {
                countdownLayout.setVisibility(show ? View.VISIBLE : View.GONE);
            }

            @Override
            public void showLiveEnd(boolean show, LiveRoomInfo info) {
                // When show is true, info must be non-null, because its getters are called right
                // away.
                endLiveLayout.setVisibility(show ? View.VISIBLE : View.GONE);
                if (show) {
                    // Stops through the library's shared GSYVideoManager instance, not through
                    // this player object.
                    GSYVideoManager.instance().stop();
                    endLiveAnchorName.setText(info.getCuserName());
                    endLiveVisitCount.setText(NumFormatUtil.formatNum(info.getTotalVisits()));
                    // getLiveDuration is multiplied by 1000 before formatTime, so a value of 3725
                    // is passed as 3725000.
                    endLiveDuration.setText(TimeFormateUtils.formatTime(Long.valueOf(info.getLiveDuration() * 1000L)));
                }
            }

            @Override
            public void keyboardShow(boolean isShow) {
                close.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onBack(TextView currentTimeTextView, SeekBar progressBar, TextView totalTimeTextView) {
                // Gives the fragment's time labels and seek bar to the player so the player can
                // update them.
                mVideoPlayer.setProgressBar(currentTimeTextView, progressBar, totalTimeTextView);
            }

            @Override
            public void changeLiveStatus(String status) {
                // Updating the field here changes what later onPause and onResume calls do; the
                // thumb is shown for "pause", "end" or "wait" and removed with GONE otherwise.
                liveStatus = status;

                if ("pause".equals(liveStatus) || "end".equals(liveStatus) || "wait".equals(status)) {
                    videoThumb.setVisibility(View.VISIBLE);
                } else {
                    videoThumb.setVisibility(View.GONE);
                }

            }
        });
        // When the player signals completeShow, the fragment shows its start button so the viewer
        // can start again.
        mVideoPlayer.setControlListener(new EmptyControlVideoPlayer.EmptyControlListener() {
            @Override
            public void completeShow() {
                funsFragment.showStartBtn();
            }
        });
        fragments.add(new VerticalEmptyFragment());
        fragments.add(funsFragment);

        mAdapter = new AudientRoomPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(1);
    }

    /**
     * Returns the full-window player when getFullWindowPlayer reports one, cast to
     * EmptyControlVideoPlayer, and otherwise the embedded player, so pause and resume reach
     * whichever player is showing.
     */
    private EmptyControlVideoPlayer getCurPlay() {
        if (mVideoPlayer.getFullWindowPlayer() != null) {
            return  (EmptyControlVideoPlayer)mVideoPlayer.getFullWindowPlayer();
        }
        return mVideoPlayer;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onPause() {
        // Set before anything else so the next onResume takes the restart branch.
        isPause = true;
        super.onPause();
        // Only "back" and "live" streams are paused here; for any other status the player keeps
        // the state the callbacks left it in.
        if ("back".equals(liveStatus) || "live".equals(liveStatus)){
            getCurPlay().loadCoverBitmap();
            getCurPlay().onVideoPause();
            CustomManager.onPauseAll();
        }
    }

    @Override
    protected void onResume() {
        // After a real onPause (isPause true) the stream restarts with startPlayLogic; on the
        // first onResume after creation isPause is still false, so onVideoResume is called
        // instead.
        if ("back".equals(liveStatus) || "live".equals(liveStatus)){
            if (isPause){
                getCurPlay().startPlayLogic();
            }
            else{

                getCurPlay().onVideoResume();
            }
        }
        // Cleared only after the branch above has read it.
        isPause = false;

        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases this player and then clears CustomManager's videos, pairing with
        // CustomManager.onPauseAll in onPause.
        mVideoPlayer.release();
        CustomManager.clearAllVideo();
    }
}
