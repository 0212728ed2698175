package com.evterio.base.manager.location;

/**
 * 第三方定位回调
 */
public interface GdLocationInfoListener {
}
