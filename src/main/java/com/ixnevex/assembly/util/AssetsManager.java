/*
 * Reads files bundled in the app's assets, either as UTF-8 text or by copying them to a file. Both
 * methods catch I/O errors, log them and return null or false instead of throwing.
 */
package com.ixnevex.assembly.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 读取 assets 中的文件
 */
public class AssetsManager {
    private static final String TAG = "AssetsManager";

    /**
     * @return assets 文件的全部文字，读取失败时为 null
     */
    public static String getTextFromAssetsFile(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            return new String(FileUtil.readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.w(TAG, "asset " + fileName + ": " + e);
            return null;
        }
    }

    /**
     * 把 assets 文件复制到 des
     *
     * @return 是否复制成功
     */
    public static boolean copyAssetFile2SDCard(Context context, String fileName, File des) {
        File parent = des.getParentFile();
        // Missing parent folders are created first, otherwise opening the output stream would
        // fail. The result of mkdirs is not checked, so a failure shows up later as the copy's
        // IOException.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = context.getAssets().open(fileName); OutputStream out = new FileOutputStream(des)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream; this loop also stops on a read of 0.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            Log.w(TAG, "copy " + fileName + ": " + e);
            return false;
        }
    }
}
