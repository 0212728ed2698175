// Stand-in for the JPush Android client (cn.jpush.android.ups): no registry serves it. Without a
// push channel, turning push on or off answers a failed result (no token, code -1) on the main thread.
package cn.jpush.android.ups;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushUPSManager {
    private static final int RESULT_UNAVAILABLE = -1;

    public static void turnOnPush(Context context, UPSTurnCallBack callBack) {
        answer(callBack);
    }

    public static void turnOffPush(Context context, UPSTurnCallBack callBack) {
        answer(callBack);
    }

    private static void answer(final UPSTurnCallBack callBack) {
        if (callBack == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onResult(new TokenResult(null, RESULT_UNAVAILABLE));
            }
        });
    }
}
