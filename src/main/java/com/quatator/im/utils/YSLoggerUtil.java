/*
 * Static helpers that write error-level messages to the Android log, under the fixed tag "YSIM"
 * unless the caller passes a tag.
 */
package com.quatator.im.utils;

import android.util.Log;

/**
 * IM 日志工具
 */
public class YSLoggerUtil {

    private static final String TAG = "YSIM";

    private YSLoggerUtil() {
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches the log call.
        Log.e(tag, String.valueOf(msg));
    }
}
