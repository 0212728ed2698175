package com.evterio.base.ui.smartrefreshlayout.api;

/**
 * 刷新头部，沿用 SmartRefreshLayout 库的接口
 */
public interface RefreshHeader extends com.scwang.smart.refresh.layout.api.RefreshHeader {
}
