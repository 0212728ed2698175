/*
 * Customizes the GSY standard video player into a small inline player with its own layout, a
 * separate play icon, a mute toggle and cast buttons. init looks up the extra views and replaces
 * the loading indicator's image with a spinning circle drawable, which the preparing, playing and
 * pause UI hooks start and stop. setUpLazy records the URL, so a tap on the play icon can refuse
 * to start when there is none. All clicks go through one onClick, which lets the base class handle
 * them first. A static isLiving flag hides the progress row, seek dialog, progress timer and
 * touch-up handling for live streams.
 */
package com.evterio.mediaplayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.ToastUtils;
import com.github.ybq.android.spinkit.style.Circle;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.io.File;
import java.util.Map;

import moe.codeest.enviews.ENDownloadView;

public class SupportSmallVideoPlayer extends StandardGSYVideoPlayer implements View.OnClickListener {

    private static final String TAG = SupportSmallVideoPlayer.class.getSimpleName();

    private ImageView playIcon;
    private ImageView muteIV;
    public ImageView mMiracastIv;
    private TextView mExitDevice;
    private TextView mChangeDevice;
    private LinearLayout btnLayout;
    private LinearLayout statusLayout;
    private String videoUrl;
    private MiracastClickListener miracastClickListener;
    private View fullscreen2;
    private View rl_smallVideo_thumb2;
    private View ll_progressLayout2;
    /**
     * Static, so calling setLive on any one instance switches live mode for every instance of this
     * class in the process.
     */
    private static boolean isLiving;

    /**
     * Spinner drawable shown inside the loading view; it is started while preparing and stopped on
     * playing or pause.
     */
    private Circle mChasingDotsDrawable;

    public SupportSmallVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SupportSmallVideoPlayer(Context context) {
        super(context);
    }

    public SupportSmallVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * super.init runs before any lookup, because the views found below and the inherited fields
     * used here come from the base setup.
     */
    @Override
    protected void init(Context context) {
        super.init(context);
        // Both calls change global GSY settings, so debug logging and the 16:9 show type apply to
        // every player, not only this one.
        Debuger.enable();
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_16_9);

        playIcon = (ImageView)findViewById(R.id.spring_playIcon);
        muteIV = this.findViewById(R.id.muteIV);

