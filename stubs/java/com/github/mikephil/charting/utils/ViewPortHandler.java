/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.1 API; not served by a registry):
 * ViewPortHandler, the chart's content rectangle; passed to value formatters.
 */
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {

    protected final RectF mContentRect = new RectF();

    public RectF getContentRect() {
        return mContentRect;
    }

    public void restrainViewPort(float left, float top, float right, float bottom, float width, float height) {
        mContentRect.set(left, top, width - right, height - bottom);
    }
}
