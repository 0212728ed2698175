/*
 * Draws a grey vertical timeline with a dot near the top behind its children, and raises the left
 * padding so children do not overlap it.
 */
package com.evterio.news.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 左边带一条时间轴竖线和圆点的 RelativeLayout，子 View 留出时间轴的位置（paddingLeft）
 */
public class TimeLineRelativeLayout extends RelativeLayout {

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mLineX;
    private final float mDotRadius;

    public TimeLineRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeLineRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // Line at 8dp and dot radius 3dp; e.g. at density 2 the line sits at x 16 px and the dot
        // has a radius of 6 px.
        mLineX = 8 * density;
        mDotRadius = 3 * density;
        mLinePaint.setColor(Color.parseColor("#dddddd"));
        mLinePaint.setStrokeWidth(density);
        // ViewGroups skip onDraw by default; without this the line and dot would not appear.
        setWillNotDraw(false);
        // Left padding is raised to at least 16dp; a larger value from XML is kept.
        if (getPaddingLeft() < (int) (16 * density)) {
            setPadding((int) (16 * density), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(mLineX, 0, mLineX, getHeight(), mLinePaint);
        // The dot is centred four radii down, 12dp from the top, and is filled because the paint
        // keeps the default fill style.
        canvas.drawCircle(mLineX, mDotRadius * 4, mDotRadius, mLinePaint);
    }
}
