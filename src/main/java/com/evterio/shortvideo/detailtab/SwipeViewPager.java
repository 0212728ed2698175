/*
 * Provides a ViewPager whose paging can be switched off and which manages touch interception with
 * its parent. On page 0 it tracks each gesture: a leftward, mostly horizontal move asks the parent
 * not to intercept, a mostly vertical move beyond the touch slop lets it intercept again, and UP
 * releases the request. On any other page it always asks the parent not to intercept. When paging
 * is off, its own touch and intercept handlers decline every event.
 */
package com.evterio.shortvideo.detailtab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.view.ViewConfigurationCompat;
import androidx.viewpager.widget.ViewPager;

public class SwipeViewPager extends ViewPager {
    /**
     * When false, touch handling and interception are refused and horizontal gestures are
     * swallowed in dispatchTouchEvent; it is true by default.
     */
    private boolean isScroll = true;
    float downX = 0;
    float downY = 0;
    float mLastX;
    float mLastY;
    float moveY;
    float moveX;
    private int mTouchSlop;
    public SwipeViewPager(Context context) {
        super(context);
        init();
    }

    public SwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init()
    {
        // The density-scaled paging slop sets how far a move must go before it counts as vertical.
        mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(getContext()));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
            if(getCurrentItem() == 0) {
                final float x = ev.getX();
                final float y = ev.getY();
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = ev.getX();
                        downY = ev.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        moveX = Math.abs(ev.getX() - downX);
                        moveY = Math.abs(ev.getY() - downY);
                        float dx = Math.abs(x - mLastX);
                        float dy = Math.abs(y - mLastY);
                        // Compares each move with the previous event, not with DOWN. For example,
                        // with mLastX 200 and x 180, dx is 20 and leftward, so the parent is
                        // blocked only if dy is under 10.
                        if (dx > 0 && x - mLastX < 0 && 0.5f * dx > dy) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        } else if (dy > mTouchSlop && dx < mTouchSlop) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                mLastX = x;
                mLastY = y;
            }else {
                // On any page after the first, the pager always keeps the gesture away from the
                // parent.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        // When paging is off, a gesture more horizontal than vertical since DOWN is eaten here and
        // never reaches the children. moveX and moveY are reset on DOWN and updated on every MOVE,
        // on any page.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            moveX = 0;
            moveY = 0;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            moveX = Math.abs(ev.getX() - downX);
            moveY = Math.abs(ev.getY() - downY);
        }
        if (moveX > moveY &&!isScroll) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 设置是否滑动
     *
     * @param isScroll
     */
    public void setIsScroll(boolean isScroll) {
        this.isScroll = isScroll;
    }

    /**
     * With paging off, returning false lets the touch pass on instead of moving pages.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isScroll) {
            return super.onTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isScroll) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }
}
