// Stand-in for Android-SpinKit (com.github.ybq.android.spinkit.style): no registry serves it.
// The "Circle" loading indicator as a small real Drawable: 12 dots on a ring, each growing and
// shrinking in turn over a 1.2 s cycle while started.
package com.github.ybq.android.spinkit.style;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * Dot radius is size·π/3.6/12, so a 120 px square gives about 8.7. Each dot is scaled by a
 * triangle wave of its phase, which lags the previous dot by 1/12 of the cycle. While the animator
 * is not running, every dot is drawn at full size, and setColor keeps the current alpha.
 */
public class Circle extends Drawable implements Animatable {
    private static final int DOT_COUNT = 12;
    private static final long DURATION = 1200;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator mAnimator;
    private float mFraction;

    public Circle() {
        mPaint.setColor(Color.WHITE);
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(DURATION);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
    }

    public void setColor(int color) {
        int alpha = mPaint.getAlpha();
        mPaint.setColor(color);
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int size = Math.min(bounds.width(), bounds.height());
        if (size <= 0) {
            return;
        }
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        // 每个点占环周长的一份
        float dotRadius = (float) (size * Math.PI / 3.6f / DOT_COUNT);
        float ringRadius = size / 2f - dotRadius;
        for (int i = 0; i < DOT_COUNT; i++) {
            // 第 i 个点比前一个晚 1/12 周期
            float phase = mFraction - (float) i / DOT_COUNT;
            if (phase < 0) {
                phase += 1f;
            }
            float scale = phase < 0.5f ? phase * 2f : (1f - phase) * 2f;
            if (!mAnimator.isRunning()) {
                scale = 1f;
            }
            canvas.save();
            canvas.rotate(i * 360f / DOT_COUNT, cx, cy);
            canvas.drawCircle(cx, cy - ringRadius, dotRadius * scale, mPaint);
            canvas.restore();
        }
    }

    @Override
    public void start() {
        if (!mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    @Override
    public void stop() {
        mAnimator.end();
        mFraction = 0f;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return mAnimator.isRunning();
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
