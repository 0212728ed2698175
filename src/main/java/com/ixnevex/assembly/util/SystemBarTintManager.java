/*
 * Tints the system bars by laying two plain views over the window's DecorView: one at the top, as
 * tall as the status bar, and one at the bottom, as tall as the navigation bar. The constructor
 * builds both and attaches them hidden. The enable setters show or hide them and the color setters
 * paint them. The color only shows if the window draws its bars translucent, which this class does
 * not set up.
 */
package com.ixnevex.assembly.util;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 状态栏/导航栏着色：在透明状态栏(导航栏)的窗口上，于 DecorView 的顶部(底部)各放一块与系统栏
 * 同高的色块，开关色块即开关着色。
 */
public class SystemBarTintManager {

    private final View mStatusBarTintView;
    private final View mNavBarTintView;

    public SystemBarTintManager(Activity activity) {
        ViewGroup decorViewGroup = (ViewGroup) activity.getWindow().getDecorView();
        Resources res = activity.getResources();

        mStatusBarTintView = new View(activity);
        FrameLayout.LayoutParams statusParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, getInternalDimension(res, "status_bar_height"));
        // Gravity takes effect because DecorView is a FrameLayout, which reads
        // FrameLayout.LayoutParams.
        statusParams.gravity = Gravity.TOP;
        mStatusBarTintView.setLayoutParams(statusParams);
        // Hidden until enabled, so building the manager alone changes nothing on screen.
        mStatusBarTintView.setVisibility(View.GONE);
        // Added as the last child, so it draws above the page content.
        decorViewGroup.addView(mStatusBarTintView);

        mNavBarTintView = new View(activity);
        FrameLayout.LayoutParams navParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, getInternalDimension(res, "navigation_bar_height"));
        navParams.gravity = Gravity.BOTTOM;
        mNavBarTintView.setLayoutParams(navParams);
        mNavBarTintView.setVisibility(View.GONE);
        decorViewGroup.addView(mNavBarTintView);
    }

    /**
     * 开关状态栏着色
     */
    public void setStatusBarTintEnabled(boolean enabled) {
        mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * 开关导航栏着色
     */
    public void setNavigationBarTintEnabled(boolean enabled) {
        mNavBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * 状态栏颜色(0 为全透明)
     */
    public void setStatusBarTintColor(int color) {
        mStatusBarTintView.setBackgroundColor(color);
    }

    /**
     * 导航栏颜色
     */
    public void setNavigationBarTintColor(int color) {
        mNavBarTintView.setBackgroundColor(color);
    }

    private static int getInternalDimension(Resources res, String key) {
        int resourceId = res.getIdentifier(key, "dimen", "android");
        // getIdentifier returns 0 for an unknown name. The tint view then has zero height and
        // never shows.
        return resourceId > 0 ? res.getDimensionPixelSize(resourceId) : 0;
    }
}
