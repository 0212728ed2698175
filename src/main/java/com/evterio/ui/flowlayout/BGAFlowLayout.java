/*
 * Places children from left to right and starts a new row when the next child would go past the
 * available width. onMeasure works out the rows to find the widest row and the total height of all
 * rows, and onLayout goes through the same children again to place them. Both skip GONE children
 * and count margins as part of each child's size. The layout-params overrides give every child
 * MarginLayoutParams, which both passes cast to.
 */
package com.evterio.ui.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.ui.R;

/**
 * 流式布局：子View从左到右排列，一行放不下时换行
 */
public class BGAFlowLayout extends ViewGroup {

    /**
     * 同一行子View的水平间距
     */
    protected int mHorizontalChildGap;
    /**
     * 行与行的垂直间距
     */
    protected int mVerticalChildGap;

    public BGAFlowLayout(Context context) {
        this(context, null);
    }

    public BGAFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BGAFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The gaps come from dimension resources and do not change after construction.
        mHorizontalChildGap = getResources().getDimensionPixelSize(R.dimen.ui_flow_horizontal_gap);
        mVerticalChildGap = getResources().getDimensionPixelSize(R.dimen.ui_flow_vertical_gap);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // When the width is unspecified nothing ever wraps, so all children go on one row.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        boolean firstLine = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against the parent's full spec, not against the space left in
            // its row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The lineWidth > 0 check stops a child wider than the row from wrapping onto an empty
            // row; it sits alone on its row instead. Example: width 300, gap 10 and three 120 px
            // children: the row grows to 250, then 380 would exceed 300, so the third child starts
            // a new row and usedWidth becomes 250.
            if (lineWidth > 0 && lineWidth + mHorizontalChildGap + childWidth > maxLineWidth) {
                // 换行
                usedWidth = Math.max(usedWidth, lineWidth);
                // The vertical gap is added before every row except the first.
                totalHeight += lineHeight + (firstLine ? 0 : mVerticalChildGap);
                firstLine = false;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += (lineWidth > 0 ? mHorizontalChildGap : 0) + childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        // Closes the last row, which the loop never does. With no visible children both sizes stay
        // 0 and only the padding is reported.
        if (lineWidth > 0) {
            usedWidth = Math.max(usedWidth, lineWidth);
            totalHeight += lineHeight + (firstLine ? 0 : mVerticalChildGap);
        }
        int width = usedWidth + getPaddingLeft() + getPaddingRight();
        int height = totalHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize caps the size at an AT_MOST limit and uses an EXACTLY size as given.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (left > getPaddingLeft() && left + childWidth > maxRight) {
                left = getPaddingLeft();
                top += lineHeight + mVerticalChildGap;
                lineHeight = 0;
            }
            int childLeft = left + lp.leftMargin;
            int childTop = top + lp.topMargin;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            // The gap is added after every child, so the next wrap check counts the child plus one
            // gap.
            left += childWidth + mHorizontalChildGap;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // The framework converts params of any other type through
        // generateLayoutParams(LayoutParams), so the casts in onMeasure and onLayout get
        // MarginLayoutParams.
        return p instanceof MarginLayoutParams;
    }
}
