// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.utils): no registry serves it.
// The library's debug log switch.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {
    private static final String LOG_TAG = "GSYVideoPlayer";

    private static boolean DEBUG_TAG = false;

    public static void enable() {
        DEBUG_TAG = true;
    }

    public static void printfLog(String log) {
        if (DEBUG_TAG && log != null) {
            Log.i(LOG_TAG, log);
        }
    }

    public static void printfWarning(String log) {
        if (DEBUG_TAG && log != null) {
            Log.w(LOG_TAG, log);
        }
    }

    public static void printfError(String log) {
        if (DEBUG_TAG && log != null) {
            Log.e(LOG_TAG, log);
        }
    }

    public static void printfError(String tag, String log) {
        if (DEBUG_TAG && log != null) {
            Log.e(tag, log);
        }
    }
}
