/*
 * Supports the update screen by checking or requesting storage permission, then starting the APK
 * download through DownloadApk with the app name from RippleApi.
 */
package com.evterio.base.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evterio.base.RippleApi;
import com.evterio.base.utils.update.DownloadApk;

/**
 * 版本更新页的下载：检查存储权限、下载安装包
 */
public class AppUpdateVersion {
    /**
     * Request code passed to requestPermissions; the user's answer reaches the Activity's
     * onRequestPermissionsResult with this code.
     */
    private static final int REQUEST_STORAGE = 0x3101;

    private final Activity activity;

    public AppUpdateVersion(Activity activity) {
        this.activity = activity;
    }

    /**
     * Android 10 起写应用自己的目录不需要权限；更早的系统没有写存储权限时发起申请并返回 false
     */
    public boolean checkStoragePermission(Activity activity) {
        if (activity == null) {
            return false;
        }
        // API level 29 is Android 10.
        if (Build.VERSION.SDK_INT >= 29) {
            return true;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The request is asynchronous, so false means the download has to wait until the user
        // answers the permission dialog.
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        return false;
    }

    public void downFile(String url) {
        DownloadApk.downloadApk(activity, url, RippleApi.getInstance().getAppName());
    }
}
