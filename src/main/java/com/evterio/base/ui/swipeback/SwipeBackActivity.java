/*
 * Lets the user close an activity by dragging its whole window content from the left edge. After
 * onCreate has set the content, onPostCreate moves the decor view's first child into a
 * SwipeBackLayout, whose ViewDragHelper moves that child horizontally. On release the child
 * settles either back at 0 or out at the full width, and reaching the full width finishes the
 * activity without a transition. Each instance is also registered with ActivityCollector from
 * onCreate until onDestroy.
 */
package com.evterio.base.ui.swipeback;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.evterio.base.utils.ActivityCollector;

/**
 * 侧滑返回的Activity
 * <p>从屏幕左边缘向右拖动页面，松手时超过三分之一宽度（或快速滑动）就关闭页面，否则弹回。
 */
public class SwipeBackActivity extends AppCompatActivity {

    private SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 记录所有活动的Activity，推送跳转据此判断应用是否在运行
        ActivityCollector.addActivity(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, so a content view set there is already under the decor view and can
        // be moved.
        attachSwipeBackLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }

    /**
     * 把窗口的内容放进 SwipeBackLayout，拖动的是整个内容
     */
    private void attachSwipeBackLayout() {
        // Guards against wrapping twice; an empty decor view leaves swipe-back off.
        if (mSwipeBackLayout != null) {
            return;
        }
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        if (decorView.getChildCount() == 0) {
            return;
        }
        View content = decorView.getChildAt(0);
        decorView.removeView(content);
        mSwipeBackLayout = new SwipeBackLayout(this);
        mSwipeBackLayout.addView(content);
        // The wrapper takes the content's place as the decor view's child and fills it.
        decorView.addView(mSwipeBackLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private class SwipeBackLayout extends FrameLayout {

        private final ViewDragHelper mDragHelper;
        private View mContentView;
        /**
         * Left edge of the content as last reported by the drag helper; onLayout reuses it, so a
         * relayout during a drag or settle doesn't snap the page back to 0.
         */
        private int mContentLeft;

        SwipeBackLayout(Context context) {
            super(context);
            mDragHelper = ViewDragHelper.create(this, new DragCallback());
            // Edge tracking makes the helper report onEdgeDragStarted for touches that begin at
            // the left edge.
            mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        }

        @Override
        public void addView(View child) {
            // Only a child added through this overload is remembered as the dragged view;
            // attachSwipeBackLayout uses it for the window content.
            mContentView = child;
            super.addView(child);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            try {
                return mDragHelper.shouldInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                // 多指时 ViewDragHelper 可能拿不到指针
                return false;
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            mDragHelper.processTouchEvent(event);
            // Returning true keeps the gesture coming here after ACTION_DOWN, so the helper sees
            // the whole drag.
            return true;
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            // Only the content child is positioned, shifted right by mContentLeft; any other child
            // is not laid out.
            if (mContentView != null) {
                mContentView.layout(mContentLeft, 0, mContentLeft + mContentView.getMeasuredWidth(),
                        mContentView.getMeasuredHeight());
            }
        }

        @Override
        public void computeScroll() {
            // Each frame advances the settle animation; once continueSettling returns false the
            // redraws stop.
            if (mDragHelper.continueSettling(true)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }

        private class DragCallback extends ViewDragHelper.Callback {

            /**
             * 只从左边缘开始拖动（onEdgeDragStarted 里直接捕获），页面中间的触摸不拖动
             */
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                return false;
            }

            @Override
            public void onEdgeDragStarted(int edgeFlags, int pointerId) {
                if (mContentView != null) {
                    mDragHelper.captureChildView(mContentView, pointerId);
                }
            }

            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                // A non-zero range lets the helper capture the drag even when the content has
                // clickable children.
                return getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                // Keeps the page between 0 and the full width, so it can't be dragged past the
                // left edge.
                return Math.min(getWidth(), Math.max(left, 0));
            }

            @Override
            public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
                mContentLeft = left;
                // 完全滑出后关闭页面
                if (left >= getWidth() && !isFinishing()) {
                    finish();
                    // Passing 0 for both animations stops the closing page from playing a window
                    // transition after it has already slid away.
                    overridePendingTransition(0, 0);
                }
            }

            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                int width = getWidth();
                // With a width of 1080, releasing past 360px or flinging right faster than the
                // helper's minimum velocity closes the page; anything else returns it to 0.
                boolean close = xvel > mDragHelper.getMinVelocity() || releasedChild.getLeft() > width / 3;
                mDragHelper.settleCapturedViewAt(close ? width : 0, 0);
                // invalidate triggers computeScroll, which drives the settle frames.
                invalidate();
            }
        }
    }
}
