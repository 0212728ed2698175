/*
 * Draws a rectangle filled from the left edge to a percentage of the view's width, in red unless
 * setColor is called. onSizeChanged stores the size that onDraw reads, and setProgress stores the
 * percentage and requests a redraw.
 */
package com.evterio.news.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ProgressView extends View {
    private Paint mPaint;
    private int progress;
    private int mWidth;
    private int mHeight;
    public ProgressView(Context context) {
        this(context,null);
    }

    public ProgressView(Context context, @androidx.annotation.Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ProgressView(Context context, @androidx.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(10);
        mPaint.setColor(Color.RED);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mWidth=w;
        mHeight=h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The multiply and divide happen in int before conversion to float. For example, width 250
        // at 33 gives 8250 / 100 = 82, and the fraction is dropped.
        float realwidth=mWidth*progress/100;
        canvas.drawRect(0,0,realwidth,mHeight,mPaint);
        super.onDraw(canvas);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * Does not call invalidate, so the new color only appears on the next redraw, for example
     * after setProgress.
     */
    public void setColor(int color) {
        mPaint.setColor(color);
    }
}
