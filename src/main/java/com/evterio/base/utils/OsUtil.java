/*
 * Detects the MIUI and Flyme system variants. MIUI is found by reading a system property through
 * reflection and Flyme from build fields; both checks keep no state and can be called in any
 * order.
 */
package com.evterio.base.utils;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * 判断定制系统 (MIUI / Flyme)，用于它们各自的状态栏深色字体设置。
 */
public class OsUtil {

    /**
     * 小米 MIUI：系统属性 ro.miui.ui.version.name 有值。
     */
    public static boolean isMIUI() {
        // A missing property reads back empty and any reflection failure gives null, and both
        // count as not MIUI.
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    /**
     * 魅族 Flyme：Build.DISPLAY 含 "flyme"，或厂商为 Meizu。
     */
    public static boolean isFlyme() {
        String display = Build.DISPLAY;
        // Lowercasing with Locale.ROOT keeps the match independent of the device language.
        if (display != null && display.toLowerCase(Locale.ROOT).contains("flyme")) {
            return true;
        }
        return "meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }

    private static String getSystemProperty(String key) {
        try {
            // SystemProperties cannot be called directly from app code, so its static get(String)
            // is looked up by name and invoked with a null receiver.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
