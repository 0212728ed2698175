/*
 * Replaces free scrolling with page snapping. When a drag starts, onScrollStateChanged records the
 * page under the finger in mStartPosition. A fling turns velocity into a page count measured from
 * that page. A drag that ends without a fling is settled once the state turns idle, by comparing
 * how far that page has moved with triggerOffset. Targets are clamped to the adapter range and
 * reached with smoothScrollToPosition.
 */
package com.evterio.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 按页滑动的 RecyclerView：每个条目一页（RecyclerViewPagerAdapter 把条目撑满），
 * 松手或快速滑动后停在一页上。
 * <p>flingFactor：快速滑动时按速度多翻的页数系数，0 为每次只翻一页；
 * triggerOffset：拖过页宽（高）的多少比例就翻到下一页，0 为拖动就翻页。
 */
public class RecyclerViewPager extends RecyclerView {

    private float mFlingFactor = 0.15f;
    private float mTriggerOffset = 0.25f;
    private int mStartPosition = -1;

    public RecyclerViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewPager(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setNestedScrollingEnabled(false);
    }

    public void setFlingFactor(float flingFactor) {
        mFlingFactor = flingFactor;
    }

    public void setTriggerOffset(float triggerOffset) {
        mTriggerOffset = triggerOffset;
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // Any adapter that is not already a RecyclerViewPagerAdapter is wrapped once; null passes
        // through unwrapped.
        super.setAdapter(adapter instanceof RecyclerViewPagerAdapter ? adapter
                : adapter == null ? null : new RecyclerViewPagerAdapter(this, adapter));
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        LayoutManager lm = getLayoutManager();
        // Only linear layouts with laid-out children are paged; anything else scrolls as usual.
        if (!(lm instanceof LinearLayoutManager) || getChildCount() == 0) {
            return super.fling(velocityX, velocityY);
        }
        boolean horizontal = lm.canScrollHorizontally();
        int velocity = horizontal ? velocityX : velocityY;
        int current = mStartPosition != -1 ? mStartPosition : currentPosition();
        int pageSize = horizontal ? getWidth() : getHeight();
        // Extra pages = |velocity| × flingFactor / page size, truncated. At page width 1080 and
        // factor 0.15, 3000 px/s gives 0 extra (one page) and 8000 px/s gives 1 extra (two pages).
        int extra = pageSize <= 0 ? 0 : (int) (Math.abs(velocity) * mFlingFactor / pageSize);
        int target = current + (velocity > 0 ? 1 + extra : velocity < 0 ? -1 - extra : 0);
        smoothScrollToPosition(clamp(target));
        // Returning true tells RecyclerView the fling was handled, so its own fling does not run.
        return true;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_DRAGGING) {
            // Remembered for the whole gesture, so both the fling and the idle check measure from
            // the page the drag began on.
            mStartPosition = currentPosition();
        } else if (state == SCROLL_STATE_IDLE && mStartPosition != -1) {
            // 拖动停下（没有快速滑动）：拖过 triggerOffset 翻页，否则回到原页
            int target = mStartPosition;
            View child = getLayoutManager() == null ? null : getLayoutManager().findViewByPosition(mStartPosition);
            if (child != null) {
                boolean horizontal = getLayoutManager().canScrollHorizontally();
                int offset = horizontal ? child.getLeft() : child.getTop();
                int size = horizontal ? child.getWidth() : child.getHeight();
                float trigger = mTriggerOffset * size;
                // Example with page width 1000 and triggerOffset 0.25: a page whose left is at
                // -300 is past -250, so the next page is chosen; at -200 it springs back.
                if (offset < -trigger) {
                    target = mStartPosition + 1;
                } else if (offset > trigger) {
                    target = mStartPosition - 1;
                }
                int targetOffset = horizontal ? childLeftFor(target) : childTopFor(target);
                // Cleared before scrolling, so the idle state that follows this scroll does not
                // repeat the check. A target whose edge is already at 0 is aligned and starts no
                // scroll.
                mStartPosition = -1;
                if (targetOffset != 0) {
                    smoothScrollToPosition(clamp(target));
                }
            } else {
                mStartPosition = -1;
            }
        }
    }

    private int childLeftFor(int position) {
        View v = getLayoutManager().findViewByPosition(position);
        // A target that is not laid out reports 1, a non-zero offset, so the caller still scrolls
        // to it.
        return v == null ? 1 : v.getLeft();
    }

    private int childTopFor(int position) {
        View v = getLayoutManager().findViewByPosition(position);
        return v == null ? 1 : v.getTop();
    }

    private int currentPosition() {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            int first = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
            View v = lm.findViewByPosition(first);
            if (v != null) {
                boolean horizontal = lm.canScrollHorizontally();
                int offset = horizontal ? v.getLeft() : v.getTop();
                int size = horizontal ? v.getWidth() : v.getHeight();
                // Counts the next page as current once more than half of the first visible page
                // has left the view. With width 1080 and left at -600, 600 > 540, so first + 1 is
                // returned.
                if (size > 0 && -offset > size / 2) {
                    return first + 1;
                }
            }
            return Math.max(first, 0);
        }
        return 0;
    }

    private int clamp(int position) {
        Adapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        // With an empty adapter, count - 1 is -1, which the outer max lifts to 0.
        return Math.max(0, Math.min(position, count - 1));
    }
}
