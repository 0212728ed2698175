/*
 * Static bitmap helpers for sharing. convertViewToBitmap renders a view, measuring and laying it
 * out first if needed. readBitmap shrinks an image and JPEG-encodes it as a thumbnail under a size
 * budget, and compressBitmap round-trips an image through JPEG. saveBitmap writes a JPEG to the
 * camera album, through MediaStore on Android 10 and later or as a file before that, then shows a
 * toast.
 */
package com.evterio.share.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.RippleApi;
import com.evterio.base.utils.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 分享用的位图工具：把 view 画成图、压缩、生成微信缩略图、保存海报到相册。
 */
public class BitmapUtil {

    /**
     * 微信缩略图最长边 (px)
     */
    private static final int THUMB_SIZE = 150;
    /**
     * 微信缩略图数据上限 32KB
     */
    private static final int THUMB_MAX_BYTES = 32 * 1024;

    /**
     * 微信分享的缩略图数据：缩到最长边 150px，JPEG 压到 32KB 以内。bitmap 为 null 时返回 null。
     */
    public static byte[] readBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap thumb = bitmap;
        // Only larger images are scaled, and the aspect ratio is kept: 1080×720 gives scale
        // 150/1080 and becomes 150×100. An image at most 150px on both sides is encoded as is.
        int max = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (max > THUMB_SIZE) {
            float scale = (float) THUMB_SIZE / max;
            thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 90;
        thumb.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Steps quality down by 10 from 90 until the data fits. At quality 10 it stops, even if
        // the data is still above 32KB.
        while (baos.size() > THUMB_MAX_BYTES && quality > 10) {
            quality -= 10;
            baos.reset();
            thumb.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        // Only the scaled copy made here is recycled; the caller's bitmap is left usable.
        if (thumb != bitmap) {
            thumb.recycle();
        }
        return baos.toByteArray();
    }

    /**
     * 把 view 画成一张白底位图。还没有布局过 (如隐藏着的评论卡片) 或需要重新布局的 view
     * 先按父 view 宽度 (没有时按屏幕宽度) 测量、布局；宽或高为 0 时返回 null。
     */
    public static Bitmap convertViewToBitmap(View view) {
        if (view == null) {
            return null;
        }
        // The view is laid out again when it has no size yet or has a pending layout request.
        if (view.getWidth() <= 0 || view.getHeight() <= 0 || view.isLayoutRequested()) {
            int width = view.getWidth();
            // The width comes from the first of these that is set: the current width, a fixed
            // layout width, the parent's width inside its padding, then the screen width.
            if (width <= 0) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                if (lp != null && lp.width > 0) {
                    width = lp.width;
                } else if (view.getParent() instanceof View && ((View) view.getParent()).getWidth() > 0) {
                    View parent = (View) view.getParent();
                    width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
                } else {
                    width = view.getResources().getDisplayMetrics().widthPixels;
                }
            }
            // Exact width with unlimited height, so the view takes the height its content needs at
            // that width.
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Laid out at its current left and top, so only its size changes.
            view.layout(view.getLeft(), view.getTop(),
                    view.getLeft() + view.getMeasuredWidth(), view.getTop() + view.getMeasuredHeight());
        }
        int w = view.getWidth();
        int h = view.getHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // 分享出去是 JPEG，透明处按白色
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 以 JPEG 质量 quality (0-100) 压缩后重新解码，用于分享大图 (海报、评论图)。
     * bitmap 为 null 时返回 null。
     */
    public static Bitmap compressBitmap(Context context, Bitmap bitmap, int quality) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, Math.max(0, Math.min(quality, 100)), baos);
        byte[] data = baos.toByteArray();
        Bitmap result = BitmapFactory.decodeByteArray(data, 0, data.length);
        // If the re-encoded data cannot be decoded, the original bitmap is returned unchanged.
        return result != null ? result : bitmap;
    }

    /**
     * 把海报保存到系统相册 (DCIM/Camera)，并提示结果。
     */
    public static void saveBitmap(Bitmap bitmap) {
        Context context = RippleApi.getInstance().getContext();
        if (bitmap == null || context == null) {
            ToastUtils.show("保存失败");
            return;
        }
        // File names are made unique by the current time in milliseconds.
        String fileName = "IMG_" + System.currentTimeMillis() + ".jpg";
        boolean success;
        try {
            success = saveToAlbum(context, bitmap, fileName);
        } catch (IOException e) {
            e.printStackTrace();
            success = false;
        }
        // IOExceptions from writing end up here, so every failure reaches the user as the same
        // toast.
        ToastUtils.show(success ? "图片已保存到相册" : "保存失败");
    }

    private static boolean saveToAlbum(Context context, Bitmap bitmap, String fileName) throws IOException {
        OutputStream out;
        File target = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // On Android 10 and later the folder is given as RELATIVE_PATH and MediaStore creates
            // the file; no storage path is built by hand.
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + "Camera");
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            out = resolver.openOutputStream(uri);
        } else {
            File dir = new File(RippleApi.getInstance().getSystemDCIM());
            if (!dir.exists() && !dir.mkdirs()) {
                return false;
            }
            // Before Android 10, the file is written directly into the DCIM folder returned by
            // RippleApi.
            target = new File(dir, fileName);
            out = new FileOutputStream(target);
        }
        if (out == null) {
            return false;
        }
        // The stream is closed in finally, even if compress or flush throws.
        try {
            // Written at full quality, unlike the thumbnails.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } finally {
            out.close();
        }
        // Only the direct-file path needs a media scan; a MediaStore insert is already in the
        // media index.
        if (target != null) {
            // 通知图库扫描新文件
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
        }
        return true;
    }
}
