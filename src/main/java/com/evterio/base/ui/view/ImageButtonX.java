/*
 * Image button whose icon tint follows the press and selection state through a ColorStateList
 * built by setTint.
 */
package com.evterio.base.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.widget.ImageViewCompat;

/**
 * 可按状态着色的ImageButton（标题栏返回键等）
 */
public class ImageButtonX extends AppCompatImageButton {

    public ImageButtonX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageButtonX(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置图标颜色
     *
     * @param normalColor  普通状态颜色
     * @param pressedColor 按下或选中时的颜色
     */
    public void setTint(int normalColor, int pressedColor) {
        // ColorStateList uses the first state set that matches, and the empty set matches
        // everything, so it must stay last; pressed or selected draws pressedColor, and anything
        // else draws normalColor.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_selected},
                new int[]{}
        };
        // Colors line up by index with the state sets above.
        int[] colors = new int[]{pressedColor, pressedColor, normalColor};
        ImageViewCompat.setImageTintList(this, new ColorStateList(states, colors));
    }
}
