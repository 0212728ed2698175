/*
 * Extends the library's SmartRefreshLayout and also implements this package's RefreshLayout, so
 * SimpleMultiPurposeListener forwards its onRefresh callbacks. The two-argument constructor makes
 * it usable from XML. setOnMultiPurposeListener only delegates to setOnMultiListener and returns
 * that result for chaining.
 */
package com.evterio.base.ui.smartrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;

import com.evterio.base.ui.smartrefreshlayout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;

/**
 * 基于 SmartRefreshLayout 库的刷新布局，保留旧版的 setOnMultiPurposeListener 名称
 */
public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout implements RefreshLayout {

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 监听刷新、下拉、状态变化，通常传入 SimpleMultiPurposeListener
     */
    public com.scwang.smart.refresh.layout.api.RefreshLayout setOnMultiPurposeListener(OnMultiListener listener) {
        return setOnMultiListener(listener);
    }
}
