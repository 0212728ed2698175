/*
 * Logs a debug line only in RippleApi debug mode, using the tag "DP" for a null tag and "null" for
 * a null message.
 */
package com.evterio.base.utils;

import android.util.Log;

import com.evterio.base.RippleApi;

/**
 * 调试日志：只在 RippleApi.isDebug() 为 true 时输出
 */
public class DP {

    public static void d(String tag, String msg) {
        if (RippleApi.getInstance().isDebug()) {
            Log.d(tag == null ? "DP" : tag, String.valueOf(msg));
        }
    }
}
