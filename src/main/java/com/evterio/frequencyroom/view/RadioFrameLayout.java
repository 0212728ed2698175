/*
 * Shows an audio clip's thumbnail, a play button and a seconds-based progress bar. The bar is
 * advanced by a local one-second Handler tick rather than read back from the player. setDuration
 * loads the track length and starts the tick. setPlayStatus and the play button switch between
 * playing and paused, and the paused state halts the tick through the isDraging flag. Dragging the
 * SeekBar stops the tick, wraps a seek on the shared PlayService between two playPause calls, then
 * resumes counting from the drop position.
 */
package com.evterio.frequencyroom.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.musicplay.Music;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.frequencyroom.R;

/**
 * 音频布局
 */

public class RadioFrameLayout extends FrameLayout {
    private ImageView ivThumb;
    private ImageView ivPlay;
    private LinearLayout llStatus;
    private LinearLayout llProgress;
    private TextView currentTime;
    private TextView totalTime;
    private int currentProgress = 0;
    private SeekBar mProgress;
    private long duration;
    /**
     * Doubles as the pause flag: while true the tick neither advances nor reschedules, so it is
     * set during a drag and whenever setPlayStatus(false) runs.
     */
    private boolean isDraging = false;
    private ClickPlayBack playBack;
    private PlayService playService;
    /**
     * Id of the track last passed to setDuration, compared there to decide whether elapsed time
     * restarts from zero.
     */
    private String musicId = "";

    public RadioFrameLayout(Context context) {
        this(context, null);
    }

    public RadioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.radio_framlayout, this);
        llStatus = (LinearLayout) findViewById(R.id.ll_radio_status);
        ivThumb = (ImageView) findViewById(R.id.iv_radio_thumb);
        ivPlay = (ImageView) findViewById(R.id.iv_radio_play);
        llProgress = (LinearLayout) findViewById(R.id.layout_bottom);
        currentTime = (TextView) findViewById(R.id.current);
        totalTime = (TextView) findViewById(R.id.total);
        mProgress = (SeekBar) findViewById(R.id.progress);
        // Shared player that the seek bar pauses and seeks; the play button goes through the
        // ClickPlayBack callback instead.
        playService = RippleApi.getInstance().getPlayService();
        setLisener();
    }

    //初始化相关事件
    private void setLisener() {
        ivPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles first so the callback receives the new state; with no callback set, the
                // icon flips but status and timer stay unchanged.
                ivPlay.setSelected(!ivPlay.isSelected());
                if (playBack != null) {
                    playBack.playOrPause(ivPlay.isSelected());
                    setPlayStatus(ivPlay.isSelected());
                }
            }
        });
        mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isDraging = true;
                // Removes any queued tick so the counter cannot move while the thumb is held.
                cancelStartTime();
                playService.playPause();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seek) {
                currentProgress = seek.getProgress();
                isDraging = false;
                currentTime.setText(timeFormat(currentProgress));
                // The bar counts seconds and the player takes milliseconds, so dropping at 90
                // seeks to 90000.
                playService.seekTo(currentProgress * 1000);//将手动设置的音频进度设置给播放器
                playService.playPause();
                // Cancel before restarting so only one tick chain is queued; two chains would
                // advance the counter twice per second.
                cancelStartTime();
                startCurrentPlayTimer();
            }
        });
    }

    public void setPlayBack(ClickPlayBack playBack) {
        this.playBack = playBack;
    }

    public void setData(String thumbnail) {
        ImageBinder.bind(ivThumb, thumbnail, R.drawable.default_img);
    }

    //改变状态
    public void setPlayStatus(boolean isplay) {
        ivPlay.setSelected(isplay);
        llStatus.setVisibility(isplay ? View.VISIBLE : View.GONE);
        isDraging = !isplay;
        if (isplay && duration > 0) {
            cancelStartTime();
            startCurrentPlayTimer();
        }
    }

    //设置音频文件参数
    public void setDuration(Music music) {
        if (music != null) {
            cancelStartTime();
            // The same track again keeps the counted position, so resupplying its metadata does
            // not rewind the display.
            if (!musicId.equals(music.getId())) {
                currentProgress = 0;
                currentTime.setText("00:00:00");
            }
            musicId = music.getId();
            duration = music.getDuration();
            if (duration > 0) {
                // Milliseconds to whole seconds: 185000 becomes 185, the bar maximum, shown as
                // 00:03:05.
                duration = duration / 1000;
                mProgress.setMax((int) duration);
                totalTime.setText(timeFormat(duration));
                startCurrentPlayTimer();
                llProgress.setVisibility(View.VISIBLE);
            } else {
                // An unknown length hides the bar but keeps its layout space; no tick is started.
                llProgress.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void cancelStartTime() {
        // A null token removes every queued callback on this handler, including the progress tick.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts ticking after reattach only when a length is known; the tick still checks
        // isDraging, so a paused view stays paused.
        if (duration > 0) {
            cancelStartTime();
            startCurrentPlayTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelStartTime();
        super.onDetachedFromWindow();
    }

    //每次刷新进度条1000毫秒执行一次
    private void startCurrentPlayTimer() {
        handler.postDelayed(currentPlayRunnable, 1000);
    }

    private Runnable currentPlayRunnable = new Runnable() {

        @Override
        public void run() {
            if (!isDraging) {
                currentProgress++;
                mProgress.setProgress(currentProgress);
                // Clamps after the bar update so the label never passes the total; at the end it
                // sits at the total while the tick keeps rescheduling.
                if (currentProgress > duration) {
                    currentProgress = (int) duration;
                }
                currentTime.setText(timeFormat(currentProgress));
                // Rescheduling only inside the not-dragging branch is what ends the chain on pause
                // or drag.
                startCurrentPlayTimer();
            }
        }
    };

    //秒数转换时分秒
    private String timeFormat(long duration) {
        int minute = 0;
        int hour = 0;
        int second = 0;
        if (duration >= 3600) {
            hour = (int) (duration / 3600);
        }
        // Minutes left after whole hours: 3725 gives hour 1, minute 2, second 5, formatted as
        // 01:02:05.
        minute = (int) ((duration - hour * 60 * 60) / 60);
        second = (int) (duration % 60);
        return (hour < 10 ? ("0" + hour) : hour) + ":" + (minute < 10 ? ("0" + minute) : minute) + ":" + (second < 10 ? ("0" + second) : second);
    }

    /**
     * Receives the new play state, true for playing, when the user taps the play button.
     */
    public interface ClickPlayBack {
        void playOrPause(boolean flag);
    }

    /**
     * Created without a Looper argument, so ticks run on the thread that constructed the view.
     */
    private Handler handler = new Handler();
}
