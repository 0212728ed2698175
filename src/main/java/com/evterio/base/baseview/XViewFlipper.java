/*
 * Subclasses the platform ViewFlipper only to guard its detach step; flipping, animations and the
 * attributes read through the XML constructor are all inherited unchanged.
 */
package com.evterio.base.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * 滚动公告用的ViewFlipper
 * 系统ViewFlipper在分离窗口时注销广播可能抛出IllegalArgumentException，这里拦下
 */
public class XViewFlipper extends ViewFlipper {

    public XViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (IllegalArgumentException e) {
            // The receiver was already gone; stop flipping so no callback stays posted.
            stopFlipping();
        }
    }
}
