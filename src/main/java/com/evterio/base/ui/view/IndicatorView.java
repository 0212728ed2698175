/*
 * Draws a row of dots, one per item, with the current dot in the selected color and the rest in
 * the normal color. setIndicatorCount and setCurrentIndicator update the two counters, and both
 * measuring and drawing take their sizes from the 3dp radius and 6dp gap.
 */
package com.evterio.base.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播页面的圆点指示器
 */
public class IndicatorView extends View {

    private int mCount = 0;
    private int mCurrent = 0;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mNormalColor = Color.parseColor("#CCCCCC");
    private final int mSelectedColor = Color.parseColor("#F23636");
    private final float mRadius;
    private final float mSpace;

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mSpace = 6 * density;
    }

    public void setIndicatorCount(int count) {
        mCount = Math.max(0, count);
        // A current index that no longer fits the new count goes back to 0.
        if (mCurrent >= mCount) {
            mCurrent = 0;
        }
        // Layout is requested because the measured width depends on the count.
        requestLayout();
        invalidate();
    }

    public void setCurrentIndicator(int current) {
        // Positions past the end (e.g. from a looping pager) are folded back into range.
        mCurrent = mCount > 0 ? current % mCount : 0;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With 3 dots at density 2 (radius 6px, gap 12px), the content is 3*12 + 2*12 = 60px wide
        // and 12px tall before padding; resolveSize then applies the parent's constraints.
        int contentWidth = (int) (mCount * mRadius * 2 + Math.max(0, mCount - 1) * mSpace)
                + getPaddingLeft() + getPaddingRight();
        int contentHeight = (int) (mRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(contentWidth, widthMeasureSpec), resolveSize(contentHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no dots there is nothing to draw, which also avoids a negative gap count below.
        if (mCount <= 0) {
            return;
        }
        float totalWidth = mCount * mRadius * 2 + (mCount - 1) * mSpace;
        // The dots are centered as a group in the full view width, and the first center sits one
        // radius in from the group's left edge.
        float x = (getWidth() - totalWidth) / 2 + mRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < mCount; i++) {
            mPaint.setColor(i == mCurrent ? mSelectedColor : mNormalColor);
            canvas.drawCircle(x, y, mRadius, mPaint);
            x += mRadius * 2 + mSpace;
        }
    }
}
