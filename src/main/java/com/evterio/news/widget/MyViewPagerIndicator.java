/*
 * Draws one rounded bar per page in a row: the selected bar is wider and white, the others
 * half-transparent white. setViewPager stores the page count and loop flag and listens to the
 * ViewPager2, so each selected page updates mCurrent and redraws. setNum changes only the count.
 */
package com.evterio.news.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/**
 * 轮播图的指示条：每页一个短横线，当前页的横线加长、为白色，其余半透明。
 */
public class MyViewPagerIndicator extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mItemWidth;
    private final float mSelectedWidth;
    private final float mItemHeight;
    private final float mSpace;
    private int mNum;
    private int mCurrent;
    /**
     * 轮播是否循环（循环时页码对页数取余）
     */
    private boolean mLoop;

    public MyViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mItemWidth = 6 * density;
        mSelectedWidth = 14 * density;
        mItemHeight = 2 * density;
        mSpace = 4 * density;
    }

    /**
     * 跟随 ViewPager2 翻页
     *
     * @param viewPager2 轮播
     * @param num        页数
     * @param loop       是否循环
     */
    public void setViewPager(ViewPager2 viewPager2, int num, boolean loop) {
        mNum = num;
        mLoop = loop;
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                setCurrent(position);
            }
        });
        requestLayout();
        invalidate();
    }

    public void setNum(int num) {
        mNum = num;
        requestLayout();
        invalidate();
    }

    private void setCurrent(int position) {
        // With no pages there is nothing to select, so the call is ignored.
        if (mNum <= 0) {
            return;
        }
        // 循环轮播的页码从 1 开始（前后各多一页）
        mCurrent = mLoop ? (position - 1 + mNum) % mNum : Math.min(position, mNum - 1);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // One selected bar plus the others with their gaps, and no gap after the last. At density
        // 1 with four pages that is 14 + 3×(6+4) = 44px.
        int width = mNum <= 0 ? 0 : (int) (mSelectedWidth + (mNum - 1) * (mItemWidth + mSpace));
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize((int) mItemHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = 0;
        for (int i = 0; i < mNum; i++) {
            boolean selected = i == mCurrent;
            float w = selected ? mSelectedWidth : mItemWidth;
            mPaint.setColor(selected ? Color.WHITE : 0x80FFFFFF);
            mRect.set(x, 0, x + w, mItemHeight);
            canvas.drawRoundRect(mRect, mItemHeight / 2, mItemHeight / 2, mPaint);
            x += w + mSpace;
        }
    }
}
