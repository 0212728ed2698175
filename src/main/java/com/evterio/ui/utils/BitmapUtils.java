/*
 * Turns a drawable resource into a bitmap of an exact width and height. A bitmap resource goes
 * through BitmapFactory twice: a bounds-only pass feeds calculateInSampleSize, then a real decode
 * runs at that power-of-two sample size, and the result is scaled to the exact size. A resource
 * that BitmapFactory cannot decode, such as a shape or vector, is drawn onto a new ARGB_8888
 * canvas of the requested size instead.
 */
package com.evterio.ui.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * 图片工具
 */
public class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * 把图片资源解码成指定宽高的Bitmap：位图资源先按目标尺寸采样再缩放，
     * 非位图资源（shape、vector 等）画到一张该尺寸的Bitmap上。资源无效时返回null。
     */
    public static Bitmap decodeResToBitmap(Context context, int res, int width, int height) {
        if (res == 0 || width <= 0 || height <= 0) {
            return null;
        }
        Resources resources = context.getResources();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, this decode only fills outWidth and outHeight, so the
        // source size is known without allocating any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, res, options);
        Bitmap bitmap = null;
        // Non-positive bounds mean the resource is not in a bitmap format, so bitmap stays null
        // and control falls through to the Drawable path below.
        if (options.outWidth > 0 && options.outHeight > 0) {
            options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, width, height);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeResource(resources, res, options);
        }
        if (bitmap != null) {
            if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
                // The source is recycled only when a different object came back, so the bitmap
                // returned is never one that was just recycled.
                if (scaled != bitmap) {
                    bitmap.recycle();
                }
                bitmap = scaled;
            }
            return bitmap;
        }
        Drawable drawable;
        try {
            drawable = ContextCompat.getDrawable(context, res);
        } catch (Resources.NotFoundException e) {
            return null;
        }
        if (drawable == null) {
            return null;
        }
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 采样率：不小于目标尺寸的前提下取最大的2的幂
     */
    private static int calculateInSampleSize(int srcWidth, int srcHeight, int reqWidth, int reqHeight) {
        // Example: a 1000x800 source with a 200x200 target. Halving once gives 500x400 and halving
        // twice gives 250x200, both still at least the target, so the result is 4. Halving a third
        // time would give 125, which is below 200, so the loop stops there. The decoded 250x200
        // bitmap is then scaled down to 200x200.
        int inSampleSize = 1;
        while (srcWidth / (inSampleSize * 2) >= reqWidth && srcHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
