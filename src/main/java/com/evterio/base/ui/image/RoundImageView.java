/*
 * Adds nothing to CircleImageView beyond the two-argument constructor that layout inflation calls.
 */
package com.evterio.base.ui.image;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像ImageView，按宽高较小的一边裁成圆形：就是 CircleImageView
 */
public class RoundImageView extends CircleImageView {

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
