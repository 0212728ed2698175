/*
 * Draws an image view clipped to rounded corners and can lay a blurred, translucent dark layer
 * over it. onDraw rebuilds the clip path from the current size on every draw, so the corners
 * follow any resize. setBlurRadius prepares the overlay paint that onDraw uses.
 */
package com.evterio.news.utils;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆角图片（圆角 4dp）；setBlurRadius 后边缘按该半径做模糊过渡
 */
public class MyRoundedImageView extends AppCompatImageView {

    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    /**
     * 4dp in pixels, fixed at construction; e.g. 8 px at density 2.
     */
    private final float mCornerRadius;
    private Paint mBlurPaint;
    private int mBlurRadius;

    public MyRoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCornerRadius = 4 * context.getResources().getDisplayMetrics().density;
        // Center crop fills the whole view, so the rounded clip always cuts through the image.
        setScaleType(ScaleType.CENTER_CROP);
    }

    /**
     * 模糊半径（像素），0 为不模糊
     */
    public void setBlurRadius(int blurRadius) {
        // Negative radii are clamped to 0, which turns the overlay off.
        mBlurRadius = Math.max(0, blurRadius);
        if (mBlurRadius > 0) {
            // BlurMaskFilter 只在软件绘制下生效
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            mBlurPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mBlurPaint.setMaskFilter(new BlurMaskFilter(mBlurRadius, BlurMaskFilter.Blur.INNER));
        } else {
            mBlurPaint = null;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRect.set(0, 0, getWidth(), getHeight());
        mClipPath.reset();
        mClipPath.addRoundRect(mRect, mCornerRadius, mCornerRadius, Path.Direction.CW);
        // Saving and restoring to this count keeps the clip from applying to anything drawn after
        // onDraw.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        if (mBlurPaint != null) {
            // 边缘的模糊遮罩
            mBlurPaint.setColor(0x66000000);
            // The overlay covers the whole rect; its visible shape comes from the INNER blur
            // filter set in setBlurRadius.
            canvas.drawRect(mRect, mBlurPaint);
        }
        canvas.restoreToCount(save);
    }
}
