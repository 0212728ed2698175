/*
 * Opens a full-screen image preview over an Activity's content view from a list of image URLs. The
 * constructor records the screen size and the content FrameLayout. Each show call wraps every URL
 * with its index and a centred starting rectangle, then builds a new PreviewLayout. It clamps the
 * start position, starts the scale-up animation and adds the layout to the container. The layout
 * is held in a static field, so the static hide and isVisvible act on whichever layout any
 * instance showed last.
 */
package com.evterio.base.utils.imageShower;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片查看器
 * <p>
 * 入口工具类
 */
public class ImageShowerUtil {
    private Activity mActivity;
    /**
     * Replaced on each call to show, so only the URLs of the latest call are listed.
     */
    private List<ThumbViewInfo> mThumbViewInfoList = new ArrayList<>();
    /**
     * Screen size in pixels, read once in the constructor and never reassigned, so a later
     * rotation does not change it.
     */
    private int screenWidth, screenHeight;
    private FrameLayout mContentContainer;

    private static PreviewLayout mPreviewLayout;

    public ImageShowerUtil(Activity activity) {
        mActivity = activity;
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        mContentContainer = (FrameLayout) activity.findViewById(android.R.id.content);
    }

    public void show(List<String> urls, int position) {
        mThumbViewInfoList = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            ThumbViewInfo info = new ThumbViewInfo(urls.get(i), i);
            Rect bounds = new Rect();
            // A 100-pixel square centred on screen: at 1080x1920 it spans left 490, top 910, right
            // 590, bottom 1010.
            bounds.left = screenWidth / 2 - 50;
            bounds.top = screenHeight / 2 - 50;
            bounds.right = screenWidth / 2 + 50;
            bounds.bottom = screenHeight / 2 + 50;
            info.setBounds(bounds);
            mThumbViewInfoList.add(info);
        }
        mPreviewLayout = new PreviewLayout(mActivity);
        // Out-of-range positions fall back to the first image; for example, position 5 with five
        // URLs becomes 0.
        if (position >= urls.size() || position < 0) {
            position = 0;
        }
        mPreviewLayout.setData(mThumbViewInfoList, position);
        mPreviewLayout.startScaleUpAnimation();
        mContentContainer.addView(mPreviewLayout);
    }

    public void show(List<String> urls, int position, CloseListener listener) {
        mThumbViewInfoList = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            ThumbViewInfo info = new ThumbViewInfo(urls.get(i), i);
            Rect bounds = new Rect();
            bounds.left = screenWidth / 2 - 50;
            bounds.top = screenHeight / 2 - 50;
            bounds.right = screenWidth / 2 + 50;
            bounds.bottom = screenHeight / 2 + 50;
            info.setBounds(bounds);
            mThumbViewInfoList.add(info);
        }
        mPreviewLayout = new PreviewLayout(mActivity);
        if (position >= urls.size() || position < 0) {
            position = 0;
        }
        mPreviewLayout.setData(mThumbViewInfoList, position);
        mPreviewLayout.startScaleUpAnimation();
        // Same steps as the two-argument show, plus the close listener registered on the new
        // layout.
        mPreviewLayout.setCloseListener(listener);
        mContentContainer.addView(mPreviewLayout);
    }

    /**
     * 关闭
     *
     * @return true:已经执行关闭   false:当前未展示
     */
    public static boolean hide() {
        if (null != mPreviewLayout) {
            mPreviewLayout.startScaleDownAnimation();
            // Cleared right after the close animation starts, so isVisvible reports false from
            // here on and a second hide returns false.
            mPreviewLayout = null;
            return true;
        }
        return false;
    }

    /**
     * 当前是否展示中
     *
     * @return true，展示中   false，未展示
     */
    public static boolean isVisvible() {
        if (null == mPreviewLayout) {
            return false;
        }
        return mPreviewLayout.isShow();
    }
}