        // State -1 is treated like normal and error, as a state with nothing playing, so the
        // thumbnail shows until playback begins.
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1 || mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }

        mChasingDotsDrawable = new Circle();
        mChasingDotsDrawable.setBounds(0, 0, 100, 100);
        mChasingDotsDrawable.setColor(Color.WHITE);
        ((ImageView)mLoadingProgressBar).setImageDrawable(mChasingDotsDrawable);
        mLoadingProgressBar.setBackgroundColor(Color.TRANSPARENT);

        playIcon.setOnClickListener(this);
        muteIV.setOnClickListener(this);
        mMiracastIv = this.findViewById(R.id.miracast_iv);
        mMiracastIv.setOnClickListener(this);
        mExitDevice = this.findViewById(R.id.exitlogin);
        mChangeDevice = this.findViewById(R.id.changedevice);
        statusLayout = this.findViewById(R.id.statusLayout);
        btnLayout = this.findViewById(R.id.btnLayout);
        statusLayout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        // Sizes are set in pixels converted from dp; for example, 50 dp becomes 150 px on a 3x
        // density screen.
        statusLayout.getLayoutParams().height = DPUtils.dp2px(50);
        btnLayout.getLayoutParams().width = DPUtils.dp2px(200);
        mExitDevice.setOnClickListener(this);
        mChangeDevice.setOnClickListener(this);
        fullscreen2 =  findViewById(R.id.fullscreen2);
        rl_smallVideo_thumb2 =  findViewById(R.id.rl_smallVideo_thumb2);
        ll_progressLayout2 = findViewById(R.id.ll_progressLayout2);
    }

    @Override
    protected void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        setViewShowState(mTopContainer, View.GONE);
        setViewShowState(mBottomContainer, View.GONE);
    }

    @Override
    protected void setSmallVideoTextureView() {
        super.setSmallVideoTextureView();
        fullscreen2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                // 直接横屏
                startWindowFullscreen(getContext(), true, true);
            }
        });
        // Each tap on the small-window video shows the overlay and posts its own 2000 ms hide, so
        // a timer from an earlier tap can hide it sooner than 2 s after a later tap.
        mTextureViewContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                 rl_smallVideo_thumb2.setVisibility(View.VISIBLE);
                 rl_smallVideo_thumb2.postDelayed(new Runnable() {
                     @Override
                     public void run() {
                         rl_smallVideo_thumb2.setVisibility(View.GONE);
                     }
                 },2000);
            }
        });
    }

    public void hideSmallVideo() {
        // The overlay is hidden as well, so it cannot stay on screen after the small window
        // closes.
        super.hideSmallVideo();
        rl_smallVideo_thumb2.setVisibility(View.GONE);
    }

    @Override
    public void onBackFullscreen() {
        super.onBackFullscreen();
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_small_video_normal_layout;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Mute state lives in RippleApi's previous volume, where -1 means muted. From -1 the value
        // becomes 1 and sound is restored; from any other value it becomes -1 and sound is muted.
        // The icon is then redrawn from the same value.
        if (v == muteIV) {
            if (RippleApi.getInstance().getPreVolume() == -1) {
                RippleApi.getInstance().setPreVolume(1);
                GSYVideoManager.instance().setNeedMute(false);
            } else {
                RippleApi.getInstance().setPreVolume(-1);
                GSYVideoManager.instance().setNeedMute(true);
            }
            updateMuteImag();
        } else if (v == playIcon) {
            // A null or empty URL only shows a toast and returns, so the play icon stays visible
            // and nothing starts.
            if (videoUrl == null || videoUrl.length() < 1) {
                ToastUtils.show("视频地址无效");
                return;
            }
            startPlayLogic();
            playIcon.setVisibility(View.GONE);
        } else if (v == mMiracastIv) {
            // The cast icon and the change-device button both call the same listener; nothing
            // happens while none is set.
            if (miracastClickListener != null) miracastClickListener.onClick();
        } else if (v == mChangeDevice) {
            if (miracastClickListener != null) miracastClickListener.onClick();
        }
    }

    @Override
    public boolean setUpLazy(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        // The URL is stored before the base setup, so getVideoUrl and the play-icon check see it
        // right away.
        this.videoUrl = url;
        return super.setUpLazy(url, cacheWithPlay, cachePath, mapHeadData, title);
    }


    public void updateMuteImag(){
        if (RippleApi.getInstance().getPreVolume() == -1) {
            muteIV.setImageResource(R.drawable.base_shortvideo_volume_mute);
        } else {
            muteIV.setImageResource(R.drawable.base_shortvideo_volume_normol);
        }
    }

    public ImageView getPlayIcon() {
        return playIcon;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    protected void updateStartImage() {
        // In fullscreen the base start-image update is skipped. The drawables below apply in both
        // modes: the stop image while playing and the play image in any other state.
        if (!mIfCurrentIsFullscreen) {
            super.updateStartImage();
        }
        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(R.drawable.player_stop_btn);
            } else {
                imageView.setImageResource(R.drawable.player_play_btn);
            }
        }
    }

    public String getKey(){
       // Joins the class simple name, play position and play tag; for example, position 3 with tag
       // "feed" gives "SupportSmallVideoPlayer3feed".
       return  TAG+mPlayPosition+mPlayTag;
    }

    public void setLive(boolean isLiving){
        SupportSmallVideoPlayer.isLiving = isLiving;
    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        // Every visibility change made through this hook also reapplies live mode. The progress
        // row turns invisible when live. The top container shows only when the player is both
        // fullscreen and live, and is invisible otherwise.
        super.setViewShowState(view, visibility);
        ll_progressLayout2.setVisibility(isLiving?View.INVISIBLE:View.VISIBLE);
        mTopContainer.setVisibility(isIfCurrentIsFullscreen()&&isLiving?View.VISIBLE:View.INVISIBLE);
    }

    @Override
    protected void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        if(mLoadingProgressBar instanceof ENDownloadView){
            ((ENDownloadView)mLoadingProgressBar).reset();
        }
        mChasingDotsDrawable.stop();
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        setViewShowState(playIcon, View.GONE);
        setViewShowState(mBottomContainer, View.INVISIBLE);
        if(mLoadingProgressBar instanceof ENDownloadView){
            if(((ENDownloadView)mLoadingProgressBar).getCurrentState()==ENDownloadView.STATE_PRE){
                ((ENDownloadView)mLoadingProgressBar).start();
            }
        }
        mChasingDotsDrawable.start();

        // The thumbnail stays visible while preparing, so the cover image shows until frames
        // arrive.
        setViewShowState(mThumbImageViewLayout, VISIBLE);
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        setViewShowState(playIcon, View.GONE);
        if(mLoadingProgressBar instanceof ENDownloadView){
            ((ENDownloadView)mLoadingProgressBar).reset();
        }
        mChasingDotsDrawable.stop();
        setViewShowState(mFullscreenButton, VISIBLE);
        // After the inherited dismiss time, in milliseconds, the bottom bar, mute icon and cast
        // icon are hidden, while the playing state stays on screen.
        HandlerUtils.postDelay(new Runnable() {
            @Override
            public void run() {
                setViewShowState(mBottomContainer, View.INVISIBLE);
                setViewShowState(muteIV, View.INVISIBLE);
                setViewShowState(mMiracastIv, View.INVISIBLE);
            }
        },mDismissControlTime);
    }

    @Override
    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime,
            int totalTimeDuration) {
        // Live streams have no seekable position, so the seek dialog, the progress timer and the
        // touch-up handling below are all skipped when isLiving is set.
        if(!isLiving)
            super.showProgressDialog(deltaX,seekTime,seekTimePosition,totalTime,totalTimeDuration);
    }

    @Override
    protected void startProgressTimer() {
        if(!isLiving)
            super.startProgressTimer();
    }

    @Override
    protected void touchSurfaceUp() {
        if(!isLiving)
            super.touchSurfaceUp();
    }

    public void setMiracastClickListener(MiracastClickListener miracastClickListener) {
        this.miracastClickListener = miracastClickListener;
    }


    /**
     * Callback shared by the cast icon and the change-device button, set through
     * setMiracastClickListener.
     */
    public interface MiracastClickListener {
        void onClick();
    }
}
