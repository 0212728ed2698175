/*
 * Extends GSY's standard player with a center play button, a mute toggle, a casting button and a
 * casting overlay. Every manager call goes through a CustomManager looked up by a key built from
 * the play tag and position. Callers set tag and position with setPlayView, give the address
 * through setUp or setVideoUrl, and may mark the stream live, which keeps progress and time hidden
 * and stops seeking. The isThrowing flag is read by the UI state hooks so the casting overlay
 * survives state changes, and cloneParams carries all custom state into the fullscreen copy.
 */
package com.evterio.mediaplayer;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evterio.base.utils.ToastUtils;
import com.github.ybq.android.spinkit.style.Circle;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.io.File;
import java.util.Map;

/**
 * 新闻、媒体号、电视直播等页面用的播放器：每个播放器按 getKey() 用自己的 CustomManager，
 * 带中间的大播放按键、静音按键、投屏按键和投屏中的遮罩，直播时隐藏进度。
 */
public class SpringVideoPlayer extends StandardGSYVideoPlayer implements View.OnClickListener {

    private static final String TAG = SpringVideoPlayer.class.getSimpleName();

    /**
     * The big center play button. It is hidden once playback starts or while casting, and shown
     * again after casting ends if nothing is playing.
     */
    private ImageView playIcon;
    private ImageView muteIV;
    /**
     * Clicking this view or mChangeDevice only forwards to miracastClickListener.
     */
    public ImageView mMiracastIv;
    private TextView mExitDevice;
    private TextView mChangeDevice;
    /**
     * The casting overlay. It is hidden at init and shown only by showThrowingScreen.
     */
    private LinearLayout statusLayout;
    private ImageView mCoverImage;
    /**
     * Spinner placed in the loading view. It runs in the preparing and buffering states and is
     * stopped by every other state hook here.
     */
    private Circle mChasingDotsDrawable;

    /**
     * The address checked before the center button starts playback. It is set by setUp, setUpLazy
     * or setVideoUrl.
     */
    private String videoUrl;
    /**
     * Kept even when the cover view is missing, so startWindowFullscreen can load the same cover
     * into the fullscreen copy.
     */
    private String mCoverOriginUrl;
    private int mDefaultRes;
    private boolean isLiving;
    // 是否正在投屏（投屏时本地暂停，显示投屏遮罩）
    private boolean isThrowing;

    private PlayLisenter playLisenter;
    private ManualLisenter manualLisenter;
    private MiracastClickListener miracastClickListener;
    private VideoInterruptedCall videoInterruptedCall;

    public SpringVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SpringVideoPlayer(Context context) {
        super(context);
    }

    public SpringVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Debuger.enable is a static call, so it switches on GSY debug output for the whole
        // process, not just this player.
        Debuger.enable();

        playIcon = (ImageView) findViewById(R.id.spring_playIcon);
        muteIV = (ImageView) findViewById(R.id.muteIV);
        mMiracastIv = (ImageView) findViewById(R.id.miracast_iv);
        mExitDevice = (TextView) findViewById(R.id.exitlogin);
        mChangeDevice = (TextView) findViewById(R.id.changedevice);
        statusLayout = (LinearLayout) findViewById(R.id.statusLayout);
        mCoverImage = (ImageView) findViewById(R.id.thumbImage);

        // 加载中用白色转圈代替默认的 loading 图
        mChasingDotsDrawable = new Circle();
        mChasingDotsDrawable.setBounds(0, 0, 100, 100);
        mChasingDotsDrawable.setColor(Color.WHITE);
        ((ImageView) mLoadingProgressBar).setImageDrawable(mChasingDotsDrawable);
        mLoadingProgressBar.setBackgroundColor(Color.TRANSPARENT);

