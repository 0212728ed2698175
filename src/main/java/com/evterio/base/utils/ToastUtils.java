/*
 * Shows short toast messages from any thread. Every overload ends in show(Context, String, int).
 * That method drops null contexts and empty text, switches to the application Context, and either
 * shows the toast at once on the main thread or posts it to MAIN_HANDLER. showToast then cancels
 * the previous toast kept in sToast before showing the new one.
 */
package com.evterio.base.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.evterio.base.RippleApi;

/**
 * 短提示。不带 Context 的重载用 RippleApi 里的应用 Context；子线程调用时转到主线程显示。
 * 同一时刻只保留一个 Toast，新的提示替换旧的。
 */
public class ToastUtils {

    /**
     * Bound to the main Looper, so posted work always runs on the UI thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Read and written only inside showToast, which always runs on the main thread, so no locking
     * is involved.
     */
    private static Toast sToast;

    public static void show(String msg) {
        // A gravity of -1 keeps the system default position. The RippleApi Context may be null, in
        // which case nothing is shown.
        show(RippleApi.getInstance().getContext(), msg, -1);
    }

    public static void show(int resId) {
        show(RippleApi.getInstance().getContext(), resId);
    }

    /**
     * @param isCenter true 时居中显示 (登录页软键盘弹起时不被挡住)
     */
    public static void show(String msg, boolean isCenter) {
        show(RippleApi.getInstance().getContext(), msg, isCenter ? Gravity.CENTER : -1);
    }

    public static void show(Context context, String msg) {
        show(context, msg, -1);
    }

    public static void show(Context context, int resId) {
        if (context == null) {
            return;
        }
        show(context, context.getString(resId), -1);
    }

    /**
     * @param gravity 显示位置，如 Gravity.CENTER；-1 为系统默认位置
     */
    public static void show(Context context, final String msg, final int gravity) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // Using the application Context keeps the toast from holding on to an Activity after it
        // closes.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showToast(appContext, msg, gravity);
        } else {
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    showToast(appContext, msg, gravity);
                }
            });
        }
    }

    private static void showToast(Context context, String msg, int gravity) {
        // Cancelling first means rapid calls replace the visible toast instead of queuing behind
        // it.
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        if (gravity != -1) {
            // The offsets are zero, so the toast sits exactly at the requested gravity.
            sToast.setGravity(gravity, 0, 0);
        }
        sToast.show();
    }
}
