/*
 * An image view that takes its measured width from the width spec and ignores the height spec. It
 * gives itself a height that keeps the drawable's aspect ratio. With no drawable it falls back to
 * normal ImageView measuring.
 */
package com.evterio.news.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 自定义imageview
 * 宽度取自测量规格
 * 高度按图片宽高比计算
 */
public class ResizableImageView extends AppCompatImageView {

    public ResizableImageView(Context context) {
        super(context);
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();

        if (d != null) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // With a width of 1080 and a drawable of 800 by 600, the height is ceil(1080 × 600 /
            // 800) = 810.
            double height = Math.ceil((float) width * (float) d.getIntrinsicHeight() / (float) d.getIntrinsicWidth());
            setMeasuredDimension(width, (int) height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
