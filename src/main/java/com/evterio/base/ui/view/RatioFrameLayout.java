/*
 * Forces a FrameLayout's height from its measured width and a width-to-height ratio, and
 * re-measures whenever the ratio changes. When the parent gives no width bound, normal FrameLayout
 * measuring applies instead.
 */
package com.evterio.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 按宽高比确定高度的FrameLayout，ratio = 宽 / 高
 */
public class RatioFrameLayout extends FrameLayout {

    /**
     * 默认 16:9
     */
    private float mRatio = 16f / 9f;

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRatio(float ratio) {
        // Non-positive ratios are ignored, which keeps the division in onMeasure from dividing by
        // zero or giving a negative height. An unchanged ratio skips a needless layout pass.
        if (ratio <= 0 || ratio == mRatio) {
            return;
        }
        mRatio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With UNSPECIFIED there is no width to derive a height from, so the ratio is not applied.
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // For example, width 1080 with ratio 16:9 gives height 607.
        int height = (int) (width / mRatio);
        // Both sizes are passed as EXACTLY, so children are laid out inside exactly width by
        // width/ratio whatever the original height spec was.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
