// Stand-in for ENViews' ENDownloadView (moe.codeest.enviews), shipped inside GSYVideoPlayer: no
// registry serves it. A loading view with the library's states: a ring that spins while started
// and goes back to its idle (pre) look on reset.
package moe.codeest.enviews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Only a ring with a spinning arc is drawn here. ENViews' view draws and animates a download
 * arrow, and it also defines a STATE_RESET.
 */
public class ENDownloadView extends View {

    public static final int STATE_PRE = 0;

    public static final int STATE_DOWNLOADING = 1;

    public static final int STATE_END = 2;

    private static final int DEFAULT_DURATION = 1500;

    private int mCurrentState = STATE_PRE;

    private float mFraction;

    private ValueAnimator mValueAnimator;

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF mRectF = new RectF();

    public ENDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float strokeWidth = 4 * getResources().getDisplayMetrics().density;
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setStrokeWidth(strokeWidth);
        mBgPaint.setColor(Color.parseColor("#55FFFFFF"));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = mPaint.getStrokeWidth();
        mRectF.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(mRectF, 0, 360, false, mBgPaint);
        if (mCurrentState == STATE_DOWNLOADING) {
            canvas.drawArc(mRectF, 360 * mFraction - 90, 90, false, mPaint);
        } else if (mCurrentState == STATE_END) {
            canvas.drawArc(mRectF, -90, 360, false, mPaint);
        }
    }

    /**
     * 开始转圈
     */
    public void start() {
        if (mValueAnimator != null) {
            mValueAnimator.removeAllListeners();
            mValueAnimator.removeAllUpdateListeners();
            mValueAnimator.cancel();
        }
        mCurrentState = STATE_DOWNLOADING;
        mValueAnimator = ValueAnimator.ofFloat(0f, 1f);
        mValueAnimator.setDuration(DEFAULT_DURATION);
        mValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mValueAnimator.setInterpolator(new LinearInterpolator());
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mFraction = (float) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        mValueAnimator.start();
    }

    /**
     * 回到初始状态
     */
    public void reset() {
        mFraction = 0;
        mCurrentState = STATE_PRE;
        if (mValueAnimator != null) {
            mValueAnimator.removeAllListeners();
            mValueAnimator.removeAllUpdateListeners();
            mValueAnimator.cancel();
            mValueAnimator = null;
        }
        invalidate();
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
    }
}
