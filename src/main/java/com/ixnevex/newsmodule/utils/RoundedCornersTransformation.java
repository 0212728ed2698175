/*
 * Glide transformation that redraws a bitmap with rounded corners of one fixed radius, in pixels.
 */
package com.ixnevex.newsmodule.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glidelibx.load.Transformation;

/**
 * 图片加载时把图片裁成圆角（四角同一半径，单位像素）。
 */
public class RoundedCornersTransformation implements Transformation<Bitmap> {

    protected final int radius;

    public RoundedCornersTransformation(Context context, int radius) {
        this.radius = radius;
    }

    /**
     * The output keeps the source's own size. The source is painted through a clamped BitmapShader
     * into a new ARGB_8888 bitmap, so the area outside the rounded rectangle stays transparent.
     */
    @Override
    public Bitmap transform(Bitmap source, int outWidth, int outHeight) {
        if (source == null) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        return bitmap;
    }

    @Override
    public String getId() {
        // The id includes the radius so Glide caches each radius separately. For example, radius 8
        // gives "RoundedCornersTransformation(radius=8)".
        return "RoundedCornersTransformation(radius=" + radius + ")";
    }
}
