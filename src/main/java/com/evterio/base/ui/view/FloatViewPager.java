/*
 * ViewPager that can also be dragged vertically to dismiss. Touches reach it through
 * onInterceptTouchEvent or directly in onTouchEvent; both record the down point and set
 * mIsDraggingVertical once shouldStartVerticalDrag agrees. After that, onTouchEvent moves the
 * pager by translationY through setOffset, which reports progress to the position listener. On
 * release, animateTo either slides it out of view and then calls onFlingOutFinish, or brings it
 * back to 0; while no vertical drag is active, events go to ViewPager for normal horizontal
 * paging.
 */
package com.evterio.base.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

/**
 * 可上下拖动关闭的ViewPager（看图页）
 * 竖直拖动时整体跟随手指移动，松手时拖得够远或够快就滑出并回调 onFlingOutFinish，否则弹回
 */
public class FloatViewPager extends ViewPager {

    /**
     * 拖动距离超过高度的这个比例即关闭
     */
    private static final float DISMISS_RATIO = 0.25f;
    /**
     * Milliseconds, used for both the return and the slide-out animation.
     */
    private static final int ANIM_DURATION = 200;

    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private float mDownX;
    private float mDownY;
    private boolean mIsDraggingVertical = false;
    private VelocityTracker mVelocityTracker;
    private ValueAnimator mAnimator;

    private OnPositionChangeListener mPositionListener;
    private DisallowInterruptHandler mDisallowInterruptHandler;

    public FloatViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        // Eight times the system minimum, so speed alone dismisses only on clearly fast flicks.
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 8;
    }

    public void setPositionListener(OnPositionChangeListener positionListener) {
        mPositionListener = positionListener;
    }

    public void setDisallowInterruptHandler(DisallowInterruptHandler handler) {
        mDisallowInterruptHandler = handler;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view itself moves with translationY
                // during a drag, and view-relative Y would shift with it.
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                mIsDraggingVertical = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (shouldStartVerticalDrag(ev)) {
                    mIsDraggingVertical = true;
                    // Returning true takes the rest of the gesture away from the page and sends it
                    // to onTouchEvent.
                    return true;
                }
                break;
            default:
                break;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Multi-touch zoom inside a page can hand ViewPager a stale pointer index.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mIsDraggingVertical) {
            // The page may not have taken the down event, so touches can arrive here directly.
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
            } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && shouldStartVerticalDrag(ev)) {
                mIsDraggingVertical = true;
                return true;
            }
            try {
                return super.onTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                return false;
            }
        }
        if (mVelocityTracker == null) {
            // Created on the first vertical-drag event and recycled on up or cancel, so each drag
            // starts with a fresh velocity.
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The offset is measured from the down point, so the view follows the finger
                // exactly.
                setOffset(ev.getRawY() - mDownY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second.
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocityY = mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mIsDraggingVertical = false;
                float offset = getTranslationY();
                // Cancel always snaps back. With a height of 2000, an offset beyond 500px
                // dismisses, and so does a fling faster than mMinFlingVelocity in the offset's
                // direction; an upward fling after a downward drag returns to 0.
                boolean dismiss = ev.getActionMasked() == MotionEvent.ACTION_UP
                        && (Math.abs(offset) > getHeight() * DISMISS_RATIO
                        || (Math.abs(velocityY) > mMinFlingVelocity && Math.signum(velocityY) == Math.signum(offset)));
                if (dismiss) {
                    // The target is a full height in the drag direction, which moves the pager
                    // just off screen.
                    animateTo(offset >= 0 ? getHeight() : -getHeight(), true);
                } else {
                    animateTo(0, false);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 竖直方向明显大于水平方向，且当前页允许时才接管拖动（例如图片放大时不接管）
     */
    private boolean shouldStartVerticalDrag(MotionEvent ev) {
        // A second finger means a zoom or similar gesture, so no vertical drag starts.
        if (ev.getPointerCount() > 1) {
            return false;
        }
        float dx = ev.getRawX() - mDownX;
        float dy = ev.getRawY() - mDownY;
        // With a touch slop of 8, dx 10 and dy 20 start a drag (20 > 8 and 20 > 15), while dx 20
        // and dy 20 don't; the handler can still veto.
        return Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx) * 1.5f
                && (mDisallowInterruptHandler == null || !mDisallowInterruptHandler.disallowInterrupt());
    }

    private void setOffset(float offset) {
        setTranslationY(offset);
        if (mPositionListener != null) {
            // For an offset of -300 on a 1200px height the ratio is 0.25; it is capped at 1, and
            // it is 0 before layout gives a height.
            float ratio = getHeight() == 0 ? 0 : Math.min(1f, Math.abs(offset) / getHeight());
            // The original position is always 0, and the offset is truncated to whole pixels.
            mPositionListener.onPositionChange(0, (int) offset, ratio);
        }
    }

    private void animateTo(float target, final boolean flingOut) {
        if (mAnimator != null) {
            // A running animation is stopped first so two animators don't fight over translationY.
            mAnimator.cancel();
        }
        // Starting from the current translation keeps the motion continuous from wherever the
        // finger let go.
        mAnimator = ValueAnimator.ofFloat(getTranslationY(), target);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((float) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only slide-outs notify the listener at the end; a return to 0 reports only its
                // position updates.
                if (flingOut && mPositionListener != null) {
                    mPositionListener.onFlingOutFinish();
                }
            }
        });
        mAnimator.start();
    }

    public interface OnPositionChangeListener {
        /**
         * @param originalPosition 初始位置（竖直偏移 0）
         * @param currentPosition  当前竖直偏移，像素
         * @param offsetRatio      偏移占高度的比例，0~1
         */
        void onPositionChange(int originalPosition, int currentPosition, float offsetRatio);

        void onFlingOutFinish();
    }

    public interface DisallowInterruptHandler {
        /**
         * 返回 true 时不接管竖直拖动
         */
        boolean disallowInterrupt();
    }
}
