// Stand-in for EasyFloat (com.lzf.easyfloat): a JitPack-only library no registry serves.
// show() inflates the layout into an overlay window (no drag, side snapping or animation) and hands
// the view to OnFloatCallbacks.createdResult so the caller can bind it; floats are kept by tag, and
// a second show with a tag still on screen is refused, as in the library.
package com.lzf.easyfloat;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.lzf.easyfloat.anim.DefaultAnimator;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;

import java.util.HashMap;
import java.util.Map;

public class EasyFloat {
    private static final String DEFAULT_TAG = "default";

    private static final Map<String, FloatWindow> sFloats = new HashMap<>();

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static void dismiss(String tag) {
        dismiss(tag, false);
    }

    /** force：跳过退出动画直接关闭；替身没有动画，两者相同。 */
    public static void dismiss(String tag, boolean force) {
        FloatWindow window = sFloats.remove(tag == null ? DEFAULT_TAG : tag);
        if (window == null) {
            return;
        }
        try {
            window.windowManager.removeView(window.view);
        } catch (RuntimeException ignored) {
            // 视图已不在窗口上
        }
        if (window.callbacks != null) {
            window.callbacks.dismiss();
        }
    }

    /** 隐藏默认 tag 的浮窗。 */
    public static void hide() {
        FloatWindow window = sFloats.get(DEFAULT_TAG);
        if (window == null) {
            return;
        }
        window.view.setVisibility(View.GONE);
        if (window.callbacks != null) {
            window.callbacks.hide(window.view);
        }
    }

    private static class FloatWindow {
        final WindowManager windowManager;
        final View view;
        final OnFloatCallbacks callbacks;

        FloatWindow(WindowManager windowManager, View view, OnFloatCallbacks callbacks) {
            this.windowManager = windowManager;
            this.view = view;
            this.callbacks = callbacks;
        }
    }

    public static class Builder {
        private final Context mContext;
        private int mLayoutId;
        private String mTag;
        private boolean mHasEditText;
        private int mLocationX;
        private int mLocationY;
        private int mGravity = Gravity.TOP | Gravity.START;
        private int mOffsetX;
        private int mOffsetY;
        private OnFloatCallbacks mCallbacks;

        Builder(Context context) {
            mContext = context;
        }

        public Builder setLayout(int layoutId) {
            mLayoutId = layoutId;
            return this;
        }

        public Builder setShowPattern(ShowPattern showPattern) {
            return this;
        }

        public Builder setSidePattern(SidePattern sidePattern) {
            return this;
        }

        public Builder setTag(String tag) {
            mTag = tag;
            return this;
        }

        public Builder setDragEnable(boolean dragEnable) {
            return this;
        }

        public Builder hasEditText(boolean hasEditText) {
            mHasEditText = hasEditText;
            return this;
        }

        public Builder setLocation(int x, int y) {
            mLocationX = x;
            mLocationY = y;
            return this;
        }

        public Builder setGravity(int gravity, int offsetX, int offsetY) {
            mGravity = gravity;
            mOffsetX = offsetX;
            mOffsetY = offsetY;
            return this;
        }

        public Builder setLayoutChangedGravity(int gravity) {
            return this;
        }

        public Builder setAnimator(DefaultAnimator animator) {
            return this;
        }

        public Builder registerCallbacks(OnFloatCallbacks callbacks) {
            mCallbacks = callbacks;
            return this;
        }

        public void show() {
            String tag = mTag == null ? DEFAULT_TAG : mTag;
            if (sFloats.containsKey(tag)) {
                if (mCallbacks != null) {
                    mCallbacks.createdResult(false, "Tag exception. You need to set different EasyFloat tag.", null);
                }
                return;
            }
            View view = LayoutInflater.from(mContext).inflate(mLayoutId, null);
            WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    mHasEditText ? 0 : WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            // 设置了坐标时按左上角坐标摆放，否则按 gravity 和偏移摆放
            if (mLocationX != 0 || mLocationY != 0) {
                params.gravity = Gravity.TOP | Gravity.START;
                params.x = mLocationX;
                params.y = mLocationY;
            } else {
                params.gravity = mGravity;
                params.x = mOffsetX;
                params.y = mOffsetY;
            }
            try {
                windowManager.addView(view, params);
            } catch (RuntimeException e) {
                if (mCallbacks != null) {
                    mCallbacks.createdResult(false, e.getMessage(), view);
                }
                return;
            }
            sFloats.put(tag, new FloatWindow(windowManager, view, mCallbacks));
            if (mCallbacks != null) {
                mCallbacks.createdResult(true, null, view);
                mCallbacks.show(view);
            }
        }
    }
}
