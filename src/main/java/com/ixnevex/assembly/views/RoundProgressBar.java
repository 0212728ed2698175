/*
 * Draws a circular progress indicator in three layers: a filled disc, a stroked arc starting at
 * the top whose sweep is progress/max of a full turn, and centered text sized from the radius. The
 * setters clamp or default their input and request a redraw. onDraw recomputes all geometry from
 * the current size on every frame.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 圆环进度(启动广告的"跳过"按钮)：半透明圆底、中间文字，外圈按 progress/max 画出进度
 */
public class RoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int cricleColor = Color.RED;
    private int max = 100;
    private int progress = 0;
    private String textContnet = "";

    public RoundProgressBar(Context context) {
        super(context);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 进度圆环的颜色
     */
    public void setCricleColor(int color) {
        cricleColor = color;
        invalidate();
    }

    public void setMax(int max) {
        // max is kept at 1 or more so the sweep division in onDraw never divides by zero. A
        // progress value that was already set is not clamped again here.
        this.max = max > 0 ? max : 1;
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped to the range 0 to max, so with max 100, 150 becomes 100 and -5 becomes 0.
        // postInvalidate allows this to be called from a thread other than the UI thread.
        this.progress = Math.max(0, Math.min(progress, max));
        postInvalidate();
    }

    /**
     * 中间的文字
     */
    public void setTextContnet(String text) {
        textContnet = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The 2dp ring width is subtracted from half the size so that the stroke, which is
        // centered on the radius, stays inside the view. On a 100×100 px view at density 2, the
        // radius is 50 − 4 = 46.
        float ringWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - ringWidth;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x88000000);
        canvas.drawCircle(cx, cy, radius, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setColor(cricleColor);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // A start angle of -90 degrees begins the arc at the top, and the arc sweeps clockwise.
        // For example, progress 25 of max 100 sweeps 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextSize(radius * 0.6f);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Subtracting half of (ascent + descent) moves the baseline so the glyphs are vertically
        // centered on cy.
        canvas.drawText(textContnet, cx, cy - (fm.ascent + fm.descent) / 2, paint);
    }
}
