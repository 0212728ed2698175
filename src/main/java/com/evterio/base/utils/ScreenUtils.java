/*
 * Classifies the display by aspect ratio using the full physical screen size, and offers a dp
 * conversion that forwards to DPUtils.
 */
package com.evterio.base.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕工具。isAllScreenDevice 的结果与启动页配置里的 phoneType 对比。
 */
public class ScreenUtils {

    /**
     * 长宽比达到这个值算全面屏 (18:9 附近)。
     */
    private static final float ALL_SCREEN_RATIO = 1.97f;

    public static int dpToPx(Context context, float dp) {
        return DPUtils.dp2px(context, dp);
    }

    /**
     * 全面屏返回 "fullScreen"，其他返回 "common"。
     */
    public static String isAllScreenDevice(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics includes the status and navigation bars, so the ratio reflects the whole
        // panel.
        wm.getDefaultDisplay().getRealMetrics(dm);
        // Taking min and max makes the result the same in portrait and landscape.
        float width = Math.min(dm.widthPixels, dm.heightPixels);
        float height = Math.max(dm.widthPixels, dm.heightPixels);
        // Example: 1080 by 2160 gives 2.0 and is fullScreen, while 1080 by 1920 gives about 1.78
        // and is common. A zero width skips the division.
        if (width > 0 && height / width >= ALL_SCREEN_RATIO) {
            return "fullScreen";
        }
        return "common";
    }
}
