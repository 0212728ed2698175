/*
 * Draws a filled triangle pointing up, down, right or left inside a box of fixed pixel size. The
 * XML constructor reads colour, width, height and a direction code from the sjv_ attributes.
 * onMeasure forces the view to that box size, and onDraw builds the triangle path on every draw.
 */
package com.evterio.live.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.evterio.live.R;

public class SanJiaoView extends View {

    /**
     * These direction codes are matched against the value read from sjv_direction: 0 up, 1 down, 2
     * right, 3 left.
     */
    private final int TOP = 0;
    private final int BOTTOM = 1;
    private final int RIGHT = 2;
    private final int LEFT = 3;


    private Paint mPaint = new Paint();
    private int color = 0xff000000;
    /**
     * Defaults of 50px apply when the view is built in code or when an attribute is absent.
     */
    private int width = 50;
    private int height = 50;
    private int direction = 0;

    public SanJiaoView(Context context) {
        super(context);
    }

    public SanJiaoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.SanJiaoView,
                0, 0
        );
        color = a.getColor(R.styleable.SanJiaoView_sjv_color, color);
        // getDimension returns pixels, and the cast drops any fraction.
        width = (int) a.getDimension(R.styleable.SanJiaoView_sjv_resolutionWidth, width);
        height = (int) a.getDimension(R.styleable.SanJiaoView_sjv_resolutionHeight, height);
        direction = a.getInt(R.styleable.SanJiaoView_sjv_direction, direction);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The specs from the parent are overridden, so the view is always exactly width by height
        // pixels.
        setMeasuredDimension(width, height);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(color);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        Path path = new Path();
        // With the 50x50 default and direction 0, the points are (0,50), (50,50) and (25,0), an
        // upward triangle. Any direction value outside 0 to 3 leaves the path empty, so nothing is
        // drawn.
        switch (direction) {
            case TOP:
                path.moveTo(0, height);
                path.lineTo(width, height);
                path.lineTo(width / 2, 0);
                break;
            case BOTTOM:
                path.moveTo(0, 0);
                path.lineTo(width / 2, height);
                path.lineTo(width, 0);
                break;
            case RIGHT:
                path.moveTo(0, 0);
                path.lineTo(0, height);
                path.lineTo(width, height / 2);
                break;
            case LEFT:
                path.moveTo(0, height / 2);
                path.lineTo(width, height);
                path.lineTo(width, 0);
                break;
        }
        path.close();
        canvas.drawPath(path, mPaint);
    }

    public void setColor(int color) {
        this.color = color;
        // postInvalidate requests a redraw and can be called from a thread other than the UI
        // thread.
        postInvalidate();
    }
}
