/*
 * Shows the time left as days plus zero-padded hours, minutes and seconds, and reports when it
 * reaches zero. setTime stores an absolute end time on the elapsed-realtime clock and starts a
 * one-second CountDownTimer. Detaching the view cancels the timer but keeps endTime, so attaching
 * it again restarts from whatever time is left, or finishes at once if the end has passed. endTime
 * and timer are shared by setTime, the timer callbacks and the attach and detach hooks.
 */
package com.evterio.ui.countdown;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.ui.R;

import java.util.Locale;

/**
 * 倒计时控件：显示 天 时 分 秒，每秒刷新，到时回调 FinishListener
 */
public class CountDownView extends LinearLayout {

    private static final long ONE_SECOND = 1000L;

    private TextView dayView;
    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;

    private CountDownTimer timer;
    /**
     * 倒计时结束的时刻（SystemClock.elapsedRealtime），没有进行中的倒计时为0
     */
    private long endTime = 0;
    private FinishListener finishListener;

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.ui_count_down_view, this, true);
        dayView = findViewById(R.id.ui_count_down_day);
        hourView = findViewById(R.id.ui_count_down_hour);
        minuteView = findViewById(R.id.ui_count_down_minute);
        secondView = findViewById(R.id.ui_count_down_second);
        showTime(0);
    }

    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    /**
     * 开始倒计时，替换正在进行的倒计时
     *
     * @param time 剩余毫秒数；不大于0时显示0并立即回调结束
     */
    public void setTime(long time) {
        // Any running timer is stopped first so that two timers never update the same views.
        // endTime is cleared so that a zero or negative time leaves nothing for onAttachedToWindow
        // to resume.
        cancel();
        endTime = 0;
        if (time <= 0) {
            showTime(0);
            if (finishListener != null) {
                finishListener.onFinish();
            }
            return;
        }
        // elapsedRealtime keeps counting during sleep and ignores wall-clock changes, so the
        // stored end time stays valid while the view is detached.
        endTime = SystemClock.elapsedRealtime() + time;
        start(time);
    }

    private void start(long time) {
        showTime(time);
        // onFinish clears timer and endTime before it calls the listener, so a later attach does
        // not restart a countdown that has already finished.
        timer = new CountDownTimer(time, ONE_SECOND) {
            @Override
            public void onTick(long millisUntilFinished) {
                showTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                timer = null;
                endTime = 0;
                showTime(0);
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
        };
        timer.start();
    }

    private void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 不足一秒按一秒显示
     */
    private void showTime(long millis) {
        // The value is rounded up: 1500 ms shows 2 seconds, 1 ms shows 1, and only 0 shows 0.
        // Example: 90061000 ms is 90061 s, which shows as 1 day, 01 hours, 01 minutes and 01
        // second.
        long totalSeconds = (millis + ONE_SECOND - 1) / ONE_SECOND;
        long days = totalSeconds / 86400;
        long hours = totalSeconds % 86400 / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        dayView.setText(String.valueOf(days));
        hourView.setText(String.format(Locale.CHINA, "%02d", hours));
        minuteView.setText(String.format(Locale.CHINA, "%02d", minutes));
        secondView.setText(String.format(Locale.CHINA, "%02d", seconds));
    }

    /**
     * 重新显示时接着倒计时（离开窗口期间计时照走）
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A non-zero endTime with no timer means the view was detached during a countdown. A timer
        // started before the first attach is still running, so it is left as it is.
        if (endTime > 0 && timer == null) {
            long left = endTime - SystemClock.elapsedRealtime();
            if (left > 0) {
                start(left);
            } else {
                endTime = 0;
                showTime(0);
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // endTime is kept here so that onAttachedToWindow can resume the countdown.
        cancel();
    }

    public interface FinishListener {
        void onFinish();
    }
}
