// Stand-in for the Umeng common SDK (com.umeng.commonsdk): no registry serves it, and analytics/push
// need no real work here. Only the members the app calls.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    private static final String TAG = "UMConfigure";

    /** 设备类型：手机 */
    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean sLogEnabled = false;

    public static void setLogEnabled(boolean enabled) {
        sLogEnabled = enabled;
    }

    public static void preInit(Context context, String appKey, String channel) {
        if (sLogEnabled) {
            Log.d(TAG, "preInit appKey=" + appKey + " channel=" + channel);
        }
    }

    /**
     * Does nothing beyond optional logging and ignores pushSecret, unlike the real SDK, which
     * starts its services here.
     */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        if (sLogEnabled) {
            Log.d(TAG, "init appKey=" + appKey + " channel=" + channel + " deviceType=" + deviceType);
        }
    }
}
