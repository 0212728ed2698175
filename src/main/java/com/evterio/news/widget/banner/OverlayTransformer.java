/*
 * Transforms each page by its position relative to the current page. The current and departing
 * pages (0 or less) are reset to normal. Pages stacked behind (above 0) are scaled and shifted.
 * Pages beyond offscreenLimit are hidden.
 */
package com.evterio.news.widget.banner;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * 层叠效果的翻页：当前页在最上面，后面的页缩小并依次向右（下）错开叠在后面，
 * 最多叠 offscreenLimit 页；向左滑出的页正常移出。
 * <p>dxRatio、dyRatio 是每一层相对页宽、页高的错开比例，小于 0 时用默认值。
 */
public class OverlayTransformer implements ViewPager.PageTransformer {

    private static final float DEFAULT_DX_RATIO = 0.06f;
    private static final float DEFAULT_DY_RATIO = 0f;
    /**
     * 每叠一层缩小的比例
     */
    private static final float SCALE_STEP = 0.08f;

    private final int offscreenLimit;
    private final float dxRatio;
    private final float dyRatio;

    public OverlayTransformer(int offscreenLimit, float dxRatio, float dyRatio) {
        // At least one layer is stacked even if 0 or less is passed.
        this.offscreenLimit = Math.max(1, offscreenLimit);
        this.dxRatio = dxRatio < 0 ? DEFAULT_DX_RATIO : dxRatio;
        this.dyRatio = dyRatio < 0 ? DEFAULT_DY_RATIO : dyRatio;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        int width = page.getWidth();
        int height = page.getHeight();
        if (position <= 0) {
            // 当前页和滑出的页
            page.setTranslationX(0);
            page.setTranslationY(0);
            page.setScaleX(1f);
            page.setScaleY(1f);
            // A page fully off to the left, at position -1 or less, is hidden.
            page.setAlpha(position <= -1 ? 0f : 1f);
            page.setTranslationZ(0);
        } else if (position <= offscreenLimit) {
            // 叠在后面的页：抵消 ViewPager 的平移，按层数缩小并错开
            float scale = 1f - SCALE_STEP * position;
            page.setScaleX(scale);
            page.setScaleY(scale);
            // Example with width 1000, dxRatio 0.06 and position 1: scale is 0.92 and the
            // translation is -1000 + 60 + 40 = -900. That puts the right edge 60px past the
            // current page; at position 2 it is 120px.
            page.setTranslationX(-width * position + width * dxRatio * position + width * (1 - scale) / 2);
            page.setTranslationY(height * dyRatio * position);
            page.setAlpha(1f);
            // Deeper layers get a lower Z, so they draw beneath nearer ones.
            page.setTranslationZ(-position);
        } else {
            page.setAlpha(0f);
        }
    }
}
