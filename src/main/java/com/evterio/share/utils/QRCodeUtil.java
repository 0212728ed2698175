/*
 * Encodes a URL with ZXing into a BitMatrix of the requested size and copies it pixel by pixel
 * into an ARGB bitmap. It can also draw a logo over the centre.
 */
package com.evterio.share.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码生成 (ZXing)。
 */
public class QRCodeUtil {

    /**
     * 把 url 编成 width×height 的黑白二维码图；logo 不为 null 时画在中间 (占边长的 1/5)。
     * url 为空、尺寸不对或编码失败时返回 null。
     */
    public static Bitmap createQRImage(String url, int width, int height, Bitmap logo) {
        if (TextUtils.isEmpty(url) || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // 有 logo 时用最高纠错级别，盖住中间一块也能识别
        hints.put(EncodeHintType.ERROR_CORRECTION, logo != null ? ErrorCorrectionLevel.H : ErrorCorrectionLevel.M);
        // Leaves a quiet zone of one module around the code.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major order: pixel (x, y) is stored at y × width + x, black for set modules.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        // A logo with zero width or height is skipped, because scaling it would divide by zero.
        if (logo != null && logo.getWidth() > 0 && logo.getHeight() > 0) {
            addLogo(bitmap, logo);
        }
        return bitmap;
    }

    private static void addLogo(Bitmap qr, Bitmap logo) {
        int qrWidth = qr.getWidth();
        int qrHeight = qr.getHeight();
        // The logo is fitted, with its aspect kept, into a square one fifth of the shorter side,
        // and centred. Example with a 500×500 code and a 200×100 logo: logoSize is 100 and scale
        // is 0.5, so it is drawn 100×50 at left 200, top 225.
        float logoSize = Math.min(qrWidth, qrHeight) / 5f;
        float scale = logoSize / Math.max(logo.getWidth(), logo.getHeight());
        float logoW = logo.getWidth() * scale;
        float logoH = logo.getHeight() * scale;
        float left = (qrWidth - logoW) / 2f;
        float top = (qrHeight - logoH) / 2f;
        // Draws into the QR bitmap itself, which is mutable because createBitmap made it fresh.
        Canvas canvas = new Canvas(qr);
        canvas.drawBitmap(logo, null, new RectF(left, top, left + logoW, top + logoH), null);
    }
}
