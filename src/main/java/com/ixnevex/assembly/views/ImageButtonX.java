/*
 * An image button that shows normalImg normally and pressImg while pressed. The two public fields
 * feed updateEffDrawable, which builds a state-list image from them. setTint then wraps the
 * current image with one color per state, and a later updateEffDrawable replaces that tinted
 * image.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * 有按下效果的图片按钮：平时显示 normalImg、按下时显示 pressImg(updateEffDrawable 生效)，setTint 给两种状态着色
 */
public class ImageButtonX extends AppCompatImageButton {

    /**
     * Changes to these fields only show after updateEffDrawable.
     */
    public Drawable normalImg;
    public Drawable pressImg;

    public ImageButtonX(Context context) {
        super(context);
    }

    public ImageButtonX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageButtonX(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 按 normalImg/pressImg 重建图片
     */
    public void updateEffDrawable() {
        StateListDrawable drawable = new StateListDrawable();
        if (pressImg != null) {
            // Added before the empty-state entry, because the first matching entry wins and an
            // empty set matches everything. With both fields null, the image is an empty state
            // list.
            drawable.addState(new int[]{android.R.attr.state_pressed}, pressImg.mutate());
        }
        if (normalImg != null) {
            drawable.addState(new int[]{}, normalImg.mutate());
        }
        setImageDrawable(drawable);
    }

    /**
     * 平时与按下时的图片颜色
     */
    public void setTint(int normalColor, int pressColor) {
        if (getDrawable() == null) {
            return;
        }
        ColorStateList colors = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}},
                new int[]{pressColor, normalColor});
        // mutate() keeps the tint off other drawables loaded from the same resource.
        Drawable wrapped = DrawableCompat.wrap(getDrawable().mutate());
        DrawableCompat.setTintList(wrapped, colors);
        setImageDrawable(wrapped);
    }
}
