package com.evterio.base.manager.location;

/**
 * 第三方定位
 */
public class LocationManager {
}
