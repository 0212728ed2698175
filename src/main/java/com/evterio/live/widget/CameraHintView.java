/*
 * Draws camera hints over the preview: a focus box and a zoom label. Each hint has a visible flag
 * and a hide Runnable posted on this view. Every update cancels the pending hide and redraws, so a
 * hint disappears one second after its last result or change.
 */
package com.evterio.live.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.ksyun.media.streamer.capture.camera.ICameraHintView;

import java.util.Locale;

/**
 * 摄像头预览上的提示: 点击对焦的方框(对焦中白色, 成功绿色, 失败红色)和双指缩放的倍数
 */
public class CameraHintView extends View implements ICameraHintView {

    private static final int COLOR_FOCUSING = 0xeeffffff;
    private static final int COLOR_FOCUSED = 0xee2ee66b;
    private static final int COLOR_UNFOCUSED = 0xeef25454;
    /**
     * Milliseconds a hint stays up after its last update before its hide Runnable clears it.
     */
    private static final long HIDE_DELAY = 1000;

    private final Paint mFocusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mZoomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mFocusRect = new Rect();
    private boolean mShowFocus;
    private boolean mShowZoom;
    private float mZoomRatio = 1.0f;

    private final Runnable mHideFocus = new Runnable() {
        @Override
        public void run() {
            mShowFocus = false;
            invalidate();
        }
    };

    private final Runnable mHideZoom = new Runnable() {
        @Override
        public void run() {
            mShowZoom = false;
            invalidate();
        }
    };

    public CameraHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFocusPaint.setStyle(Paint.Style.STROKE);
        // The 1dp stroke and 16sp text are converted to pixels, so they look the same at any
        // screen density.
        mFocusPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
        mZoomPaint.setColor(Color.WHITE);
        mZoomPaint.setTextAlign(Paint.Align.CENTER);
        mZoomPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
    }

    @Override
    public void hideAll() {
        removeCallbacks(mHideFocus);
        removeCallbacks(mHideZoom);
        mShowFocus = false;
        mShowZoom = false;
        invalidate();
    }

    @Override
    public void updateZoomRatio(float val) {
        mZoomRatio = val;
        mShowZoom = true;
        // Restarting the timer on each call keeps the label up while the ratio keeps changing, for
        // example during a pinch, and hides it one second after the last change.
        removeCallbacks(mHideZoom);
        postDelayed(mHideZoom, HIDE_DELAY);
        invalidate();
    }

    @Override
    public void startFocus(Rect rect) {
        mFocusRect.set(rect);
        mFocusPaint.setColor(COLOR_FOCUSING);
        mShowFocus = true;
        // No hide is posted here, so the box stays up while focusing and is hidden only after
        // setFocused or hideAll.
        removeCallbacks(mHideFocus);
        invalidate();
    }

    @Override
    public void setFocused(boolean success) {
        mFocusPaint.setColor(success ? COLOR_FOCUSED : COLOR_UNFOCUSED);
        removeCallbacks(mHideFocus);
        postDelayed(mHideFocus, HIDE_DELAY);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mShowFocus) {
            canvas.drawRect(mFocusRect, mFocusPaint);
        }
        if (mShowZoom) {
            // One decimal in the default locale, so 2.04 draws as "x2.0" and the decimal mark
            // follows the device; the text is centered horizontally at one third of the height.
            canvas.drawText(String.format(Locale.getDefault(), "x%.1f", mZoomRatio),
                    getWidth() / 2f, getHeight() / 3f, mZoomPaint);
        }
    }
}
