/*
 * Clips the inherited network image to an oval that fills the view's bounds. A square view
 * therefore shows a circle and a wider view shows an ellipse.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * 圆形(椭圆)的网络图片，如用户头像、评论标题图
 */
public class NetImageViewE extends NetImageViewX {

    /**
     * Reused on every frame so that no Path is allocated while drawing. draw resets it first, or
     * ovals from earlier frames would add up in the clip.
     */
    private final Path clipPath = new Path();

    public NetImageViewE(Context context) {
        super(context);
    }

    public NetImageViewE(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetImageViewE(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void draw(Canvas canvas) {
        clipPath.reset();
        clipPath.addOval(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        canvas.save();
        // Clipping in draw rather than onDraw also clips the background that NetImageViewX sets.
        // save and restore keep the clip from affecting later drawing on the same canvas.
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restore();
    }
}
