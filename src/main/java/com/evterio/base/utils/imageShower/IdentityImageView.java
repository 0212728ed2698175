/*
 * Shows a circular, centre-cropped picture inset inside the frame. When progress mode is on, it
 * also draws a ring around the picture after the children, so the ring lies on top. The ring is a
 * full faint circle as the track plus a rounded arc whose sweep is the stored progress in degrees.
 * The setters only store their value and invalidate, so they may be called in any order, and the
 * next draw uses all of them together.
 */
package com.evterio.base.utils.imageShower;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evterio.base.ui.image.CircleImageView;

/**
 * 圆形头像 + 外圈进度环（朗读悬浮窗用）
 * 进度以角度表示，0~360
 */
public class IdentityImageView extends FrameLayout {

    private final CircleImageView mBigCircleImageView;
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRingRect = new RectF();
    private final float mRingWidth;
    private boolean mIsProgress = false;
    private float mProgress = 0;
    private int mStartAngle = 0;

    public IdentityImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        // The ring stroke is 2dp in pixels, e.g. 6px at density 3, and both paints share it.
        mRingWidth = 2 * density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mRingWidth);
        mRingPaint.setColor(Color.parseColor("#33000000"));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(mRingWidth);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.parseColor("#F23636"));

        mBigCircleImageView = new CircleImageView(context);
        mBigCircleImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The inset is two ring widths on every side (12px at density 3). On a square view the
        // ring covers the outer ring width, and one more ring width is left as a gap before the
        // picture.
        int margin = (int) (mRingWidth * 2);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.setMargins(margin, margin, margin, margin);
        addView(mBigCircleImageView, params);
    }

    /**
     * 中间的圆形图片
     */
    public ImageView getBigCircleImageView() {
        return mBigCircleImageView;
    }

    /**
     * 是否画进度环
     */
    public void setIsprogress(boolean isProgress) {
        mIsProgress = isProgress;
        invalidate();
    }

    /**
     * 进度环起始角度，-90 为正上方
     */
    public void setAngle(int angle) {
        mStartAngle = angle;
        invalidate();
    }

    /**
     * 已走过的角度，0~360
     */
    public void setProgress(float progress) {
        // Out-of-range values are clamped rather than rejected, e.g. 400 becomes 360 and -10
        // becomes 0.
        mProgress = Math.max(0, Math.min(360, progress));
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The children are already drawn at this point, so the ring paints over the picture; with
        // progress mode off nothing extra is drawn.
        if (!mIsProgress) {
            return;
        }
        // The ring fits the largest centred square and is inset by half the stroke so the stroke
        // stays inside it, e.g. a 100x120 view with a 6px ring gives the rect 3,13 to 97,107.
        float size = Math.min(getWidth(), getHeight());
        float half = mRingWidth / 2;
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        mRingRect.set(left, top, left + size - mRingWidth, top + size - mRingWidth);
        canvas.drawOval(mRingRect, mRingPaint);
        // The arc uses the same rect as the track; a sweep of 0 draws nothing and 360 covers the
        // whole track.
        canvas.drawArc(mRingRect, mStartAngle, mProgress, false, mProgressPaint);
    }
}
