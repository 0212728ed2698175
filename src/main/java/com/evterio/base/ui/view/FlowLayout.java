/*
 * Lays children out like BGAFlowLayout, but the constructor sets both gaps to zero, so children
 * sit edge to edge horizontally and vertically.
 */
package com.evterio.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.evterio.ui.flowlayout.BGAFlowLayout;

/**
 * 流式布局：子View从左到右排列，一行放不下时换行；子View之间不留间距
 */
public class FlowLayout extends BGAFlowLayout {

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHorizontalChildGap = 0;
        mVerticalChildGap = 0;
    }
}
