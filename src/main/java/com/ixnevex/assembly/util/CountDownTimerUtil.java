/*
 * Counts down on the main thread. start() fixes an end time on the elapsed-realtime clock and
 * posts the tick runnable, which reports the time left and reposts itself until that time passes,
 * then calls onFinish once. The cancelled flag is shared by start, cancel and tick, and it stops a
 * queued tick from continuing.
 */
package com.ixnevex.assembly.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 倒计时(在主线程回调)：每隔 countDownInterval 回调 onTick(剩余毫秒)，结束时回调 onFinish；
 * cancel 之后不再回调，可以再次 start 从头开始。
 */
public abstract class CountDownTimerUtil {

    private final long millisInFuture;
    private final long countDownInterval;
    private long stopTimeInFuture;
    private boolean cancelled = false;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            // elapsedRealtime keeps counting in deep sleep and ignores wall-clock changes.
            long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();
            if (millisLeft <= 0) {
                cancelled = true;
                onFinish();
            } else {
                onTick(millisLeft);
                // The last wait is cut to the time left. With 10000 ms and a 3000 ms step, onTick
                // sees about 10000, 7000, 4000 and 1000, and one 1000 ms wait then leads to
                // onFinish without overshooting.
                handler.postDelayed(this, Math.min(countDownInterval, millisLeft));
            }
        }
    };

    public CountDownTimerUtil(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public final synchronized void start() {
        // Drops any tick still queued from an earlier run, so a restart never runs two chains at
        // once.
        handler.removeCallbacks(tick);
        cancelled = false;
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        handler.post(tick);
    }

    public final synchronized void cancel() {
        cancelled = true;
        handler.removeCallbacks(tick);
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();
}
