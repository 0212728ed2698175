/*
 * Lets a WebView take part in androidx nested scrolling as a child. Each vertical drag step is
 * first offered to the parent, the WebView scrolls what is left, and any distance the page could
 * not use is offered to the parent again. onTouchEvent drives this through the
 * NestedScrollingChild methods, which all forward to one NestedScrollingChildHelper. From
 * ACTION_DOWN to the end of the gesture, the class keeps the last finger position and the total
 * distance the view has moved in the window. This keeps the event copies passed to WebView
 * consistent while the parent shifts the view.
 */
package com.evterio.news.page.scenewebview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

/**
 * 能放在可嵌套滑动的父布局（如 CoordinatorLayout、NestedScrollView）里的 WebView：
 * 竖直拖动时先交给父布局滑动，父布局不用的距离再由网页自己滚动。
 */
public class NestedScrollWebView extends WebView implements NestedScrollingChild {

    /**
     * Holds the nested-scroll state and the parent lookup; every NestedScrollingChild override
     * delegates to it.
     */
    private final NestedScrollingChildHelper mChildHelper;
    /**
     * Out-array reused by both dispatch calls; index 1 receives how far this view moved vertically
     * in the window while the parent scrolled.
     */
    private final int[] mScrollOffset = new int[2];
    /**
     * Out-array for the pre-scroll; index 1 receives how much of dy the parent consumed.
     */
    private final int[] mScrollConsumed = new int[2];
    /**
     * Finger Y of the previous event in view coordinates, corrected for view movement so the next
     * delta measures only the finger.
     */
    private int mLastY;
    /**
     * Total vertical shift of this view in the window during the current gesture, added to every
     * event copy; reset on ACTION_DOWN.
     */
    private int mNestedOffsetY;

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        // Passes the platform WebView default style attribute so XML-inflated instances keep the
        // normal WebView styling.
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mChildHelper = new NestedScrollingChildHelper(this);
        // The helper's dispatch calls return false while nested scrolling is disabled, so this
        // must be on for onTouchEvent to involve the parent.
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Works on a copy so the location offsets below never change the caller's event; the copy
        // is recycled before returning.
        MotionEvent event = MotionEvent.obtain(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mNestedOffsetY = 0;
        }
        // The delta is computed from the raw event Y, while the copy sent to WebView is shifted by
        // mNestedOffsetY.
        int eventY = (int) ev.getY();
        event.offsetLocation(0, mNestedOffsetY);
        boolean result;
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up; e.g. mLastY 500 and eventY 470 give deltaY
                // 30, a scroll toward the page bottom.
                int deltaY = mLastY - eventY;
                // 先让父布局滑动
                if (dispatchNestedPreScroll(0, deltaY, mScrollConsumed, mScrollOffset)) {
                    // Only what the parent left over stays for the page: with deltaY 30 and 20
                    // consumed, 10 remains.
                    deltaY -= mScrollConsumed[1];
                    event.offsetLocation(0, -mScrollOffset[1]);
                    mNestedOffsetY += mScrollOffset[1];
                }
                // Subtracting the window shift keeps the next delta finger-only after the parent
                // has moved this view.
                mLastY = eventY - mScrollOffset[1];
                // The page's own scroll is measured as the change in getScrollY across WebView's
                // handling of the event.
                int oldY = getScrollY();
                result = super.onTouchEvent(event);
                // 网页没滚动的距离再交给父布局
                int scrolledDeltaY = getScrollY() - oldY;
                // E.g. 10 px remaining and the page scrolled 4, so 6 px are offered back to the
                // parent.
                int unconsumedY = deltaY - scrolledDeltaY;
                if (dispatchNestedScroll(0, scrolledDeltaY, 0, unconsumedY, mScrollOffset)) {
                    event.offsetLocation(0, mScrollOffset[1]);
                    mNestedOffsetY += mScrollOffset[1];
                    mLastY -= mScrollOffset[1];
                }
                break;
            case MotionEvent.ACTION_DOWN:
                mLastY = eventY;
                // Looks for an ancestor that accepts vertical nested scrolling; without one the
                // later dispatch calls return false and only the WebView scrolls.
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                result = super.onTouchEvent(event);
                break;
            // Every other action, including UP, CANCEL and secondary-pointer events, ends the
            // nested scroll after WebView has handled it.
            default:
                result = super.onTouchEvent(event);
                stopNestedScroll();
                break;
        }
        event.recycle();
        return result;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // The null check covers calls made while the superclass is still constructing, before
        // mChildHelper is assigned.
        if (mChildHelper != null) {
            mChildHelper.setNestedScrollingEnabled(enabled);
        }
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return mChildHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return mChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        mChildHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return mChildHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return mChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return mChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return mChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
