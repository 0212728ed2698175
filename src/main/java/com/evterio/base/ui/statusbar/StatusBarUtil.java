/*
 * Static helpers for a see-through status bar. Call immersive first so content extends under the
 * bar, then setPaddingSmart on the top bar so its content clears the status bar, and darkMode when
 * that bar is light. The methods keep no state, and each ORs its flags into the existing system UI
 * visibility so earlier settings survive.
 */
package com.evterio.base.ui.statusbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏：内容画到状态栏下面 (immersive)，再给顶部的标题栏加上状态栏高度的
 * 上内边距 (setPaddingSmart)，darkMode 让状态栏图标变深色 (用于浅色标题栏)。
 */
public class StatusBarUtil {

    /**
     * 透明状态栏，内容延伸到状态栏下面。
     */
    public static void immersive(Activity activity) {
        Window window = activity.getWindow();
        // A translucent-status flag would make the system draw its own scrim, so it is cleared
        // before the window is told to draw the bar background itself, with a transparent color.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decorView = window.getDecorView();
        // LAYOUT_FULLSCREEN lets content lay out beneath the status bar, and LAYOUT_STABLE keeps
        // the reported insets fixed when bars show or hide.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * 状态栏图标、文字改为深色 (Android 6.0 起)。
     */
    public static void darkMode(Activity activity) {
        // Below API 23 the light-status-bar flag doesn't exist, so the call does nothing there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 给沉浸后位于状态栏下面的 view 加上状态栏高度的上内边距；固定高度的 view 同时加高。
     */
    public static void setPaddingSmart(Context context, View view) {
        if (view == null) {
            return;
        }
        int statusBarHeight = getStatusBarHeight(context);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only a positive height is a fixed pixel size; MATCH_PARENT and WRAP_CONTENT are
        // negative, and zero is skipped. For a 144px bar and a 72px status bar, the height becomes
        // 216px and the top padding grows by 72px, so 144px remains for content. Each call adds
        // the height again, so call it once per view.
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight;
            view.setLayoutParams(lp);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * 状态栏高度 (px)，取不到时为 0。
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // getIdentifier returns 0 when the system dimension is absent, which leaves the result at
        // 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
