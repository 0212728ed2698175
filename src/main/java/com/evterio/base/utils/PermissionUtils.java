/*
 * Supplies the runtime permission sets requested by two screens. Each method builds a fresh array
 * on every call, so a caller may change or sort the array it gets without affecting later callers.
 */
package com.evterio.base.utils;

import android.Manifest;

/**
 * 各页面要申请的权限组。
 */
public class PermissionUtils {

    /**
     * 首页：读写存储 (检查更新、下载安装包)。
     */
    public static String[] getHomePermission() {
        return new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }

    /**
     * 发布短视频：拍摄、录音与读写存储。
     */
    public static String[] getHomePermission2() {
        // The storage pair is written out again here rather than taken from getHomePermission, so
        // both lists must be edited when the storage permissions change.
        return new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }
}
