/*
 * Shrinks ViewPager pages, and optionally fades them, as they move away from the center.
 */
package com.evterio.news.widget;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ZoomPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MAX_SCALE = 1f;

    /**
     * This is the alpha of pages one or more positions away; the default 1 means pages never fade.
     */
    private float MIN_ALPHA = 1.0f;

    public ZoomPageTransformer(){}

    public ZoomPageTransformer(float minAlpha){
        MIN_ALPHA = minAlpha;
    }

    @Override
    public void transformPage(View page, float position) {
        if (position < -1) {
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
            page.setAlpha(MIN_ALPHA);
        } else if (position < 1) { // [-1,1)

            // Scale falls linearly from 1 at the center to 0.85 one page away, e.g. position 0.5
            // gives 0.15 * 0.5 + 0.85 = 0.925.
            float scaleFactor = (MAX_SCALE - MIN_SCALE) * (1 - Math.abs(position)) + MIN_SCALE;
            if (position > 0) {
                page.setTranslationX(-scaleFactor);
            } else if (position < 0) {
                page.setTranslationX(scaleFactor);
            }
            page.setScaleY(scaleFactor);
            page.setScaleX(scaleFactor);

            // Alpha blends the same way from 1 toward MIN_ALPHA, e.g. MIN_ALPHA 0.5 at position
            // 0.5 gives 0.5 + 0.5 * 0.5 = 0.75.
            page.setAlpha(MIN_ALPHA + (MAX_SCALE - MIN_ALPHA) * (1-Math.abs(position)));
        } else {
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
            page.setAlpha(MIN_ALPHA);
        }
    }
}
