/*
 * Returns a device id: the system ANDROID_ID when there is one, otherwise a random id made once
 * and kept in a private preferences file.
 */
package com.quatator.im.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备信息工具
 */
public class YSDeviceInfoUtil {

    private static final String SP_NAME = "ys_im_device";
    private static final String KEY_DEVICE_ID = "deviceId";

    private YSDeviceInfoUtil() {
    }

    /**
     * 设备id：取 ANDROID_ID；取不到时用首次生成并保存的随机id，同一安装内不变
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String deviceId = null;
        try {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            // A lookup error is only printed, and the code then falls through to the stored id.
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Once generated, the same stored id is returned on later calls for as long as ANDROID_ID
        // stays unavailable.
        deviceId = sp.getString(KEY_DEVICE_ID, null);
        if (TextUtils.isEmpty(deviceId)) {
            // Gives 32 lowercase hex characters: a random UUID with its four hyphens removed.
            deviceId = UUID.randomUUID().toString().replace("-", "");
            // apply writes to disk in the background, but the in-memory preferences already hold
            // the value, so an immediate second call gets the same id back.
            sp.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }
}
