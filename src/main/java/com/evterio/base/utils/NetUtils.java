/*
 * Reports whether a network is connected, and whether it is a mobile data network, from
 * ConnectivityManager's active NetworkInfo; any failure counts as no network. The exception is the
 * no-argument form, which assumes a connection while RippleApi has no context yet.
 */
package com.evterio.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evterio.base.RippleApi;

/**
 * 网络状态
 */
public class NetUtils {

    /**
     * 用 RippleApi 的 Context 判断；还没有 Context 时无法判断，按有网络处理
     */
    public static boolean isNetworkAvailable() {
        Context context = RippleApi.getInstance().getContext();
        if (context == null) {
            return true;
        }
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * 当前是否在用移动数据网络
     */
    public static boolean is4G(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Only TYPE_MOBILE counts, so Wi-Fi gives false, and the cellular generation is not
        // checked at all.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            // The application context is used, so the service lookup does not depend on the
            // caller's Activity.
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }
}
