/*
 * Adds nothing to CircleImageView; it only exposes the two-argument constructor that layout
 * inflation calls.
 */
package com.evterio.usercenter.baseview;

import android.content.Context;
import android.util.AttributeSet;

import com.evterio.base.ui.image.CircleImageView;

/**
 * 圆形的 ImageView（头像）：按宽高中较小的一边裁成圆，就是 CircleImageView
 */
public class CircularImageView extends CircleImageView {

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
