/*
 * Builds a device identifier: the system ANDROID_ID when it can be read and used, otherwise an MD5
 * of build constants, so the result is never empty.
 */
package com.evterio.live.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.evterio.base.RippleApi;
import com.evterio.base.utils.MD5;

/**
 * 设备信息
 */
public class DeviceUtils {

    /**
     * 设备 id：ANDROID_ID；取不到时用机型信息算出的固定串（同一台设备结果不变），不会返回空
     */
    @SuppressLint("HardwareIds")
    public static String getPhoneDeviceId() {
        Context context = RippleApi.getInstance().getContext();
        String id = null;
        // A missing app context, or any exception while reading, skips straight to the fallback.
        if (context != null) {
            try {
                id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                id = null;
            }
        }
        // An id equal to this fixed string is treated the same as an empty one.
        if (TextUtils.isEmpty(id) || "9774d56d682e549c".equals(id)) {
            // Built only from Build constants, so the hash stays the same across calls on one
            // device.
            String info = Build.BRAND + "|" + Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.DEVICE
                    + "|" + Build.BOARD + "|" + Build.HARDWARE + "|" + Build.PRODUCT;
            id = MD5.Md5(info);
        }
        return id;
    }
}
