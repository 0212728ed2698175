/*
 * Stand-in for the KSY live streamer SDK (com.ksyun.media.streamer): device capability lookup.
 * The real one asks a KSY server; here no device information is known, so it returns null and
 * callers fall back to software encoding.
 */
package com.ksyun.media.streamer.util.device;

public class DeviceInfoTools {

    private static final DeviceInfoTools INSTANCE = new DeviceInfoTools();

    public static DeviceInfoTools getInstance() {
        return INSTANCE;
    }

    public DeviceInfo getDeviceInfo() {
        return null;
    }
}
