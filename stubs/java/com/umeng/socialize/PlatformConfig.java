// Stand-in for Umeng share (com.umeng.socialize): no registry serves it. Keeps the platform keys the
// app sets; nothing reads them, since no platform client is reached.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    private static final Map<String, String> sConfigs = new HashMap<>();

    public static void setWeixin(String appId, String appSecret) {
        // Keeps only the id or key and drops secrets and redirect URL, which the real class also
        // stores.
        sConfigs.put("weixin", appId);
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        sConfigs.put("sina", appKey);
    }

    public static void setQQZone(String appId, String appKey) {
        sConfigs.put("qq", appId);
    }

    public static void setQQFileProvider(String authority) {
        sConfigs.put("qq_file_provider", authority);
    }
}
