/*
 * Builds the list of permissions the launch screen still has to ask for. It starts from phone
 * state, adds external storage writing below Android 10, then keeps only those not yet granted; an
 * empty array means nothing is left to request.
 */
package com.ixnevex.appfactory.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页需要的权限
 */
public class AppfactoryPermissionUtils {

    /**
     * @return 需要而尚未授予的权限：电话状态，以及 Android 10 之前的外部存储写入
     */
    public static String[] getNeedGrantPermissions(Context context) {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        List<String> need = new ArrayList<>();
        for (String permission : permissions) {
            // Any result other than PERMISSION_GRANTED counts as still needed.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                need.add(permission);
            }
        }
        return need.toArray(new String[0]);
    }
}
