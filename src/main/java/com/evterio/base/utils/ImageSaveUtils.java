/*
 * Saves an image from a URL into the device photo album. Glide fetches the file on WorkThreadPool,
 * using its cache when the file is there. saveToAlbum then writes it through MediaStore on Android
 * 10 and later, or into the DCIM folder that RippleApi reports on older systems. The result is
 * shown as a toast posted back to the main thread. UrlUtils.isGif decides only the file extension
 * and MIME type.
 */
package com.evterio.base.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.evterio.base.RippleApi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把网络图片保存到系统相册。下载 (走 Glide 缓存) 与写文件在工作线程，结果以提示告知。
 */
public class ImageSaveUtils {

    public static void saveImage(final String url) {
        final Context context = RippleApi.getInstance().getContext();
        // Without an application context the call returns without showing any message.
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show("保存失败");
            return;
        }
        WorkThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                boolean success;
                try {
                    // submit().get() blocks this worker thread until Glide has the file, which is
                    // why the whole job runs off the main thread.
                    File source = Glide.with(context).asFile().load(url).submit().get();
                    // Names take the form IMG_<millis>.gif for a GIF URL and IMG_<millis>.jpg
                    // otherwise; the millisecond time keeps successive saves from clashing.
                    String fileName = "IMG_" + System.currentTimeMillis() + (UrlUtils.isGif(url) ? ".gif" : ".jpg");
                    success = saveToAlbum(context, source, fileName, UrlUtils.isGif(url) ? "image/gif" : "image/jpeg");
                } catch (Exception e) {
                    Logger.e("ImageSaveUtils", "save image failed: " + url, e);
                    success = false;
                }
                // Copied into a final local so the inner Runnable can capture it.
                final boolean result = success;
                // The toast is shown from the main thread, hence the post.
                HandlerUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(result ? "图片已保存到相册" : "保存失败");
                    }
                });
            }
        });
    }

    private static boolean saveToAlbum(Context context, File source, String fileName, String mimeType) throws IOException {
        // From Android 10 on, the file is inserted through MediaStore under DCIM/Camera instead of
        // being written by path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + "Camera");
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // insert returns null when the provider does not create the row; that is reported as a
            // failure.
            if (uri == null) {
                return false;
            }
            OutputStream out = resolver.openOutputStream(uri);
            if (out == null) {
                return false;
            }
            copy(source, out);
            return true;
        }
        // Older systems write directly into the path RippleApi gives for DCIM, creating it when
        // needed.
        File dir = new File(RippleApi.getInstance().getSystemDCIM());
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File target = new File(dir, fileName);
        // copy closes the output stream when it finishes, so the file is complete before the scan
        // broadcast is sent.
        copy(source, new FileOutputStream(target));
        // 通知图库扫描新文件
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
        return true;
    }

    /**
     * Streams the source in 8 KB chunks and closes both streams in finally, so the caller hands
     * over ownership of out.
     */
    private static void copy(File source, OutputStream out) throws IOException {
        InputStream in = new FileInputStream(source);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } finally {
            in.close();
            out.close();
        }
    }
}
