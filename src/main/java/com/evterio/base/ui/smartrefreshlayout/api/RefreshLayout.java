package com.evterio.base.ui.smartrefreshlayout.api;

/**
 * 刷新布局，沿用 SmartRefreshLayout 库的接口
 */
public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
