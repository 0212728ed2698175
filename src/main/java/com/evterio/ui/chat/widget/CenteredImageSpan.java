/*
 * Draws an image span whose vertical centre lines up with the centre of the surrounding text.
 * getSize makes the line's font metrics taller when the image is taller than the text, and draw
 * shifts the canvas so the image sits on that same centre line.
 */
package com.evterio.ui.chat.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 与文字垂直居中对齐的图片Span（如聊天消息里的礼物图标）
 */
public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        int height = drawable.getBounds().height();
        // fm is null when the caller only wants the width, and then the line metrics are left
        // alone. Example: ascent -30 and descent 10 give a centre of -10, so a 60px image sets
        // ascent to -40 and descent to 20.
        if (fm != null) {
            Paint.FontMetricsInt fontFm = paint.getFontMetricsInt();
            int fontHeight = fontFm.descent - fontFm.ascent;
            // 图片比文字高时把行高撑开，上下平分
            int center = fontFm.ascent + fontHeight / 2;
            fm.ascent = Math.min(fontFm.ascent, center - height / 2);
            fm.descent = Math.max(fontFm.descent, center + height / 2);
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        // The returned width is the right edge of the bounds, so a drawable whose bounds start at
        // 0 reserves exactly its own width.
        return drawable.getBounds().right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // 文字中线：基线 y 加上 (ascent + descent) / 2
        int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().height() / 2;
        // With ascent -30, descent 10 and a 60px image, transY is y - 40, the same top that
        // getSize reserved for the line.
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
