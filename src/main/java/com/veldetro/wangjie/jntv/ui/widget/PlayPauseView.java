/*
 * Draws either a play triangle or two pause bars inside a square centred in the padded area,
 * chosen by the isPlaying flag. play() and pause() flip the flag and set the accessibility
 * description to the action a tap would now perform. They then call invalidate so that onDraw
 * repaints. Handling the click itself is left to whoever sets a click listener, since the view is
 * only made clickable.
 */
package com.veldetro.wangjie.jntv.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 音频条上的播放/暂停按钮：播放中画两条竖线（点击暂停），暂停时画三角形（点击播放）。
 * 只负责显示状态，播放控制由使用方在点击时处理。
 */
public class PlayPauseView extends View {

    private boolean isPlaying = false;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#E53935"));
        setClickable(true);
        // The view starts in the paused state, so its description names the play action.
        setContentDescription("播放");
    }

    /**
     * 显示为播放中
     */
    public void play() {
        isPlaying = true;
        setContentDescription("暂停");
        // Without invalidate, the icon would keep showing the old state until some other redraw
        // happened.
        invalidate();
    }

    /**
     * 显示为已暂停
     */
    public void pause() {
        isPlaying = false;
        setContentDescription("播放");
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The icon is the largest square that fits the content area; for example, a 100 x 60
        // content area gives a size of 60.
        float size = Math.min(w, h);
        // Size is zero or negative before layout or when the padding is larger than the view; in
        // that case nothing is drawn.
        if (size <= 0) {
            return;
        }
        // Centres the square along the longer axis; with w = 100 and size = 60, left is
        // paddingLeft + 20 and top is paddingTop.
        float left = getPaddingLeft() + (w - size) / 2f;
        float top = getPaddingTop() + (h - size) / 2f;
        if (isPlaying) {
            // Each bar is a third of the square wide, which leaves a gap of one third between the
            // two bars.
            float bar = size / 3f;
            canvas.drawRect(left, top, left + bar, top + size, mPaint);
            canvas.drawRect(left + size - bar, top, left + size, top + size, mPaint);
        } else {
            // The shared Path is reset on every draw so earlier triangles do not pile up in it.
            mPath.reset();
            mPath.moveTo(left, top);
            // The triangle points right: top-left corner, middle of the right edge, bottom-left
            // corner.
            mPath.lineTo(left + size, top + size / 2f);
            mPath.lineTo(left, top + size);
            mPath.close();
            canvas.drawPath(mPath, mPaint);
        }
    }
}
