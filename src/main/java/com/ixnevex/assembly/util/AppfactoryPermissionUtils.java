/*
 * Lists the permissions the splash screen asks for, split into required and optional. Unlike the
 * grant check in the appfactory utils, it returns the full fixed lists whether or not the
 * permissions are already granted.
 */
package com.ixnevex.assembly.util;

import android.Manifest;
import android.content.Context;
import android.os.Build;

/**
 * 启动页申请的权限：必需的(电话状态、存储)与一般的(定位)
 */
public class AppfactoryPermissionUtils {

    /**
     * @return 必需的权限，拒绝后无法使用：电话状态，以及 Android 10 之前的外部存储写入
     */
    public static String[] getSplashMustPermissions(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        return new String[]{Manifest.permission.READ_PHONE_STATE};
    }

    /**
     * @return 一般的权限，拒绝后相应功能不可用
     */
    public static String[] getSplashNormalPermissions(Context context) {
        // Coarse and fine location are always requested together.
        return new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    }
}
