/*
 * Draws an image span so its vertical middle lines up with the middle of the text's
 * ascent-to-descent box.
 */
package com.evterio.live.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

/**
 * 与文字垂直居中对齐的图片(聊天里的官方标识)
 */
public class CenterAlignImageSpan extends ImageSpan {

    public CenterAlignImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // 文字中线: 基线 y 加上 ascent 与 descent 的中点
        int transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;
        // With y = 100, ascent = -40, descent = 10 and a bounds bottom of 30, transY = (110 + 60)
        // / 2 - 15 = 70, so the image spans 70 to 100 around 85. This holds when the bounds start
        // at top 0.
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
