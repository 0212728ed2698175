/*
 * A button whose background becomes a state list built from two public drawables: pressDrawable
 * for the pressed state and normalDrawable for every other state. Callers assign the fields and
 * then call updateEffDrawable. Changing a field later has no effect until the method is called
 * again.
 */
package com.evterio.usercenter.baseview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 按钮：设置 normalDrawable / pressDrawable 后调用 updateEffDrawable，按下和平时用各自的背景
 */
public class EffButton extends Button {

    public Drawable normalDrawable;
    public Drawable pressDrawable;

    public EffButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EffButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 按当前的两个背景重建按下效果；都为空时不改背景
     */
    public void updateEffDrawable() {
        if (normalDrawable == null && pressDrawable == null) {
            return;
        }
        StateListDrawable drawable = new StateListDrawable();
        if (pressDrawable != null) {
            drawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        }
        if (normalDrawable != null) {
            // An empty state set matches any state, so it is added after the pressed entry;
            // StateListDrawable uses the first entry that matches.
            drawable.addState(new int[]{}, normalDrawable);
        }
        setBackground(drawable);
    }
}
