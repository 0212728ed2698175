/*
 * Wraps android.util.Log at debug, info and error levels. It replaces a null tag with "OnAir" and
 * a null message with "null", so Log is never passed null.
 */
package com.evterio.base.utils;

import android.util.Log;

/**
 * 日志，消息为 null 时打印 "null"
 */
public class Logger {
    private static final String TAG = "OnAir";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag(tag), String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag(tag), String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        // Log.e appends the Throwable's stack trace to the error line.
        Log.e(tag(tag), String.valueOf(msg), tr);
    }

    private static String tag(String tag) {
        return tag == null ? TAG : tag;
    }
}
