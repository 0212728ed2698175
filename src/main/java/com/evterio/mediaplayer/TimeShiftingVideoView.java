/*
 * Extends the GSY standard player with a time-shift mode for live streams. When isLiving is set,
 * the seek bar counts whole seconds since startTime, and the right end of the bar is the live
 * point. A Handler tick started by setStartTime grows the bar each second and moves the thumb
 * forward, except while a drag is in progress. A drag, a bar release or the backLive button turns
 * the thumb position into a number of seconds behind live and passes it to
 * OnProgressChangeListener. In live mode the base progress timer and buffering updates are
 * suppressed, and the live state is copied to the full-screen instance and copied back when it
 * closes.
 */
package com.evterio.mediaplayer;

import android.content.Context;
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
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class TimeShiftingVideoView extends StandardGSYVideoPlayer {
    /**
     * When true and the view is not full screen, onInterceptTouchEvent asks the parent not to
     * intercept this view's touches.
     */
    protected boolean isLinkScroll = false;
    protected boolean isLiving = false;
    /**
     * Compared with System.currentTimeMillis(), so it is in epoch milliseconds; the bar max is the
     * seconds elapsed since this moment.
     */
    protected long startTime = 0;
    protected TextView backLive;
    protected TextView backTime;
    protected TextView rePlay;

    /**
     * Thumb position on the live bar, in seconds from startTime; a value equal to the bar max
     * means the live edge.
     */
    protected int currentProgress = 0;
    /**
     * True while the horizontal drag dialog is showing; the tick then leaves currentProgress to
     * showProgressDialog.
     */
    protected boolean isDraging = false;
    /**
     * Set once the listener has been given a non-zero offset; while it is set,
     * resetProgressAndTime keeps the thumb in place instead of moving it to live.
     */
    protected boolean isBackPlaying = false;
    private OnProgressChangeListener changeListener;

    /**
     * Carries only the tick runnable, which is why cancelStartTime can clear every callback on it.
     */
    private Handler handler = new Handler();
    /**
     * Runs once a second and posts itself again, so after the first post it keeps ticking until
     * cancelStartTime. For example, with startTime 90 s ago, the total-time text reads 00:01:30.
     */
    private Runnable currentPlayRunnable = new Runnable() {
        @Override
        public void run() {
            mTotalTimeTextView.setText(timeFormat((System.currentTimeMillis() - startTime) / 1000));
            mProgressBar.setMax((int) (System.currentTimeMillis() - startTime) / 1000);
            mProgressBar.setSecondaryProgress((int) (System.currentTimeMillis() - startTime));
            if (!isDraging) {
                // One second of playback has passed, so the position moves one second along with
                // the growing max.
                currentProgress += 1;
                Log.e("yzp", "repeat progress:" + currentProgress + ", max:" + mProgressBar.getMax());
                mProgressBar.setProgress(currentProgress);
                mProgressBar.setSecondaryProgress(mProgressBar.getMax());
            }
            // Posts the next tick one second later; without this call the bar would update only
            // once.
            startCurrentPlayTimer();
        }
    };

    public TimeShiftingVideoView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public TimeShiftingVideoView(Context context) {
        super(context);
    }

    public TimeShiftingVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        backLive = findViewById(R.id.backLive);
        backTime = findViewById(R.id.backTime);
        rePlay = findViewById(R.id.rePlay);
        rePlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRetryListener != null) {
                    onRetryListener.onRetryClick();
                }
            }
        });
        setViewShowState(backLive, GONE);
        // The detector is built in a posted runnable, so it is assigned after init has returned. A
        // double tap calls touchDoubleUp, and a single tap toggles the controls only if no seek,
        // volume or brightness gesture is active.
        post(new Runnable() {
            @Override
            public void run() {
                gestureDetector = new GestureDetector(getContext().getApplicationContext(),
                        new GestureDetector.SimpleOnGestureListener() {

                            @Override
                            public boolean onDoubleTap(MotionEvent e) {
                                touchDoubleUp();
                                return super.onDoubleTap(e);
                            }

                            @Override
                            public boolean onSingleTapConfirmed(MotionEvent e) {
                                if (!mChangePosition && !mChangeVolume && !mBrightness) {
                                    onClickUiToggle();
                                }
                                Debuger.printfError("555a", "9999999999999999999999");
                                return super.onSingleTapConfirmed(e);
                            }

                            //长按
                            @Override
                            public void onLongPress(MotionEvent e) {
                                super.onLongPress(e);
                                Debuger.printfError("555a", "0000000000000000000000");
                            }
                        });
            }
        });
        // Jumps back to the live edge and reports an offset of 0. isBackPlaying is cleared only
        // when a listener is set.
        backLive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgressBar.setProgress(mProgressBar.getMax());
                mProgressBar.setSecondaryProgress(mProgressBar.getMax());
                currentProgress = mProgressBar.getProgress();
                // When isLiving is set, currentProgress matches the bar's max, so the next tick
                // keeps the thumb at the live edge.
                if (isLiving) {
                    currentProgress = mProgressBar.getMax();
                }
                setViewShowState(backLive, GONE);
                if (changeListener != null) {
                    changeListener.onProgressChange(0);
                    isBackPlaying = false;
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_timeshifting_video_layout;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);
        if (fromUser) {
            setViewShowState(backTime, VISIBLE);
            backTime.setText(timeFormat(seekBar.getMax() - progress));
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        setViewShowState(backTime, GONE);
        if (isLiving) {
            updatePauseCover();
            currentProgress = seekBar.getProgress();
            isDraging = false;
            if (currentProgress == seekBar.getMax()) {
                setViewShowState(backLive, GONE);
                if (changeListener != null) {
                    changeListener.onProgressChange(0);
                    isBackPlaying = false;
                }
                return;
            } else {
                setViewShowState(backLive, VISIBLE);
            }
            int max = seekBar.getMax();
            if (changeListener != null) {
                isBackPlaying = true;
                changeListener.onProgressChange(max - seekBar.getProgress());
            }
        } else {
            // Outside live mode the bar is a normal seek bar, so the base seek applies.
            super.onStopTrackingTouch(seekBar);
        }

    }

    @Override
    public void onBufferingUpdate(int percent) {
        if (!isLiving) {
            super.onBufferingUpdate(percent);
        }
    }

    /**
     * Turning live mode on does not start the tick; setStartTime does that. The ijk format options
     * are set on the shared GSYVideoManager instance, not on this view.
     */
    public void setIsLiving(boolean isLiving) {
        this.isLiving = isLiving;
        if (!isLiving) {
            setViewShowState(backLive, GONE);
            setViewShowState(mCurrentTimeTextView, VISIBLE);
            cancelProgressTimer();
        } else {
            setViewShowState(mCurrentTimeTextView, GONE);
            VideoOptionModel videoOptionModel =
                    new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);
            List<VideoOptionModel> list = new ArrayList<>();
            list.add(videoOptionModel);
            videoOptionModel = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                    "dns_cache_timeout", -1);
            list.add(videoOptionModel);
            GSYVideoManager.instance().setOptionModelList(list);
        }
    }

    /**
     * Posts the first tick at once and sets the bar max to the elapsed seconds since startTime.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
        handler.post(currentPlayRunnable);
        mProgressBar.setMax((int) ((System.currentTimeMillis() - startTime) / 1000));
    }

    /**
     * Removes every pending callback on the handler, which stops the self-posting tick.
     */
    public void cancelStartTime() {
        handler.removeCallbacksAndMessages(null);
    }

    private void startCurrentPlayTimer() {
        handler.postDelayed(currentPlayRunnable, 1000);
    }

    //时间格式转换
    private String timeFormat(long time) {
        int hour = 0;
        if (time >= 3600) {
            hour = (int) (time / 3600);
        }
        int minute = (int) ((time - hour * 60 * 60) / 60);
        int second = (int) (time % 60);
        return (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute)
                + ":" + (second < 10 ? "0" + second : second);
    }

    public int getEnlargeImageRes() {
        return R.drawable.player_custom_enlarge;
    }

    public int getShrinkImageRes() {
        return R.drawable.player_custom_shrink;
    }

    /**
     * In full screen the base icon update is skipped, but both cases then set this view's own
     * icons: pause while playing, and play in every other state, including error.
     */
    protected void updateStartImage() {
        if (!mIfCurrentIsFullscreen) {
            super.updateStartImage();
        }

        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == GSYVideoView.CURRENT_STATE_PLAYING) {
                imageView.setImageResource(R.drawable.player_video_click_pause_selector);
            } else if (mCurrentState == GSYVideoView.CURRENT_STATE_ERROR) {
                imageView.setImageResource(R.drawable.player_video_click_play_selector);
            } else {
                imageView.setImageResource(R.drawable.player_video_click_play_selector);
            }
        }
    }

    @Override
    protected void startProgressTimer() {
        if (!isLiving) {
            super.startProgressTimer();
        } else {
            cancelProgressTimer();
        }

    }

    @Override
    protected void resetProgressAndTime() {
        if (!isLiving) {
            super.resetProgressAndTime();
        } else {
            if (!isBackPlaying) {
                mProgressBar.setProgress(mProgressBar.getMax());
                mProgressBar.setSecondaryProgress(mProgressBar.getMax());
                currentProgress = mProgressBar.getProgress();
            }
        }
    }

    protected void changeUiToNormal() {
        super.changeUiToNormal();
        setViewShowState(mBottomContainer, VISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (isLinkScroll) {
            if (!isIfCurrentIsFullscreen()) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.onInterceptTouchEvent(event);

    }

    /**
     * Only non-live playback shows the replay button on completion, and it hides the bottom
     * controls behind it.
     */
    protected void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        if (!isLiving) {
            setViewShowState(mTopContainer, VISIBLE);
            setViewShowState(rePlay, VISIBLE);
            setViewShowState(mBottomContainer, INVISIBLE);
        }

    }

    public void setLinkScroll(boolean linkScroll) {
        isLinkScroll = linkScroll;
    }

    @Override
    protected void changeUiToPrepareingClear() {
        super.changeUiToPrepareingClear();
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        // Hides the replay button once a new load begins.
        setViewShowState(rePlay, GONE);
    }

    @Override
    protected void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
        setViewShowState(mStartButton, VISIBLE);
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mStartButton, VISIBLE);
    }

    @Override
    protected void changeUiToCompleteClear() {
        super.changeUiToCompleteClear();
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
    }

    @Override
    protected void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
    }

    @Override
    protected void changeUiToPlayingBufferingClear() {
        super.changeUiToPlayingBufferingClear();
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
    }

    @Override
    protected void changeUiToClear() {
        super.changeUiToClear();
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        // After an error the view shows the preparing state, which makes the start button and
        // thumbnail visible and hides replay.
        changeUiToPreparingShow();
    }

    /**
     * Last drag distance; a non-zero value tells dismissProgressDialog that a drag moved, and it
     * is reset to 0 after reporting.
     */
    private float deltaX = 0;
    /**
     * currentProgress as it was when the current drag began.
     */
    private int dragStartProgress = 0;

    @Override
    protected void showProgressDialog(float deltaX,
                                      String seekTime, int seekTimePosition,
                                      String totalTime, int totalTimeDuration) {
        this.deltaX = deltaX;
        super.showProgressDialog(deltaX, seekTime, seekTimePosition, totalTime, totalTimeDuration);
        if (isLiving) {
            changeUiToPlayingShow();
            // Only the first call of a drag records its starting point; later calls measure from
            // it.
            if (!isDraging) {
                dragStartProgress = currentProgress;
            }
            isDraging = true;
            mDialogTotalTime.setTextColor(Color.parseColor("#FFFFFF"));
            mDialogSeekTime.setTextColor(Color.parseColor("#FFFFFF"));
            mDialogTotalTime.setVisibility(View.GONE);
            float abs = Math.abs(deltaX);
            if (deltaX >= 0) {
                // Each showProgressDialog call sets currentProgress to the position at the start
                // of the drag plus deltaX divided by DRAG_RATE. For example, deltaX 250 moves it
                // 5 seconds from where the drag began.
                currentProgress = dragStartProgress + (int) (abs / DRAG_RATE);
            } else {
                currentProgress = dragStartProgress - (int) (abs / DRAG_RATE);
            }

            if (currentProgress >= mProgressBar.getMax()) {
                currentProgress = mProgressBar.getMax();
                setViewShowState(backLive, GONE);
                dismissProgressDialog();
            } else if (currentProgress <= 0) {
                currentProgress = 0;
                setViewShowState(backLive, VISIBLE);
                dismissProgressDialog();
            } else {
                setViewShowState(backLive, VISIBLE);
            }
            // Shows the distance behind live, for example "-00:00:30" when the thumb is 30 s short
            // of the max.
            mDialogSeekTime.setText("-" + timeFormat(mProgressBar.getMax() - currentProgress));
            mProgressBar.setProgress(currentProgress);
        } else {
            mDialogTotalTime.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void dismissProgressDialog() {
        super.dismissProgressDialog();
        if (isLiving) {
            isDraging = false;
            if (changeListener != null &&
                    deltaX != 0) {
                int max = mProgressBar.getMax();
                changeListener.onProgressChange(max - currentProgress);
                deltaX = 0;
                isBackPlaying = true;
            }
        }

    }

    @Override
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        super.cloneParams(from, to);
        TimeShiftingVideoView sf = (TimeShiftingVideoView) from;
        TimeShiftingVideoView st = (TimeShiftingVideoView) to;
        st.isLinkScroll = sf.isLinkScroll;
        st.mListItemRect = sf.mListItemRect;
        st.mListItemSize = sf.mListItemSize;
        st.isLiving = sf.isLiving;
        st.startTime = sf.startTime;
        st.currentProgress = sf.currentProgress;
        st.isDraging = sf.isDraging;
        st.isBackPlaying = sf.isBackPlaying;
    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        TimeShiftingVideoView timeShiftingVideoView = (TimeShiftingVideoView) gsyVideoPlayer;
        timeShiftingVideoView.cancelStartTime();
        timeShiftingVideoView.dismissProgressDialog();
        timeShiftingVideoView.dismissVolumeDialog();
        timeShiftingVideoView.dismissBrightnessDialog();
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        if (gsyVideoPlayer != null) {
            isLinkScroll = timeShiftingVideoView.isLinkScroll;
            mListItemRect = timeShiftingVideoView.mListItemRect;
            mListItemSize = timeShiftingVideoView.mListItemSize;
            isLiving = timeShiftingVideoView.isLiving;
            startTime = timeShiftingVideoView.startTime;
            currentProgress = timeShiftingVideoView.currentProgress;
            isDraging = timeShiftingVideoView.isDraging;
            isBackPlaying = timeShiftingVideoView.isBackPlaying;
            if (isLiving) {
                if (isBackPlaying) {
                    setViewShowState(backLive, VISIBLE);
                } else {
                    setViewShowState(backLive, GONE);
                }
            }
        }
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Bitmap bitmap = null;
        if (mTextureView != null) {
            bitmap = mTextureView.initCover();
        }
        TimeShiftingVideoView ttvm = (TimeShiftingVideoView) super.startWindowFullscreen(context, actionBar, statusBar);
        ttvm.isLinkScroll = isLinkScroll;
        ttvm.mListItemRect = mListItemRect;
        ttvm.mListItemSize = mListItemSize;
        ttvm.isLiving = isLiving;
        ttvm.startTime = startTime;
        ttvm.currentProgress = currentProgress;
        ttvm.isDraging = isDraging;
        ttvm.isBackPlaying = isBackPlaying;

        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ttvm.setThumbImageView(imageView);
        imageView.setImageBitmap(bitmap);
        if (isLiving) {
            setViewShowState(ttvm.mCurrentTimeTextView, GONE);
            ttvm.cancelProgressTimer();
            // Recomputes the max from startTime so that the full-screen bar matches the time
            // elapsed now.
            ttvm.mProgressBar.setMax((int) ((System.currentTimeMillis() - ttvm.startTime) / 1000));
            if (ttvm.isBackPlaying) {
                setViewShowState(ttvm.backLive, VISIBLE);
                ttvm.mProgressBar.setProgress(ttvm.currentProgress);
            } else {
                setViewShowState(ttvm.backLive, GONE);
                // When the user is not behind live, the thumb goes to the live edge (progress
                // equal to the max).
                ttvm.mProgressBar.setProgress((int) ((System.currentTimeMillis() - ttvm.startTime) / 1000));
            }
            // Starts the full-screen tick one second later, so its first tick moves the thumb one
            // step forward.
            ttvm.startCurrentPlayTimer();
        } else {
            ttvm.cancelStartTime();
        }
        ttvm.changeListener = changeListener;

        return ttvm;
    }

    public void setChangeListener(OnProgressChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Drag distance that equals one second of time shift in showProgressDialog.
     */
    public static final int DRAG_RATE = 50;

    /**
     * Receives the number of seconds behind live; 0 means live.
     */
    public interface OnProgressChangeListener {
        public void onProgressChange(int currentProgress);
    }

    public interface OnRetryListener {
        public void onRetryClick();
    }

    private OnRetryListener onRetryListener;

    public void setOnRetryListener(OnRetryListener onRetryListener) {
        this.onRetryListener = onRetryListener;
    }
}
