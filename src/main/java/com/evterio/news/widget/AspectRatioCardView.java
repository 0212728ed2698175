/*
 * A CardView whose height follows its measured width once a positive width-to-height ratio is set.
 * setAspectRatio stores the ratio and asks for a new layout only when the value changes. onMeasure
 * measures normally first, then measures again with that width and the derived height, both exact.
 */
package com.evterio.news.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

public class AspectRatioCardView extends CardView {

    private float aspectRatio = 0;

    public AspectRatioCardView(Context context) {
        super(context);
    }

    public AspectRatioCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAspectRatio(float aspectRatio) {
        if (this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (this.aspectRatio > 0) {
            // 按照比例计算高度
            int width = getMeasuredWidth();
            // The cast truncates, so ratio 1.5 and width 400 give height 266. A ratio of zero or
            // below keeps the first measurement untouched.
            int height = (int) (width / this.aspectRatio);
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

}
