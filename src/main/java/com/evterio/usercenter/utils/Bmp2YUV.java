/*
 * Turns a Bitmap into a Y800 luminance array for the barcode decoder, one byte per pixel in
 * row-major order, read from getPixels.
 */
package com.evterio.usercenter.utils;

import android.graphics.Bitmap;

/**
 * 位图转亮度数据（Y800：每个像素一个 8 位亮度字节，共 宽 x 高 个字节），给扫码解码用
 */
public class Bmp2YUV {

    public static byte[] getBitmapYUVBytes(Bitmap bitmap) {
        // A null bitmap gives null rather than an empty array, so callers must check for it.
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        byte[] yuv = new byte[width * height];
        for (int i = 0; i < argb.length; i++) {
            // Only red, green and blue are used; the alpha byte (bits 24–31) is dropped, so
            // transparency does not affect brightness.
            int r = (argb[i] >> 16) & 0xff;
            int g = (argb[i] >> 8) & 0xff;
            int b = argb[i] & 0xff;
            // BT.601 亮度
            int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
            // Worked values: white (255,255,255) gives (56100+128)>>8 = 219, plus 16 = 235; black
            // gives 16.
            yuv[i] = (byte) Math.max(0, Math.min(255, y));
        }
        return yuv;
    }
}
