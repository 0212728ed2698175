/*
 * A video player view built on StandardGSYVideoPlayer that runs in one of two modes chosen by
 * isLiving. In live mode the base library's progress timer and buffering updates drive the bar,
 * and play or pause is handed to an OnPlayPauseListener. Otherwise the view keeps its own position
 * in seconds, currentProgress, which a Handler runnable advances once per second up to totalTime.
 * Seek-bar drops and horizontal swipes report the change to an OnProgressChangeListener. The type
 * field picks between two sets of visible controls, and switching to or from full screen copies
 * this state between two instances and restarts the counter in the one left showing.
 */
package com.evterio.mediaplayer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import moe.codeest.enviews.ENDownloadView;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class TvVideoView extends StandardGSYVideoPlayer {

    protected String TAG = "TimeShiftingVideoView";
    protected ImageView playIcon, ivFull, ivStart, ivThumb;
    protected TextView tvReLoad, backTime;
    /**
     * True selects live mode, where the base class drives progress; false makes this class run its
     * own second counter and ignore buffering updates.
     */
    protected boolean isLiving = false;
    /**
     * Length in seconds of the non-live range; it becomes the progress bar maximum, and the
     * runnable counts one unit per 1000 ms.
     */
    protected long totalTime = 0;
    /**
     * Position in seconds on the bar. The runnable advances it, seek-bar drops and swipes set it,
     * and full-screen switches copy it between instances.
     */
    protected int currentProgress = 0;
    /**
     * While true the runnable keeps rescheduling and refreshing text but stops incrementing. It
     * starts true, so the counter stays frozen until a play click, a drag end, setIsDraging or
     * clickStartButton clears it, and every touch sets it again.
     */
    protected boolean isDraging = true;
    /**
     * Pixels of horizontal swipe per second of seek.
     */
    public static final int DRAG_RATE = 50;
    /**
     * Last swipe distance seen by showProgressDialog; a nonzero value tells dismissProgressDialog
     * that a swipe still has to be reported.
     */
    private float deltaX = 0;
    /**
     * Progress at the start of the current swipe, or -1 when no swipe is in progress.
     */
    private int dragStartProgress = -1;
    /**
     * Layout variant: 0 shows the start and full-screen buttons and hides the thumbnail, and any
     * other value does the reverse and uses the center playIcon instead.
     */
    protected int type = 0;
    /**
     * Whether playing over mobile data is allowed; within this class only showNetwork assigns it.
     */
    private boolean isPlayBy4G = false;

    public TvVideoView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public TvVideoView(Context context) {
        super(context);
    }

    public TvVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private OnProgressChangeListener changeListener;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);
        Log.e(TAG, "onProgressChanged：" + progress + ";" + currentProgress);
        if (fromUser) {
            setViewShowState(backTime, View.VISIBLE);
            backTime.setText(timeFormat(seekBar.getMax() - progress));
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (!isLiving) {
            setViewShowState(backTime, View.GONE);
            updatePauseCover();
            int progressDiffer = seekBar.getProgress() - currentProgress;
            currentProgress = seekBar.getProgress();
            isDraging = false;
            if (currentProgress == seekBar.getMax()) {
                if (changeListener != null) {
                    changeListener.onResetPlayIntervalTime(progressDiffer);
                }
            } else {
                if (changeListener != null) {
                    changeListener.onProgressChange(progressDiffer);
                }
            }
            super.onStopTrackingTouch(seekBar);
        }
        Log.e(TAG, "onStopTrackingTouch：progress=" + currentProgress);
    }

    /**
     * Besides storing the mode, this stops the base progress timer and installs two ijk format
     * options for DNS caching. The options go on the shared GSYVideoManager instance, not on this
     * view, and replace that manager's whole option list.
     */
    public void setIsLiving(boolean isLiving) {
        Log.e(TAG, "setIsLiving：" + isLiving);
        this.isLiving = isLiving;
        cancelProgressTimer();
        VideoOptionModel cache = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);// 清除dns缓存
        List<VideoOptionModel> optionModelList = new ArrayList<>();
        optionModelList.add(cache);
        optionModelList.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_timeout", -1));// 设置dns 永久缓存
        GSYVideoManager.instance().setOptionModelList(optionModelList);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        playIcon = (ImageView) findViewById(R.id.playIcon);
        tvReLoad = (TextView) findViewById(R.id.tv_load_replay);
        ivFull = (ImageView) findViewById(R.id.fullscreen);
        ivStart = (ImageView) findViewById(R.id.start);
        ivThumb = (ImageView) findViewById(R.id.thumb_page);
        backTime = (TextView) findViewById(R.id.backTime);
        // Posting delays creation until the current message has finished, so this detector
        // replaces the one the base class built. A single tap toggles the UI only when no
        // position, volume or brightness gesture is active.
        post(new Runnable() {
            @Override
            public void run() {
                gestureDetector = new GestureDetector(getContext().getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        touchDoubleUp();
                        return super.onDoubleTap(e);
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        if ((!mChangePosition) && (!mChangeVolume) && (!mBrightness)) {
                            onClickUiToggle();
                        }
                        Debuger.printfError("555a", "9999999999999999999999");
                        return super.onSingleTapConfirmed(e);
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                        super.onLongPress(e);
                        Debuger.printfError("555a", "0000000000000000000000");
                    }
                });
            }
        });
        playIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // On 4G without prior consent the click only opens the confirmation dialog;
                // playback starts later through the listener.
                if (NetworkUtils.is4G(mContext) && !isPlayBy4G) {
                    showWifiDialog();
                } else {
                    clickPlayPause();
                }
            }
        });
        tvReLoad.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a playPauseListener the reload text stays visible and nothing happens.
                if (playPauseListener != null) {
                    tvReLoad.setVisibility(INVISIBLE);
                    playPauseListener.onPlayPasue(false);
                }
            }
        });
        ivStart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickPlayPause();
            }
        });
    }

    /**
     * The listener argument is true when the player was playing at the moment of the click and
     * false otherwise. Live mode hands the toggle to the listener, and non-live mode toggles the
     * base player directly. Pausing freezes the second counter and starting unfreezes it.
     */
    private void clickPlayPause() {
        if (getCurrentPlayer().getCurrentState() == CURRENT_STATE_PLAYING) {
            isDraging = true;
            if (isLiving) {
                if (playPauseListener != null) {
                    playPauseListener.onPlayPasue(true);
                }
            } else {
                clickStartIcon();
            }
        } else {
            isDraging = false;
            if (isLiving) {
                if (playPauseListener != null) {
                    playPauseListener.onPlayPasue(false);
                }
            } else {
                clickStartIcon();
            }
        }
    }

    @Override
    public int getLayoutId() {
        // The base class inflates this layout, and init looks up its views by id.
        return R.layout.tv_video_land;
    }

    /**
     * Resets the counter to 0 and restarts the once-per-second runnable right away. Removing
     * pending callbacks first keeps a single tick chain running. For example, 7200 gives a bar
     * from 0 to 7200 that fills in two hours of unfrozen ticks.
     */
    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
        currentProgress = 0;
        handler.removeCallbacks(currentPlayRunnable);
        handler.post(currentPlayRunnable);
        mProgressBar.setMax((int) totalTime);
        mProgressBar.setProgress(currentProgress);
    }

    /**
     * Removes every callback and message queued on this class's own handler, which ends the tick
     * chain until setTotalTime or a full-screen switch posts it again. Delayed runnables posted on
     * playIcon use a different queue and still run.
     */
    public void cancelStartTime() {
        isDraging = true;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Each tick schedules the next one through this method unless it has reached the maximum.
     */
    private void startCurrentPlayTimer() {
        handler.postDelayed(currentPlayRunnable, 1000);
    }

    @Override
    public void onBufferingUpdate(int percent) {
        // In non-live mode buffering percentages are dropped, so the secondary progress keeps the
        // full-length value the runnable sets.
        if (isLiving) {
            super.onBufferingUpdate(percent);
        }
    }

    /**
     * Formats seconds as HH:MM:SS with two-digit padding. For example, 3725 gives hours 1, minutes
     * (3725 - 3600) / 60 = 2 and seconds 3725 % 60 = 5, so "01:02:05". At 100 hours or more the
     * hour field prints unpadded.
     */
    private String timeFormat(long time) {
        int hours = 0;
        if (time >= 60 * 60) {
            hours = (int) (time / 3600);
        }
        int minute = (int) ((time - (hours * 60 * 60)) / 60);
        int second = (int) (time % 60);
        return (hours < 10 ? ("0" + hours) : hours) + ":" + (minute < 10 ? ("0" + minute) : minute) + ":" + (second < 10 ? ("0" + second) : second);
    }

    @Override
    protected void updateStartImage() {
        Log.e(TAG, "updateStartImage：" + mCurrentState);
        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                tvReLoad.setVisibility(View.INVISIBLE);
                ivThumb.setVisibility(type == 0 ? INVISIBLE : VISIBLE);
                playIcon.setImageResource(R.drawable.click_pasue_selector);
                imageView.setImageResource(R.drawable.player_video_click_pause_selector);
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                playIcon.setImageResource(R.drawable.click_play_selector);
                imageView.setImageResource(R.drawable.player_video_click_play_selector);
            } else {
                playIcon.setImageResource(R.drawable.click_play_selector);
                imageView.setImageResource(R.drawable.player_video_click_play_selector);
            }
        }
    }

    @Override
    protected void startProgressTimer() {
        Log.e(TAG, "startProgressTimer：" + isLiving);
        if (!isLiving) {
            cancelProgressTimer();
        } else {
            super.startProgressTimer();
        }
        setViewShowState(mThumbImageViewLayout, type == 0 ? INVISIBLE : VISIBLE);
    }

    @Override
    protected void resetProgressAndTime() {
        if (isLiving) {
            super.resetProgressAndTime();
        } else {
            currentProgress = mProgressBar.getProgress();
            mProgressBar.setProgress(currentProgress);
            mProgressBar.setSecondaryProgress(mProgressBar.getMax());
        }
        setViewShowState(mThumbImageViewLayout, type == 0 ? INVISIBLE : VISIBLE);
        Log.e(TAG, "resetProgressAndTime：" + isLiving + ";");
    }

    @Override
    public int getEnlargeImageRes() {
        return R.drawable.player_custom_enlarge;
    }

    @Override
    public int getShrinkImageRes() {
        return R.drawable.player_custom_shrink;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isLiving) {
            super.dismissProgressDialog();
        }
        isDraging = true;
        Log.e(TAG, "onInterceptTouchEvent：");
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void changeUiToNormal() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, type == 0 ? VISIBLE : INVISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, type == 0 ? INVISIBLE : VISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);
        updateStartImage();
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
        Log.e(TAG, "changeUiToNormal：");
    }

    public void setChangeListener(OnProgressChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * The argument's meaning depends on the caller. A seek-bar drop passes the change in seconds,
     * a swipe end passes the distance left to the end, and reaching the end passes the bar
     * maximum.
     */
    public interface OnProgressChangeListener {
        void onProgressChange(int seekChange);

        void onResetPlayIntervalTime(int seekChange);
    }

    /**
     * Toggles first and then reads the resulting state, so the counter runs only if the player now
     * reports playing.
     */
    public void clickStartButton() {
        clickStartIcon();
        if (getCurrentPlayer().getCurrentState() == CURRENT_STATE_PLAYING) {
            isDraging = false;
        } else {
            isDraging = true;
        }
    }

    /**
     * onPlayPasue receives true when the player was playing at the time of the request. onPlayBy4G
     * fires when the user accepts mobile-data playback.
     */
    public interface OnPlayPauseListener {
        void onPlayPasue(boolean isPlay);

        void onPlayBy4G();
    }

    private OnPlayPauseListener playPauseListener;

    public void setPlayPauseListener(OnPlayPauseListener playPauseListener) {
        this.playPauseListener = playPauseListener;
    }

    //播放状态
    @Override
    protected void changeUiToPlayingClear() {
        // The base call resets visibility, so the thumbnail rule for type is applied again
        // afterwards.
        super.changeUiToPlayingClear();
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mThumbImageViewLayout, type == 0 ? INVISIBLE : VISIBLE);
        Log.e(TAG, "changeUiToPlayingClear：" + isIfCurrentIsFullscreen());
    }

    @Override
    protected void changeUiToPrepareingClear() {
        super.changeUiToPrepareingClear();
        // Clear states always show the thumbnail, whatever the type.
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        showCenterPlayIcon();
        Log.e(TAG, "changeUiToPrepareingClear：；" + isIfCurrentIsFullscreen());
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        setViewShowState(mThumbImageViewLayout, type == 0 ? INVISIBLE : VISIBLE);
        setViewShowState(mTopContainer, VISIBLE);
        // When the loading indicator is visible, playIcon is hidden so the two don't overlap in
        // the center.
        if (mLoadingProgressBar.getVisibility() == View.VISIBLE) {
            setViewShowState(playIcon, INVISIBLE);
        } else {
            showCenterPlayIcon();
        }
        Log.e(TAG, "changeUiToPreparingShow：" + isIfCurrentIsFullscreen());
    }

    @Override
    protected void changeUiToPlayingBufferingClear() {
        super.changeUiToPlayingBufferingClear();
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        showCenterPlayIcon();
        Log.e(TAG, "changeUiToPlayingBufferingClear：" + isIfCurrentIsFullscreen());

    }

    @Override
    protected void changeUiToClear() {
        super.changeUiToClear();
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        showCenterPlayIcon();
        Log.e(TAG, "changeUiToClear：" + isIfCurrentIsFullscreen());
    }

    @Override
    protected void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        setViewShowState(mThumbImageViewLayout, type == 0 ? INVISIBLE : VISIBLE);
        // Paused with no loading indicator, the center icon stays visible for types other than 0;
        // this is also the state the delayed hide in showCenterPlayIcon leaves alone.
        if (mLoadingProgressBar.getVisibility() == View.VISIBLE) {
            setViewShowState(playIcon, INVISIBLE);
        } else {
            setViewShowState(playIcon, type == 0 ? INVISIBLE : VISIBLE);
        }
        Log.e(TAG, "changeUiToPauseShow：" + isIfCurrentIsFullscreen());
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        setViewShowState(mThumbImageViewLayout, type == 0 ? INVISIBLE : VISIBLE);
        showCenterPlayIcon();
        Log.e(TAG, "changeUiToPlayingShow：" + isIfCurrentIsFullscreen());
    }

    @Override
    protected void changeUiToCompleteClear() {
        super.changeUiToCompleteClear();
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        showCenterPlayIcon();
        Log.e(TAG, "changeUiToCompleteClear：" + isIfCurrentIsFullscreen());
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        setViewShowState(mThumbImageViewLayout, type == 0 ? INVISIBLE : VISIBLE);
        showCenterPlayIcon();
        Log.e(TAG, "changeUiToPlayingBufferingShow：" + isIfCurrentIsFullscreen());
    }

    @Override
    public void onError(int what, int extra) {
        // After the base error handling, the thumbnail, top bar and reload text are forced visible
        // and playIcon is removed, so tapping the reload text is the way to retry.
        super.onError(what, extra);
        ivThumb.setVisibility(View.VISIBLE);
        mTopContainer.setVisibility(VISIBLE);
        mThumbImageViewLayout.setVisibility(View.VISIBLE);
        setViewShowState(tvReLoad, View.VISIBLE);
        setViewShowState(playIcon, View.GONE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        Log.e(TAG, "onError：" + isIfCurrentIsFullscreen());
    }

    /**
     * Type 0 hides playIcon and shows ivStart, and other types do the opposite. Each call posts
     * its own delayed check, and earlier ones are not cancelled.
     */
    private void showCenterPlayIcon() {
        setViewShowState(playIcon, type == 0 ? INVISIBLE : VISIBLE);
        setViewShowState(ivStart, type == 0 ? VISIBLE : GONE);
        // Hide the center icon after a delay unless playback is paused
        playIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getCurrentPlayer().getCurrentState() != CURRENT_STATE_PAUSE) {
                    setViewShowState(playIcon, INVISIBLE);
                }
            }
        }, 2500);
    }

    @Override
    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
        if (!isLiving) {
            this.deltaX = deltaX;
            super.showProgressDialog(deltaX, seekTime, seekTimePosition, totalTime, totalTimeDuration);
            Log.e(TAG, "showProgressDialog：" + seekTime + "；" + deltaX);
            changeUiToPlayingShow();
            isDraging = true;
            mDialogSeekTime.setTextColor(Color.parseColor("#FFFFFF"));
            // Horizontal drag distance is scaled by DRAG_RATE before it moves the progress from
            // where the drag began. For example, deltaX = 150 with a rate of 50 moves it forward
            // 3 seconds, and deltaX = -100 moves it back 2.
            if (dragStartProgress < 0) {
                // Captured once per swipe and reset by dismissProgressDialog, so the total
                // distance the base passes is applied to the start position and does not add up
                // across calls.
                dragStartProgress = currentProgress;
            }
            float absDeltaX = Math.abs(deltaX);
            if (deltaX >= 0) {
                currentProgress = (int) (dragStartProgress + absDeltaX / DRAG_RATE);
            } else {
                currentProgress = (int) (dragStartProgress - absDeltaX / DRAG_RATE);
            }
            // Reaching the end zeroes deltaX before dismissing, so dismissProgressDialog does not
            // report again. Only onResetPlayIntervalTime(max) fires. For example, on a 3600 bar a
            // swipe from 3590 with deltaX 600 gives 3602, which is clamped to 3600.
            if (currentProgress >= mProgressBar.getMax()) {
                if (!isLiving) {
                    currentProgress = mProgressBar.getMax();
                    this.deltaX = 0;
                    dismissProgressDialog();//拖到最后
                    if (changeListener != null) {
                        changeListener.onResetPlayIntervalTime(mProgressBar.getMax());
                        this.deltaX = 0;
                    }
                }
            } else if (currentProgress <= 0) {
                currentProgress = 0;
                dismissProgressDialog();
            }
            mDialogSeekTime.setText("" + timeFormat(currentProgress));
            mProgressBar.setProgress(currentProgress);
        }
    }

    @Override
    protected void dismissProgressDialog() {
        if (!isLiving) {
            super.dismissProgressDialog();
            isDraging = false;
            dragStartProgress = -1;
            if (changeListener != null && deltaX != 0) {
                changeListener.onProgressChange(mProgressBar.getMax() - currentProgress);
                deltaX = 0;
            }
        }
        Log.e(TAG, "dismissProgressDialog：progress=" + currentProgress);
    }

    @Override
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        super.cloneParams(from, to);
        TvVideoView sf = (TvVideoView) from;
        TvVideoView st = (TvVideoView) to;
        st.mListItemRect = sf.mListItemRect;
        st.mListItemSize = sf.mListItemSize;
        st.isLiving = sf.isLiving;
        st.totalTime = sf.totalTime;
        st.currentProgress = sf.currentProgress;
        st.backTime = sf.backTime;
        st.isDraging = sf.isDraging;
        st.ivStart = sf.ivStart;
        st.playIcon = sf.playIcon;
        st.ivThumb = sf.ivThumb;
        Log.e(TAG, "cloneParams：" + st);
    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        TvVideoView gsyVideoPlayer1 = (TvVideoView) gsyVideoPlayer;
        gsyVideoPlayer1.dismissProgressDialog();
        gsyVideoPlayer1.dismissVolumeDialog();
        gsyVideoPlayer1.dismissBrightnessDialog();
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        if (gsyVideoPlayer != null) {
            mListItemRect = gsyVideoPlayer1.mListItemRect;
            mListItemSize = gsyVideoPlayer1.mListItemSize;
            isLiving = gsyVideoPlayer1.isLiving;
            totalTime = gsyVideoPlayer1.totalTime;
            currentProgress = gsyVideoPlayer1.currentProgress;
            isDraging = gsyVideoPlayer1.isDraging;
            ivStart = gsyVideoPlayer1.ivStart;
            playIcon = gsyVideoPlayer1.playIcon;
            ivThumb = gsyVideoPlayer1.ivThumb;
            backTime = gsyVideoPlayer1.backTime;
            // Both tick chains are stopped so the detached full-screen instance stops counting and
            // calling the listener. Then only this instance restarts, if it is non-live and not
            // yet at the end.
            gsyVideoPlayer1.handler.removeCallbacks(gsyVideoPlayer1.currentPlayRunnable);
            handler.removeCallbacks(currentPlayRunnable);
            if (!isLiving && currentProgress < mProgressBar.getMax()) {
                startCurrentPlayTimer();
            }
        }
        Log.e(TAG, "resolveNormalVideoShow：" + totalTime);
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Bitmap bitmap = null;
        if (mTextureView != null) {
            bitmap = mTextureView.initCover();
        }
        Log.e(TAG, "startWindowFullscreen：" + isLiving + isIfCurrentIsFullscreen());
        TvVideoView tvVideo = (TvVideoView) super.startWindowFullscreen(context, actionBar, statusBar);
        handler.removeCallbacks(currentPlayRunnable);
        tvVideo.mListItemRect = mListItemRect;
        tvVideo.mListItemSize = mListItemSize;
        tvVideo.isLiving = isLiving;
        tvVideo.currentProgress = currentProgress;
        tvVideo.totalTime = totalTime;
        tvVideo.isDraging = isDraging;
        tvVideo.ivStart = ivStart;
        tvVideo.playIcon = playIcon;
        tvVideo.ivThumb = ivThumb;
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        tvVideo.setThumbImageView(imageView);
        imageView.setImageBitmap(bitmap);
        tvVideo.mProgressBar.setMax((int) tvVideo.totalTime);
        if (!isLiving) {
            tvVideo.mCurrentTimeTextView.setText(timeFormat(tvVideo.currentProgress));
            tvVideo.mProgressBar.setProgress(tvVideo.currentProgress);
            tvVideo.startCurrentPlayTimer();
        }
        tvVideo.changeListener = changeListener;
        tvVideo.playPauseListener = playPauseListener;
        return tvVideo;
    }

    @Override
    protected void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        Log.e(TAG, "changeUiToCompleteShow：" + isLiving);
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
    }

    /**
     * Sets type before the mode so later visibility rules use it. Live mode hides the time texts
     * and bar. Because setIsLiving runs, every call also resets the manager's DNS options and
     * cancels the base timer.
     */
    public void hideShowProgressView(boolean isLiving, int type) {
        this.type = type;
        setIsLiving(isLiving);
        setViewShowState(mCurrentTimeTextView, isLiving ? INVISIBLE : VISIBLE);
        setViewShowState(mTotalTimeTextView, isLiving ? INVISIBLE : VISIBLE);
        setViewShowState(mProgressBar, isLiving ? INVISIBLE : VISIBLE);
        setViewShowState(ivFull, type == 0 ? VISIBLE : GONE);
        setViewShowState(ivStart, type == 0 ? VISIBLE : GONE);
        ivThumb.setVisibility(type == 0 ? INVISIBLE : VISIBLE);
    }

    public ImageView getIvThumb() {
        return this.ivThumb;
    }

    /**
     * Clears the frozen flag, so the next tick advances the counter again.
     */
    public void setIsDraging() {
        isDraging = false;
    }

    /**
     * Bound to the Looper of the thread that constructs the view; the counter runnable and
     * setTotalTime use it.
     */
    private Handler handler = new Handler();
    /**
     * Each tick refreshes both time texts and the bar maximum from totalTime, and adds one second
     * unless frozen. Reaching the maximum reports onResetPlayIntervalTime and stops rescheduling.
     * For example, totalTime 5 at position 4 ticks to 5, fires the listener and ends the chain.
     */
    private Runnable currentPlayRunnable = new Runnable() {
        @Override
        public void run() {
            Log.e("yzp", "repeat progress:" + currentProgress + ", max:" + mProgressBar.getMax());
            mCurrentTimeTextView.setText(timeFormat(currentProgress));
            mTotalTimeTextView.setText(timeFormat(totalTime));
            mProgressBar.setMax((int) totalTime);
            mProgressBar.setSecondaryProgress((int) totalTime);
            if (!isDraging) {
                currentProgress++;
                mProgressBar.setProgress(currentProgress);
                mProgressBar.setSecondaryProgress(mProgressBar.getMax());
            }
            if (currentProgress == mProgressBar.getMax()) {//播放结束
                if (changeListener != null) {
                    changeListener.onResetPlayIntervalTime(mProgressBar.getMax());
                }
            } else {
                startCurrentPlayTimer();
            }
        }
    };

    /**
     * Stores the mobile-data choice, then starts playback on Wi-Fi or on 4G with consent. On 4G
     * without consent it shows playIcon, whose click opens the confirmation dialog. Connected
     * networks that are neither Wi-Fi nor 4G change nothing here. With no network the reload text
     * shows a message asking the user to check the connection.
     */
    public void showNetwork(boolean isPlayBy4G) {
        this.isPlayBy4G = isPlayBy4G;
        if (NetworkUtils.isAvailable(mContext)) {
            if (NetworkUtils.isWifiConnected(mContext)) {
                getCurrentPlayer().startPlayLogic();
            } else if (NetworkUtils.is4G(mContext)) {
                if (isPlayBy4G) {
                    getCurrentPlayer().startPlayLogic();
                } else {
                    mTopContainer.setVisibility(VISIBLE);
                    mThumbImageViewLayout.setVisibility(VISIBLE);
                    playIcon.setVisibility(VISIBLE);
                }
            }
        } else {
            mTopContainer.setVisibility(VISIBLE);
            mThumbImageViewLayout.setVisibility(VISIBLE);
            tvReLoad.setVisibility(VISIBLE);
            tvReLoad.setText("请检查网络是否可用");
        }
    }

    @Override
    public void showWifiDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivityContext());
        builder.setMessage(getResources().getString(R.string.tips_not_wifi));
        builder.setPositiveButton(getResources().getString(R.string.tips_not_wifi_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (playPauseListener != null) {
                    playPauseListener.onPlayBy4G();
                }
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.tips_not_wifi_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
