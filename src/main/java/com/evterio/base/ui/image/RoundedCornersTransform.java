/*
 * Glide bitmap transformation that center-crops the input to the requested size, then paints the
 * crop through a bitmap shader as a rounded rectangle. It then paints square patches back over the
 * corners that were not selected. The radius is converted from dp to pixels once, but the four
 * corner flags stay mutable. The flags feed key(), which drives equals, hashCode and the disk
 * cache key, so each combination of radius and corners is cached separately.
 */
package com.evterio.base.ui.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 居中裁剪后只把选定的角画成圆角 (半径以 dp 给出)。默认四个角都是直角，
 * 用 setNeedCorner(左上, 右上, 左下, 右下) 选择。
 */
public class RoundedCornersTransform extends BitmapTransformation {

    private static final String ID = "com.evterio.base.ui.image.RoundedCornersTransform";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    private final float radius;
    private boolean isLeftTop;
    private boolean isRightTop;
    private boolean isLeftBottom;
    private boolean isRightBottom;

    public RoundedCornersTransform(Context context, float radius) {
        super();
        // The pixel radius is density times the dp value, so 8 dp at density 3 gives 24 px.
        this.radius = context.getResources().getDisplayMetrics().density * radius;
    }

    public void setNeedCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        isLeftTop = leftTop;
        isRightTop = rightTop;
        isLeftBottom = leftBottom;
        isRightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // centerCrop can return toTransform itself when it already has the target size; the check
        // further down catches that case so the caller's bitmap is not put into the pool.
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Pixels outside the rounded outline are never drawn, so the result needs alpha for them
        // to stay transparent.
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        // 不要圆角的角用直角补回
        if (!isLeftTop) {
            // Each patch reuses the shader paint, so the square corner is filled with the source's
            // own pixels rather than a flat color.
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (!isRightTop) {
            // For width 100 and radius 24, this patch covers x 76 to 100 and y 0 to 24.
            canvas.drawRect(width - radius, 0, width, radius, paint);
        }
        if (!isLeftBottom) {
            canvas.drawRect(0, height - radius, radius, height, paint);
        }
        if (!isRightBottom) {
            canvas.drawRect(width - radius, height - radius, width, height, paint);
        }
        canvas.setBitmap(null);
        if (source != toTransform) {
            pool.put(source);
        }
        return result;
    }

    private String key() {
        // Radius and flags are joined into one string, so 24 px with only the top corners gives ID
        // followed by 24.0truetruefalsefalse; two instances are equal only when all five values
        // match.
        return ID + radius + isLeftTop + isRightTop + isLeftBottom + isRightBottom;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransform && ((RoundedCornersTransform) o).key().equals(key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        messageDigest.update(key().getBytes(Charset.forName("UTF-8")));
    }
}
