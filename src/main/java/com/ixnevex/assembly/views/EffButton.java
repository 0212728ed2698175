/*
 * A button whose background swaps between two drawables while pressed. Callers set normalDrawable
 * and pressDrawable, then call updateEffDrawable to build a state-list background from them.
 * setTint can then wrap that background with one color per state. Disabling the button also fades
 * it to half opacity.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * 有按下效果的按钮：背景在平时用 normalDrawable、按下时用 pressDrawable(updateEffDrawable 生效)，
 * setTint 给两种状态着色；不可用时半透明。
 */
public class EffButton extends AppCompatButton {

    /**
     * Assigning these has no visible effect until updateEffDrawable runs.
     */
    public Drawable normalDrawable;
    public Drawable pressDrawable;

    public EffButton(Context context) {
        super(context);
    }

    public EffButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EffButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 按 normalDrawable/pressDrawable 重建背景
     */
    public void updateEffDrawable() {
        StateListDrawable background = new StateListDrawable();
        if (pressDrawable != null) {
            // The pressed entry must come first: StateListDrawable takes the first matching entry,
            // and the empty state set matches any state.
            background.addState(new int[]{android.R.attr.state_pressed}, pressDrawable.mutate());
        }
        if (normalDrawable != null) {
            background.addState(new int[]{}, normalDrawable.mutate());
        }
        setBackground(background);
    }

    /**
     * 平时与按下时的背景颜色
     */
    public void setTint(int normalColor, int pressColor) {
        if (getBackground() == null) {
            return;
        }
        // Same order for the colors: pressed first, then the catch-all.
        ColorStateList colors = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}},
                new int[]{pressColor, normalColor});
        // Wraps whatever background is current, so call this after updateEffDrawable; rebuilding
        // the background later drops the tint.
        Drawable wrapped = DrawableCompat.wrap(getBackground().mutate());
        DrawableCompat.setTintList(wrapped, colors);
        setBackground(wrapped);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.5f);
    }
}
