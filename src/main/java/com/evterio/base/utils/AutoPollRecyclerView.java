/*
 * Scrolls a RecyclerView one pixel at a time through a Runnable that re-posts itself every 16 ms
 * and stops once either running or canRun is false. Attaching to the window starts the loop and
 * detaching ends it. running tracks whether the loop is scheduled, while canRun says whether a
 * touch may restart it, so a touch after detach cannot revive scrolling.
 */
package com.evterio.base.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

/**
 * 自动缓慢滚动的横向列表（配合 getItemCount 为 Integer.MAX_VALUE 的循环适配器）
 * 显示在窗口上时开始滚动，手指按下时暂停，抬起后继续
 */
public class AutoPollRecyclerView extends RecyclerView {

    /**
     * 16 ms per step gives roughly 1000 / 16 ≈ 62 px of movement per second.
     */
    private static final long TIME_AUTO_POLL = 16;
    private final AutoPollTask autoPollTask;
    private boolean running;
    private boolean canRun;

    public AutoPollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        autoPollTask = new AutoPollTask(this);
    }

    /**
     * Static and holding only a weak reference, so a pending post does not keep a detached view
     * alive.
     */
    private static class AutoPollTask implements Runnable {
        private final WeakReference<AutoPollRecyclerView> mReference;

        AutoPollTask(AutoPollRecyclerView reference) {
            this.mReference = new WeakReference<>(reference);
        }

        @Override
        public void run() {
            AutoPollRecyclerView recyclerView = mReference.get();
            if (recyclerView != null && recyclerView.running && recyclerView.canRun) {
                // 每帧向左移动 1px
                recyclerView.scrollBy(1, 0);
                recyclerView.postDelayed(recyclerView.autoPollTask, TIME_AUTO_POLL);
            }
        }
    }

    /**
     * 开始自动滚动
     */
    public void start() {
        if (running) {
            // Removing the pending task first keeps two copies of the loop from running at once,
            // which would double the speed.
            stop();
        }
        canRun = true;
        running = true;
        postDelayed(autoPollTask, TIME_AUTO_POLL);
    }

    public void stop() {
        running = false;
        removeCallbacks(autoPollTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        // Cleared after stop, so a later ACTION_UP cannot restart the loop on a view that is no
        // longer on screen.
        canRun = false;
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (running) {
                    stop();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                if (canRun) {
                    start();
                }
                break;
            default:
                break;
        }
        // The event is always passed on, so normal drag scrolling still works while the automatic
        // scroll is paused.
        return super.onTouchEvent(e);
    }
}
