/*
 * Clips the image to a rounded rectangle before drawing when a radius is set, rounding either all
 * four corners or only the top two, chosen by topRadius.
 */
package com.evterio.news.baseview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 带圆角的ImageView 圆角大小可调，可以选择：全部圆角，仅上方圆角
 */

public class RoundAngleImageView extends AppCompatImageView {


    /**
     * 圆角大小*
     */
    public int radius = 0;
    /**
     * 是否仅顶部圆角*
     */
    public boolean topRadius = false;

    public RoundAngleImageView(Context context) {
        this(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setIsTopRadius(boolean isTopRadius) {
        this.topRadius = isTopRadius;
    }

    /**
     * 按圆角裁剪后再绘制*
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if(radius > 0){
            Path path = new Path();
            // addRoundRect takes x,y radius pairs for top-left, top-right, bottom-right,
            // bottom-left, so the top-only array rounds the first two corners and leaves the
            // bottom ones square. The setters only store values, so a change shows on the next
            // draw.
            path.addRoundRect(new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()), topRadius ? new float[]{radius, radius, radius, radius, 0, 0, 0, 0} : new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, Path.Direction.CW);
            canvas.clipPath(path);
        }
        // With a radius of 0 or less no clip is set and the image draws normally.
        super.onDraw(canvas);
    }
}
