/*
 * Posts runnables to a single Handler bound to the main looper, so work handed in from any thread
 * runs on the UI thread.
 */
package com.evterio.base.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程 Handler
 */
public class HandlerUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }

    public static void postDelay(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }

    public static void clearRunnable(Runnable runnable) {
        if (runnable != null) {
            HANDLER.removeCallbacks(runnable);
        }
    }

    /**
     * 移除所有待执行的任务
     */
    public static void clear() {
        // A null token removes every pending callback and message on this shared handler,
        // including ones posted by other callers.
        HANDLER.removeCallbacksAndMessages(null);
    }
}
