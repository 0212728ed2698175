/*
 * Adapts the library's multi-listener to this package's types: callers override onHeaderPulling
 * and the onRefresh that takes this package's RefreshLayout, and the library callbacks route to
 * them after type checks. All other callbacks keep the library's empty defaults.
 */
package com.evterio.base.ui.smartrefreshlayout.listener;

import com.evterio.base.ui.smartrefreshlayout.api.RefreshHeader;
import com.evterio.base.ui.smartrefreshlayout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

/**
 * 多功能监听的空实现，按需覆写
 * 库的 onHeaderMoving 在手指拖动时转给 onHeaderPulling，onRefresh 转给本包 RefreshLayout 的版本
 */
public class SimpleMultiPurposeListener extends SimpleMultiListener {

    public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight,
                                int maxDragHeight) {
    }

    public void onRefresh(RefreshLayout refreshLayout) {
    }

    @Override
    public void onHeaderMoving(com.scwang.smart.refresh.layout.api.RefreshHeader header, boolean isDragging,
                               float percent, int offset, int headerHeight, int maxDragHeight) {
        // Only finger drags are forwarded; movement while the header springs back or settles after
        // release (isDragging false) is dropped, as are headers that don't implement this
        // package's RefreshHeader.
        if (isDragging && header instanceof RefreshHeader) {
            onHeaderPulling((RefreshHeader) header, percent, offset, headerHeight, maxDragHeight);
        }
    }

    @Override
    public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // The cast selects the overload taking this package's type; a layout that doesn't
        // implement it gets no callback.
        if (refreshLayout instanceof RefreshLayout) {
            onRefresh((RefreshLayout) refreshLayout);
        }
    }
}
