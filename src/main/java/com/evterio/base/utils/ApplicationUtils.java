/*
 * Reads device and package details and turns every failure or missing value into an empty string,
 * so these methods never return null.
 */
package com.evterio.base.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evterio.base.RippleApi;

/**
 * 应用信息
 */
public class ApplicationUtils {

    /**
     * 设备标识：先取 IMEI（需要电话权限，新系统上普通应用拿不到），再取 ANDROID_ID；都没有时返回 ""
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        if (context == null) {
            return "";
        }
        String id = null;
        // Any exception here, such as a SecurityException when the phone permission is missing,
        // falls through to the ANDROID_ID attempt.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                id = tm.getDeviceId();
            }
        } catch (Exception e) {
            id = null;
        }
        // Reached both when the IMEI came back null or empty and when reading it threw.
        if (TextUtils.isEmpty(id)) {
            try {
                id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                id = null;
            }
        }
        return id == null ? "" : id;
    }

    /**
     * 版本名，取不到时返回 ""
     */
    public static String getVersionName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            // Flag 0 asks for no extra package details; only versionName is read.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 用 RippleApi 的 Context 取版本名
     */
    public static String getVersionName() {
        return getVersionName(RippleApi.getInstance().getContext());
    }
}
