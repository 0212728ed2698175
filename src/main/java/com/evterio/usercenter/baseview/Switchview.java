/*
 * Draws a pill-shaped on/off switch and decides what a click does. When a listener is set, a click
 * only reports the requested direction, and the state changes only if the listener then calls
 * toggleSwitch. With no listener, a click flips the state directly. The opened flag drives both
 * the drawing and the selected state, and setColor changes the track colors.
 */
package com.evterio.usercenter.baseview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关
 * <p>点击时不直接切换，而是告诉监听者要打开（toggleToOn）还是关闭（toggleToOff），由监听者调用
 * toggleSwitch 决定最后的状态；没有监听者时直接切换。
 */
public class Switchview extends View {

    public interface OnStateChangedListener {
        void toggleToOn(Switchview view);

        void toggleToOff(Switchview view);
    }

    /**
     * The current state. Only toggleSwitch changes it, and it also copies the value into
     * setSelected for selector-based styling.
     */
    private boolean opened;
    private int onColor = 0xff4cd964;
    private int offColor = Color.WHITE;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private OnStateChangedListener listener;

    public Switchview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Switchview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    /**
     * @param onColor  打开时底色
     * @param offColor 关闭时底色
     */
    public void setColor(int onColor, int offColor) {
        this.onColor = onColor;
        this.offColor = offColor;
        invalidate();
    }

    public void toggleSwitch(boolean open) {
        opened = open;
        setSelected(open);
        invalidate();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        // super.performClick still runs, so any OnClickListener and the accessibility click event
        // still fire; true is returned on both branches.
        super.performClick();
        if (listener != null) {
            if (opened) {
                listener.toggleToOff(this);
            } else {
                listener.toggleToOn(this);
            }
        } else {
            toggleSwitch(!opened);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 50x30 dp. resolveSize uses the given size under EXACTLY, caps the
        // default under AT_MOST, and keeps the default under UNSPECIFIED.
        int w = resolveSize((int) (50 * density), widthMeasureSpec);
        int h = resolveSize((int) (30 * density), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        float r = h / 2f;
        // The stroke grows with height but is never below 1px. A 30dp switch at density 3 is 90px
        // high, which gives a 4.5px stroke and a 45px track radius.
        float stroke = Math.max(1f, h / 20f);
        // 底
        rect.set(stroke, stroke, w - stroke, h - stroke);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(opened ? onColor : offColor);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0xffdddddd);
        canvas.drawRoundRect(rect, r, r, paint);
        // 圆钮
        float cx = opened ? w - r : r;
        // The knob centre sits one radius from the right edge when open and one radius from the
        // left when closed. Its radius is two strokes smaller than the track's, so the track
        // border stays visible around it.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, h / 2f, r - stroke * 2, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xffcccccc);
        canvas.drawCircle(cx, h / 2f, r - stroke * 2, paint);
    }
}
