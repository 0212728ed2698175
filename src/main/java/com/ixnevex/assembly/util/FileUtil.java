/*
 * Reads and writes UTF-8 text files, checks and creates files, and records crashes. Every write
 * goes through write(), which makes missing parent folders and then replaces or appends; failures
 * are only logged, so callers get no error back. For a crash, the stack trace is timestamped and
 * appended on a daemon thread to crash.log under CACHE.
 */
package com.ixnevex.assembly.util;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件读写。CACHE 为本系的缓存目录(以 "/" 结尾)，全局初始化时设为应用的缓存目录。
 */
public class FileUtil {
    private static final String TAG = "FileUtil";

    /**
     * 缓存目录，以 "/" 结尾
     */
    public static String CACHE = Environment.getExternalStorageDirectory().getPath() + "/ixnevex/cache/";

    /**
     * @return 文件全部文字，文件不存在或读取失败时为 null
     */
    public static String readTextFile(String path) {
        File file = new File(path);
        // A missing path and a folder both give null, not an empty string.
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.w(TAG, "read " + path + ": " + e);
            return null;
        }
    }

    /**
     * 把文字写入目录 dir 下的文件 name(覆盖)
     */
    public static void saveData(String data, String dir, String name) {
        write(new File(dir, name), data, false);
    }

    /**
     * 在后台线程把文字追加到目录 dir 下的文件 name
     */
    public static void appendSaveDataDaemon(final String data, final String dir, final String name) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Each call starts its own thread, so appends made close together may reach the
                // file in any order.
                write(new File(dir, name), data, true);
            }
        });
        // A daemon thread doesn't keep the runtime from exiting, so a pending append can be lost
        // at shutdown.
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * 创建文件(及其目录)，已存在时不动
     */
    public static boolean createFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            // Also true when the path is an existing folder.
            return true;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            // Gives false if the file appeared between the exists check and this call.
            return file.createNewFile();
        } catch (IOException e) {
            Log.w(TAG, "create " + path + ": " + e);
            return false;
        }
    }

    /**
     * @return 文件存在且不为空
     */
    public static boolean isFileEnable(File file) {
        return file != null && file.isFile() && file.length() > 0;
    }

    public static boolean isFileEnable(String path) {
        return !TextUtils.isEmpty(path) && isFileEnable(new File(path));
    }

    /**
     * @return 去掉目录和扩展名的文件名，如 "http://a/b/loading.png" 为 "loading"
     */
    public static String getFileNameNoSuffix(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // Only a dot after the first character counts: "archive.tar.gz" gives "archive.tar", while
        // ".nomedia" stays whole.
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * 在后台线程把异常写入缓存目录的崩溃日志(crash.log)
     */
    public static void saveCrashInfo2FileDaemon(Throwable throwable) {
        StringWriter writer = new StringWriter();
        // The full trace, including causes, as it would be printed to the console.
        throwable.printStackTrace(new PrintWriter(writer));
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        appendSaveDataDaemon(time + "\n" + writer + "\n", CACHE, "crash.log");
    }

    private static void write(File file, String data, boolean append) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file, append)) {
            // String.valueOf turns null data into the text "null" instead of failing.
            out.write(String.valueOf(data).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.w(TAG, "write " + file + ": " + e);
        }
    }

    /**
     * Reads the stream to its end in 8 KB pieces. The caller owns the stream and closes it.
     */
    static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // read returns -1 at the end of the stream, which ends the loop.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