        // State -1 and the normal and error states all show the thumbnail layer.
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1 || mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }

        playIcon.setOnClickListener(this);
        muteIV.setOnClickListener(this);
        mMiracastIv.setOnClickListener(this);
        mExitDevice.setOnClickListener(this);
        mChangeDevice.setOnClickListener(this);
        statusLayout.setVisibility(GONE);

        // 非全屏时全屏按键默认进入全屏；全屏播放器的按键由基类设成退出全屏
        if (!mIfCurrentIsFullscreen && mFullscreenButton != null) {
            mFullscreenButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startWindowFullscreen(getContext(), false, true);
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_spring_video_layout;
    }

    /**
     * 列表里的播放器：用 tag 和位置区分，key 也由它们组成
     */
    public void setPlayView(String tag, int position) {
        setPlayTag(tag);
        setPlayPosition(position);
    }

    /**
     * Example: position 3 and tag "news" give "SpringVideoPlayer3news". A missing tag or position
     * is only logged, so position -22 with no tag still yields the key "SpringVideoPlayer-22null".
     */
    public String getKey() {
        if (mPlayPosition == -22) {
            Debuger.printfError(getClass().getSimpleName() + " used getKey() ******* PlayPosition never set. ********");
        }
        if (TextUtils.isEmpty(mPlayTag)) {
            Debuger.printfError(getClass().getSimpleName() + " used getKey() ******* PlayTag never set. ********");
        }
        return TAG + mPlayPosition + mPlayTag;
    }

    /**
     * Looks the manager up on every call, so changing tag or position later switches which manager
     * this player uses.
     */
    public CustomManager getCustomManager() {
        CustomManager customManager = CustomManager.getCustomManager(getKey());
        customManager.initContext(getContext().getApplicationContext());
        return customManager;
    }

    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        return getCustomManager();
    }

    /**
     * Uses the same key as getCustomManager, so leaving fullscreen and releasing act on this
     * player's manager.
     */
    @Override
    protected boolean backFromFull(Context context) {
        return CustomManager.backFromWindowFull(context, getKey());
    }

    @Override
    protected void releaseVideos() {
        CustomManager.releaseAllVideos(getKey());
    }

    @Override
    protected int getFullId() {
        return CustomManager.FULLSCREEN_ID;
    }

    @Override
    protected int getSmallId() {
        return CustomManager.SMALL_ID;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * The URL is recorded before the base setup so the center button's check sees it.
     */
    @Override
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        this.videoUrl = url;
        return super.setUp(url, cacheWithPlay, cachePath, title);
    }

    @Override
    public boolean setUpLazy(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        this.videoUrl = url;
        return super.setUpLazy(url, cacheWithPlay, cachePath, mapHeadData, title);
    }

    /**
     * 直播时不显示进度和时间，也不能拖动
     */
    public void setLive(boolean isLiving) {
        this.isLiving = isLiving;
        resolveLiveUi();
    }

    /**
     * With isLiving false, this forces the three views to VISIBLE whatever the current state.
     */
    private void resolveLiveUi() {
        int visibility = isLiving ? INVISIBLE : VISIBLE;
        setViewShowState(mProgressBar, visibility);
        setViewShowState(mCurrentTimeTextView, visibility);
        setViewShowState(mTotalTimeTextView, visibility);
    }

    public void loadCoverImage(String url, int res) {
        this.mCoverOriginUrl = url;
        this.mDefaultRes = res;
        if (mCoverImage == null) {
            return;
        }
        // frame(1000000) 取视频第 1 秒的画面作封面
        Glide.with(getContext().getApplicationContext())
                .setDefaultRequestOptions(new RequestOptions()
                        .frame(1000000)
                        .centerCrop()
                        .error(res)
                        .placeholder(res))
                .load(url)
                .into(mCoverImage);
    }

    public ImageView getPlayIcon() {
        return playIcon;
    }

    /**
     * 静音按键按当前管理器的静音状态显示
     */
    public void updateMuteImag() {
        // Reads the flag from the keyed manager each time, so after a key change the icon follows
        // the new manager.
        if (getCustomManager().isNeedMute()) {
            muteIV.setImageResource(R.drawable.base_shortvideo_volume_mute);
        } else {
            muteIV.setImageResource(R.drawable.base_shortvideo_volume_normol);
        }
    }

    /**
     * 开始投屏：本地暂停，显示投屏遮罩
     */
    public void startThrowingScreen() {
        // Pauses unconditionally, unlike showThrowingScreen, which pauses only from the playing
        // state.
        isThrowing = true;
        onVideoPause();
        showThrowingScreen();
    }

    /**
     * 显示投屏中的遮罩（设备已在播放这条视频）
     */
    public void showThrowingScreen() {
        // Hides the start button and bottom bar. changeUiToNormal and changeUiToPauseShow keep
        // them hidden while isThrowing stays true.
        isThrowing = true;
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        }
        setViewShowState(statusLayout, VISIBLE);
        setViewShowState(playIcon, GONE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
    }

    /**
     * 退出投屏：去掉遮罩，本地接着播
     */
    private void exitThrowingScreen() {
        // Preparing and buffering states are left alone. Only a paused video resumes, and the
        // idle, error or completed states get the center button back.
        isThrowing = false;
        setViewShowState(statusLayout, GONE);
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
        } else if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR
                || mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            setViewShowState(playIcon, VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; the branches below react only to this
        // class's views.
        super.onClick(v);
        if (v == muteIV) {
            getCustomManager().setNeedMute(!getCustomManager().isNeedMute());
            updateMuteImag();
        } else if (v == playIcon) {
            // A null or empty address shows a toast and leaves the button visible.
            if (videoUrl == null || videoUrl.length() < 1) {
                ToastUtils.show("视频地址无效");
                return;
            }
            playIcon.setVisibility(View.GONE);
            startPlayLogic();
            if (manualLisenter != null) {
                manualLisenter.onManualStart();
            }
        } else if (v == mMiracastIv || v == mChangeDevice) {
            if (miracastClickListener != null) {
                miracastClickListener.onClick();
            }
        } else if (v == mExitDevice) {
            exitThrowingScreen();
        }
    }

    /**
     * 用户点开始按键：暂停或开始后告诉 manualLisenter
     */
    @Override
    protected void clickStartIcon() {
        // The state before the click is compared with the state after. PLAYING to PAUSE reports
        // onManualPause. Any other state moving to PLAYING or PREPAREING reports onManualStart.
        // Other transitions report nothing.
        int before = mCurrentState;
        super.clickStartIcon();
        if (manualLisenter == null) {
            return;
        }
        if (before == CURRENT_STATE_PLAYING && mCurrentState == CURRENT_STATE_PAUSE) {
            manualLisenter.onManualPause();
        } else if (before != CURRENT_STATE_PLAYING
                && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PREPAREING)) {
            manualLisenter.onManualStart();
        }
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // onPlay and the mute icon refresh happen only if the base class moved to PLAYING.
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            updateMuteImag();
            if (playLisenter != null) {
                playLisenter.onPlay();
            }
        }
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        // onError fires only if the base class actually entered the error state.
        if (mCurrentState == CURRENT_STATE_ERROR && playLisenter != null) {
            playLisenter.onError();
        }
    }

    /**
     * 被别的播放或释放打断、回到初始状态时通知
     */
    @Override
    public void onCompletion() {
        super.onCompletion();
        if (videoInterruptedCall != null) {
            videoInterruptedCall.onStop();
        }
    }

    @Override
    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
        // 直播不能拖动进度
        if (isLiving)
            return;
        super.showProgressDialog(deltaX, seekTime, seekTimePosition, totalTime, totalTimeDuration);
    }

    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        // Cleared after the base call, so a horizontal swipe on a live stream never becomes a
        // seek.
        if (isLiving)
            mChangePosition = false;
    }

    @Override
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        // Both players must be SpringVideoPlayer, or these casts throw. Fields are copied before
        // super.cloneParams, and the live, mute and casting UI is reapplied after it so the target
        // shows the source's state.
        SpringVideoPlayer sf = (SpringVideoPlayer) from;
        SpringVideoPlayer st = (SpringVideoPlayer) to;
        st.videoUrl = sf.videoUrl;
        st.isLiving = sf.isLiving;
        st.mCoverOriginUrl = sf.mCoverOriginUrl;
        st.mDefaultRes = sf.mDefaultRes;
        st.playLisenter = sf.playLisenter;
        st.manualLisenter = sf.manualLisenter;
        st.miracastClickListener = sf.miracastClickListener;
        st.videoInterruptedCall = sf.videoInterruptedCall;
        st.isThrowing = sf.isThrowing;
        super.cloneParams(from, to);
        st.resolveLiveUi();
        st.updateMuteImag();
        if (st.isThrowing) {
            st.showThrowingScreen();
        } else {
            st.setViewShowState(st.statusLayout, GONE);
        }
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        SpringVideoPlayer player = (SpringVideoPlayer) super.startWindowFullscreen(context, actionBar, statusBar);
        // The fullscreen copy has its own cover view, so the stored cover is loaded into it again.
        if (player != null && mCoverOriginUrl != null) {
            player.loadCoverImage(mCoverOriginUrl, mDefaultRes);
        }
        return player;
    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        // The base call runs first, and the override below wins for the three progress views. No
        // base state change can show them during a live stream.
        super.setViewShowState(view, visibility);
        // 直播时进度和时间一直隐藏
        if (isLiving && (view == mProgressBar || view == mCurrentTimeTextView || view == mTotalTimeTextView)) {
            super.setViewShowState(view, INVISIBLE);
        }
    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        // Keeps the start button hidden while casting, even after the base class resets the
        // normal-state UI.
        if (isThrowing) {
            setViewShowState(mStartButton, INVISIBLE);
        }
        mChasingDotsDrawable.stop();
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        setViewShowState(playIcon, GONE);
        // 准备中保留封面，避免黑屏
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        // The spinner runs only in preparing and buffering; every other state hook here stops it.
        mChasingDotsDrawable.start();
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        setViewShowState(playIcon, GONE);
        mChasingDotsDrawable.stop();
    }

    @Override
    protected void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        if (isThrowing) {
            setViewShowState(mStartButton, INVISIBLE);
            setViewShowState(mBottomContainer, INVISIBLE);
        }
        mChasingDotsDrawable.stop();
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        mChasingDotsDrawable.start();
    }

    @Override
    protected void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        mChasingDotsDrawable.stop();
    }

    @Override
    protected void changeUiToError() {
        super.changeUiToError();
        mChasingDotsDrawable.stop();
    }

    @Override
    protected void updateStartImage() {
        // Replaces the base image choice: only the playing state shows the stop icon, and every
        // other state shows play.
        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(R.drawable.player_stop_btn);
            } else {
                imageView.setImageResource(R.drawable.player_play_btn);
            }
        }
    }

    public void setPlayLisenter(PlayLisenter playLisenter) {
        this.playLisenter = playLisenter;
    }

    public void setManualPlayLisenter(ManualLisenter manualLisenter) {
        this.manualLisenter = manualLisenter;
    }

    public void setMiracastClickListener(MiracastClickListener miracastClickListener) {
        this.miracastClickListener = miracastClickListener;
    }

    /**
     * Stores a single callback. A later call replaces it, and passing null turns it off.
     */
    public void onVideoInterrupted(VideoInterruptedCall videoInterruptedCall) {
        this.videoInterruptedCall = videoInterruptedCall;
    }

    /**
     * 开始播放和播放出错
     */
    public interface PlayLisenter {
        void onPlay();

        void onError();
    }

    /**
     * 用户手动开始、暂停
     */
    public interface ManualLisenter {
        void onManualStart();

        void onManualPause();
    }

    /**
     * 点了投屏（或换设备）
     */
    public interface MiracastClickListener {
        void onClick();
    }

    /**
     * 播放被打断回到初始状态
     */
    public interface VideoInterruptedCall {
        void onStop();
    }
}
