/*
 * Draws a white rounded card with a blurred drop shadow behind a ConstraintLayout's children. The
 * constructor sets up the paint, turns on onDraw and pads the layout by the shadow radius, so
 * children sit inside the card and the blur has room. setShadowRadius converts a dp value, repeats
 * the padding and paint update, then redraws.
 */
package com.evterio.news.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.constraintlayout.widget.ConstraintLayout;

public class ShadowConstraintLayout extends ConstraintLayout {

    private float shadowRadius = 40;
    private int shadowColor = 0x4D000000;
    /**
     * Field initializers run after the View super constructor returns, so getResources() is
     * available here.
     */
    private float cornerRadius = dp2px(10);

    private Paint shadowPaint;

    public ShadowConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
        // ViewGroups skip onDraw by default; without this the card and its shadow would not be
        // drawn.
        setWillNotDraw(false);

        setPadding((int) shadowRadius, (int) shadowRadius, (int) shadowRadius, (int) shadowRadius);
    }

    private void initPaint() {
        shadowPaint = new Paint();
        shadowPaint.setColor(Color.WHITE);
        // The shadow is offset downward by a quarter of the radius, e.g. 10 px for the default 40.
        shadowPaint.setShadowLayer(shadowRadius, 0, shadowRadius / 4, shadowColor);
        shadowPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The card rectangle is inset by the radius on every side, with 5 extra px taken off the
        // bottom.
        RectF recF = new RectF(shadowRadius, shadowRadius, getWidth() - shadowRadius, getHeight() - shadowRadius - 5);
        canvas.drawRoundRect(recF, cornerRadius, cornerRadius, shadowPaint);
        super.onDraw(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The shadow layer on the round rect is rendered through a software layer, set once the
        // view is attached.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setShadowRadius(float dp) {
        shadowRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());

        setPadding((int) shadowRadius, (int) shadowRadius, (int) shadowRadius, (int) shadowRadius);
        // Unlike initPaint, this shadow has no vertical offset.
        shadowPaint.setShadowLayer(shadowRadius, 0, 0, shadowColor);
        invalidate();
    }


    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
