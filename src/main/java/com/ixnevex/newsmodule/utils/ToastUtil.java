/*
 * Shows short toasts, and does nothing when the context, or the text for the string overload, is
 * null.
 */
package com.ixnevex.newsmodule.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示。context 为空时不提示。
 */
public class ToastUtil {

    /**
     * Only a null context is guarded here, and the resource id is passed straight to Toast.
     */
    public static void show(Context context, int resId) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String text) {
        if (context == null || text == null) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
