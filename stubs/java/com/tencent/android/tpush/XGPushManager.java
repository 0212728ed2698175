// Stand-in for Tencent XG push (com.tencent.android.tpush): not served by any registry. There is no
// push service here, so registerPush answers onFail on the main thread.
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class XGPushManager {
    private static XGPushNotifactionCallback sNotifactionCallback;

    public static void setNotifactionCallback(XGPushNotifactionCallback callback) {
        // The callback is only kept and never called, since this stub receives no notifications,
        // while the real manager hands each incoming one to it.
        sNotifactionCallback = callback;
    }

    public static void registerPush(Context context, final XGIOperateCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(null, -1, "push service unavailable (stand-in)");
            }
        });
    }
}
