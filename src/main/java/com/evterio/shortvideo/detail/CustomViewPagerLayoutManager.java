/*
 * Turns a vertical LinearLayoutManager into a one-item-per-screen pager by pairing it with a
 * PagerSnapHelper and turning RecyclerView events into listener calls. scrollVerticallyBy records
 * each scroll delta so that later child detaches can report their direction. Idle scroll states
 * and the first completed layout both go through selectSnapPage, which reports the snapped page
 * only when its position differs from mSelectedPosition. scrollToPosition resets that position, so
 * a programmatic jump is reported after the next layout.
 */
package com.evterio.shortvideo.detail;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 竖向整页翻动的LayoutManager(一页一个小视频)。
 * <p>翻页停住时回调onPageSelected(位置变了才回调), 页面离开屏幕时回调onPageRelease;
 * 第一次布局出页面后, 对停住的那一页回调一次onPageSelected。
 */
public class CustomViewPagerLayoutManager extends LinearLayoutManager {

    private final PagerSnapHelper mPagerSnapHelper;
    private OnViewPagerListener mOnViewPagerListener;
    /**
     * Set on attach and used to post the first selection; while it is null, onLayoutCompleted
     * skips the post.
     */
    private RecyclerView mRecyclerView;
    /**
     * 最近一次滑动的方向: 大于等于0 向下翻(下一页), 小于0 向上翻
     */
    private int mDrift;
    /**
     * 最后一次回调onPageSelected的位置, -1 还没有选中过
     */
    private int mSelectedPosition = -1;

    public CustomViewPagerLayoutManager(Context context) {
        super(context, VERTICAL, false);
        mPagerSnapHelper = new PagerSnapHelper();
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.mOnViewPagerListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mRecyclerView = view;
        // PagerSnapHelper refuses to attach when another fling listener is already installed, so
        // an existing one, or this helper from an earlier attach, is left in place.
        if (view.getOnFlingListener() == null) {
            mPagerSnapHelper.attachToRecyclerView(view);
        }
        // Removed again in onDetachedFromWindow, so attach and detach stay paired across window
        // reattachments.
        view.addOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // 第一次有页面时选中当前停住的那一页; 放到下一帧, 这时页面的ViewHolder已经能找到
        if (mSelectedPosition == -1 && getChildCount() > 0 && mRecyclerView != null) {
            // The posted runnable checks -1 again because an idle scroll or an earlier queued post
            // may already have selected a page; several layouts before the first frame therefore
            // still give one callback.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (mSelectedPosition == -1) {
                        selectSnapPage();
                    }
                }
            });
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            selectSnapPage();
        }
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        // 直接跳到某一页后, 等布局完成再回调这一页
        if (position != mSelectedPosition) {
            // Jumping to the page already reported keeps the value, so no duplicate onPageSelected
            // follows.
            mSelectedPosition = -1;
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Positive dy moves the content up toward the next page; this latest value decides isNext
        // in onPageRelease.
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    /**
     * 找到停住的页面, 位置变了就回调onPageSelected
     */
    private void selectSnapPage() {
        View snapView = mPagerSnapHelper.findSnapView(this);
        if (snapView == null) {
            return;
        }
        int position = getPosition(snapView);
        // Example: settled on page 3, dragged a little and bounced back, the snap view is still 3
        // and nothing fires; settling on page 4 of 5 items reports (4, true).
        if (position == RecyclerView.NO_POSITION || position == mSelectedPosition) {
            return;
        }
        mSelectedPosition = position;
        if (mOnViewPagerListener != null) {
            mOnViewPagerListener.onPageSelected(position, position == getItemCount() - 1);
        }
    }

    private final RecyclerView.OnChildAttachStateChangeListener mChildAttachStateChangeListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(@NonNull View view) {
                }

                @Override
                public void onChildViewDetachedFromWindow(@NonNull View view) {
                    if (mOnViewPagerListener != null) {
                        // isNext is true when the latest scroll delta was zero or positive, for
                        // example the page above leaving while paging down.
                        mOnViewPagerListener.onPageRelease(mDrift >= 0, getPosition(view));
                    }
                }
            };
}
