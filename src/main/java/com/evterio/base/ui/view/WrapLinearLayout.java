/*
 * Exposes BGAFlowLayout under this package's name and adds only the two-argument constructor that
 * layout inflation calls.
 */
package com.evterio.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.evterio.ui.flowlayout.BGAFlowLayout;

/**
 * 自动换行的布局（搜索历史、标签等），子View之间横向、纵向各留 10dp：就是 BGAFlowLayout
 */
public class WrapLinearLayout extends BGAFlowLayout {

    public WrapLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
