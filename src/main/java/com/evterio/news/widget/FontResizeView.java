/*
 * Draws a horizontal line with four evenly spaced ticks and labels, plus a red circle on the
 * selected tick. While the finger is down, each touch moves the circle to the nearest tick. The
 * listener is told the level only once, when the finger lifts. setFontLevel changes the level from
 * code without calling the listener.
 */
package com.evterio.news.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字号选择条：四档（小、标准、大、超大，对应 0 到 3），点按或拖动选中一档，
 * 选中后通过 OnFontChangeListener 告诉页面。
 */
public class FontResizeView extends View {

    private static final String[] LABELS = {"小", "标准", "大", "超大"};

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    /**
     * Starts at 1, the standard size, until setFontLevel or a touch changes it.
     */
    private int mFontLevel = 1;
    private OnFontChangeListener mListener;

    public FontResizeView(Context context) {
        this(context, null);
    }

    public FontResizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mLinePaint.setColor(Color.parseColor("#999999"));
        mLinePaint.setStrokeWidth(mDensity);
        mTextPaint.setColor(Color.parseColor("#333333"));
        mTextPaint.setTextSize(14 * mDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mThumbPaint.setColor(Color.parseColor("#e83636"));
    }

    public void setOnFontChangeListener(OnFontChangeListener listener) {
        this.mListener = listener;
    }

    /**
     * 当前选中的档（0 到 3）
     */
    public void setFontLevel(int fontLevel) {
        // Clamps into 0..3, so 5 becomes 3 and -2 becomes 0.
        mFontLevel = Math.max(0, Math.min(LABELS.length - 1, fontLevel));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 70dp of height, or less if the parent's spec caps it; the width follows the
        // parent's spec.
        int height = (int) (70 * mDensity);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float padding() {
        return 30 * mDensity;
    }

    /**
     * Gives the tick x for a level: the width minus 30dp on each side is split into three equal
     * gaps. At density 1 and width 360, the usable width is 300 and the ticks sit at 30, 130, 230
     * and 330.
     */
    private float xOf(int level) {
        float usable = getWidth() - 2 * padding();
        return padding() + usable * level / (LABELS.length - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The line sits at 65% of the height, with the labels 15dp above it and the ticks reaching
        // 5dp on either side.
        float lineY = getHeight() * 0.65f;
        canvas.drawLine(xOf(0), lineY, xOf(LABELS.length - 1), lineY, mLinePaint);
        for (int i = 0; i < LABELS.length; i++) {
            float x = xOf(i);
            canvas.drawLine(x, lineY - 5 * mDensity, x, lineY + 5 * mDensity, mLinePaint);
            canvas.drawText(LABELS[i], x, lineY - 15 * mDensity, mTextPaint);
        }
        canvas.drawCircle(xOf(mFontLevel), lineY, 9 * mDensity, mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Each of these events snaps to the nearest tick, so dragging redraws the thumb
                // live.
                int level = nearestLevel(event.getX());
                if (level != mFontLevel) {
                    mFontLevel = level;
                    invalidate();
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (mListener != null) {
                        mListener.onFontChange(mFontLevel);
                    }
                    // Called on lift so that click handling and accessibility see the tap.
                    performClick();
                }
                // Returning true for ACTION_DOWN is what makes the view receive the MOVE and UP
                // events that follow.
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Linear search for the closest tick. The strict < keeps the lower level when x is exactly
     * midway, so x=80, between 30 and 130, gives 0.
     */
    private int nearestLevel(float x) {
        int nearest = 0;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < LABELS.length; i++) {
            float d = Math.abs(x - xOf(i));
            if (d < best) {
                best = d;
                nearest = i;
            }
        }
        return nearest;
    }

    public interface OnFontChangeListener {
        /**
         * @param fontLevel 0 小、1 标准、2 大、3 超大
         */
        void onFontChange(int fontLevel);
    }
}
