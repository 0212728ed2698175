/*
 * Measures and clears the app's internal and external cache directories. Both the size and the
 * clearing go through recursive walks: getFolderSize adds up file lengths and deleteDir empties
 * directories. getFormatSize turns the byte total into a display string.
 */
package com.evterio.usercenter.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存（内部缓存目录和外部缓存目录）的大小和清除
 */
public class FileCacheUtils {

    /**
     * 缓存总大小，如 "0MB"、"1.25MB"
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        // The external cache is counted only when external storage is mounted; otherwise the total
        // covers the internal cache alone.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    /**
     * 删除内部和外部缓存目录下的所有文件
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * 删除目录里的内容，目录本身保留
     */
    private static void deleteDir(File dir) {
        // A null directory (e.g. getExternalCacheDir returning null) or a plain file is skipped.
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        // listFiles returns null on an I/O error; the directory is then left as it is.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Children are emptied first, because File.delete cannot remove a directory that
                // still has entries.
                deleteDir(child);
            }
            // The result of delete is ignored, so files that cannot be removed stay behind without
            // notice.
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        long size = 0;
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] list = file.listFiles();
        // listFiles is null for a plain file, so a file passed in directly counts as its own
        // length.
        if (list == null) {
            return file.length();
        }
        for (File f : list) {
            if (f.isDirectory()) {
                size += getFolderSize(f);
            } else {
                size += f.length();
            }
        }
        return size;
    }

    /**
     * 字节数转成 KB / MB / GB，不到 1KB 时为 "0MB"
     */
    public static String getFormatSize(double size) {
        // Anything under 1024 bytes shows as "0MB", e.g. 512 bytes gives "0MB".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0MB";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Double.toString feeds BigDecimal the printed decimal, then it rounds half-up to two
            // places: 1536 bytes is 1.5 KB, which gives "1.50KB", and 5,242,880 bytes gives
            // "5.00MB".
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
