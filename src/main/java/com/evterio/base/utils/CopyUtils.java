/*
 * Puts plain text on the system clipboard under the label "text". Does nothing when the context or
 * clipboard service is missing, and copies "" for null content.
 */
package com.evterio.base.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 复制文字到剪贴板 (提示由调用处自己给出)。
 */
public class CopyUtils {

    public static void copy(Context context, String content) {
        if (context == null) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            return;
        }
        cm.setPrimaryClip(ClipData.newPlainText("text", content == null ? "" : content));
    }
}
