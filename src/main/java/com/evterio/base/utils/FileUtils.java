/*
 * Builds and creates folders under the app's external files directory, and checks whether a path
 * exists.
 */
package com.evterio.base.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 应用外部存储下的目录：<外部文件目录>/<appName>/<sub>/ ，不存在时创建，
     * 返回的路径以分隔符结尾；拿不到外部存储时返回 null
     */
    public static String getExternalContentDirectory(Context context, String appName, String sub) {
        if (context == null) {
            return null;
        }
        File root;
        try {
            // getExternalFilesDir(null) can return null when shared storage is unavailable; both
            // that and a thrown exception lead to a null result.
            root = context.getExternalFilesDir(null);
        } catch (Exception e) {
            root = null;
        }
        if (root == null) {
            return null;
        }
        File dir = root;
        if (!TextUtils.isEmpty(appName)) {
            dir = new File(dir, appName);
        }
        if (!TextUtils.isEmpty(sub)) {
            dir = new File(dir, sub);
        }
        // mkdirs also creates missing parents. If it fails, the method returns null instead of a
        // path that does not exist.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir.getAbsolutePath() + File.separator;
    }

    public static boolean exists(String path) {
        // Null or empty paths count as missing.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }
}
