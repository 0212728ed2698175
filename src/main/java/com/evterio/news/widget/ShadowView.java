/*
 * Draws a white rounded rectangle with an even grey shadow, inset by the 8 px shadow radius so the
 * blur stays inside the view's bounds; rendering goes through a software layer set when the view
 * is attached.
 */
package com.evterio.news.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ShadowView extends View {
    private float shadowRadius = 8;
    private int shadowColor = 0x4D000000;
    private Paint paint;

    public ShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(shadowRadius, 0, 0, shadowColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Corners use a fixed 12 px radius, not a dp value.
        canvas.drawRoundRect(new RectF(shadowRadius, shadowRadius, getWidth() - shadowRadius, getHeight() - shadowRadius), 12, 12, paint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }
}
