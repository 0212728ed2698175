/*
 * ImageView that clips its own drawing to a rounded rectangle. setRadius and setIsTopRadius store
 * the shape and invalidate the view. onDraw then converts the dp radius to pixels, builds the path
 * for the current size and clips the image drawing to it.
 */
package com.evterio.base.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆角ImageView：全部圆角或仅上方两个角圆角，圆角大小单位为dp
 */
public class RoundAngleImageView2 extends AppCompatImageView {

    /**
     * 圆角大小，dp
     */
    private int radius = 0;
    /**
     * 是否仅顶部圆角
     */
    private boolean topRadius = false;
    /**
     * Path and rect are reused across draws and rebuilt each time, so size changes are picked up
     * without allocating new objects.
     */
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RoundAngleImageView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleImageView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public void setIsTopRadius(boolean isTopRadius) {
        this.topRadius = isTopRadius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radius > 0) {
            // The dp radius is scaled by screen density: radius 8 at density 3.0 gives 24 pixels.
            float r = radius * getResources().getDisplayMetrics().density;
            path.reset();
            rect.set(0, 0, getWidth(), getHeight());
            // Radii are x/y pairs for top-left, top-right, bottom-right, bottom-left.
            path.addRoundRect(rect, topRadius ? new float[]{r, r, r, r, 0, 0, 0, 0}
                    : new float[]{r, r, r, r, r, r, r, r}, Path.Direction.CW);
            // The clip is saved and restored around super.onDraw so it affects only the image
            // drawing and not anything drawn on the canvas afterwards.
            int save = canvas.save();
            canvas.clipPath(path);
            super.onDraw(canvas);
            canvas.restoreToCount(save);
            return;
        }
        // A radius of zero or below draws without clipping.
        super.onDraw(canvas);
    }
}
