/*
 * Horizontal scroller for the tab bar, with the scroll bar hidden and overscroll effects turned
 * off.
 */
package com.evterio.base.ui.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 标签栏的横向滚动容器，第一个子View是放标签的LinearLayout
 */
public class TabScrollView extends HorizontalScrollView {

    public TabScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        // Fill viewport stretches the tab container to at least the bar's width, so a MATCH_PARENT
        // container spans the bar even with few tabs.
        setFillViewport(true);
    }
}
