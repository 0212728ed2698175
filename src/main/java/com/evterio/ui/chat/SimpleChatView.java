/*
 * Batches incoming chat messages in a synchronized buffer that any thread may fill, then moves
 * them into the adapter on the main thread with one addItemList call per bufferTime window.
 * scheduleFlush hops to the main looper and arms flushRunnable only when flushPosted is false, so
 * a burst of sends produces a single delayed flush. flush checks isAtBottom before adding, trims
 * the oldest items beyond MAX_MSG_COUNT, and then either scrolls to the end or grows the
 * new-message notice. setUp must run after setAdapter.
 */
package com.evterio.ui.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播聊天列表：内含一个RecyclerView。
 * 发来的消息先进缓冲区，每 bufferTime 毫秒一次性加到列表里，避免消息密集时频繁刷新；
 * 列表在底部时自动滚到最新一条，用户往上翻看时不滚动，改为提示"N条新消息"，点提示或滑到底部后提示消失。
 *
 * @param <T> 消息类型
 * @param <A> 适配器类型
 */
public class SimpleChatView<T, A extends BaseChatAdapter<T, ?>> extends FrameLayout {

    /**
     * 默认缓冲时间（毫秒）
     */
    private static final int DEFAULT_BUFFER_TIME = 200;

    /**
     * 列表最多保留的消息数，超过时请适配器移除最早的消息
     */
    private static final int MAX_MSG_COUNT = 500;

    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    /**
     * All flushing and all flushPosted updates run on this handler's thread, which is why
     * flushPosted needs no lock.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private BaseChatAdapter<T, ?> adapter;
    private int bufferTime = DEFAULT_BUFFER_TIME;
    /**
     * Guarded by synchronizing on itself, because senders may call from threads other than the
     * main one.
     */
    private final List<T> buffer = new ArrayList<>();

    private TextView newMsgsCountView;
    private NewMsgsCountListenr newMsgsCountListenr;
    /**
     * 未看到的新消息数
     */
    private int newMsgsCount = 0;

    /**
     * True while flushRunnable is queued; it is read and written only on the main thread.
     */
    private boolean flushPosted = false;

    private final Runnable flushRunnable = new Runnable() {
        @Override
        public void run() {
            // Cleared before flushing, so messages sent during or after this flush arm a new
            // round.
            flushPosted = false;
            flush();
        }
    };

    public SimpleChatView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleChatView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setVerticalScrollBarEnabled(false);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置新消息数提示
     *
     * @param newMsgsCountView    提示控件，点击后滚到最新一条；可为null
     * @param newMsgsCountListenr 提示回调；为null时直接设置提示控件的文字和显示状态
     */
    public void initChatManager(TextView newMsgsCountView, NewMsgsCountListenr newMsgsCountListenr) {
        this.newMsgsCountView = newMsgsCountView;
        this.newMsgsCountListenr = newMsgsCountListenr;
        if (newMsgsCountView != null) {
            newMsgsCountView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    scrollToBottom();
                    clearNewMsgsCount();
                }
            });
        }
    }

    /**
     * 缓冲时间（毫秒）
     */
    public SimpleChatView<T, A> setBufferTime(int bufferTime) {
        // Negative values clamp to 0; a zero delay still collects every send that reaches the main
        // thread before the flush runs.
        this.bufferTime = Math.max(0, bufferTime);
        return this;
    }

    public SimpleChatView<T, A> setAdapter(BaseChatAdapter<T, ?> adapter) {
        this.adapter = adapter;
        return this;
    }

    /**
     * 设置完成后调用：挂上适配器，监听滑动；重新调用时丢弃还未显示的缓冲消息
     */
    public void setUp() {
        // Cancelling first and clearing the buffer means a repeat call drops queued messages
        // instead of flushing them into the new adapter.
        handler.removeCallbacks(flushRunnable);
        flushPosted = false;
        synchronized (buffer) {
            buffer.clear();
        }
        newMsgsCount = 0;
        recyclerView.setAdapter(adapter);
        // Removes every scroll listener on the inner RecyclerView, so repeat calls do not stack
        // listeners.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // Scrolling to the bottom hides the notice; the counter check avoids notifying on
                // every scroll event.
                if (newMsgsCount > 0 && isAtBottom()) {
                    clearNewMsgsCount();
                }
            }
        });
    }

    /**
     * 发送一条消息到列表
     */
    public void sendSingleMsg(T msg) {
        // Null messages are dropped before they reach the buffer.
        if (msg == null) {
            return;
        }
        synchronized (buffer) {
            buffer.add(msg);
        }
        scheduleFlush();
    }

    /**
     * 发送多条消息到列表
     */
    public void sendMultiMsg(List<T> msgs) {
        if (msgs == null || msgs.isEmpty()) {
            return;
        }
        synchronized (buffer) {
            buffer.addAll(msgs);
        }
        scheduleFlush();
    }

    private void scheduleFlush() {
        // 可能在IM线程里调用，统一到主线程刷新
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Example with 200 ms: three sends within 50 ms arm one flush, which adds all
                // three together.
                if (!flushPosted) {
                    flushPosted = true;
                    handler.postDelayed(flushRunnable, bufferTime);
                }
            }
        });
    }

    /**
     * 把缓冲区的消息加到列表
     */
    private void flush() {
        // Without an adapter the buffer is left untouched, so its messages wait for a later flush.
        if (adapter == null) {
            return;
        }
        List<T> msgs;
        synchronized (buffer) {
            if (buffer.isEmpty()) {
                return;
            }
            // Copying under the lock and releasing it before the adapter calls keeps senders from
            // blocking on list updates.
            msgs = new ArrayList<>(buffer);
            buffer.clear();
        }
        // Measured before adding, because new items below the viewport would otherwise make the
        // list look scrolled up.
        boolean atBottom = isAtBottom();
        adapter.addItemList(msgs);

        int count = adapter.getItemCount();
        if (count > MAX_MSG_COUNT) {
            // Example: 480 shown plus 40 new gives 520, so the first 20 are removed.
            adapter.removeItems(0, count - MAX_MSG_COUNT);
        }

        if (atBottom) {
            scrollToBottom();
        } else {
            // Adds this batch's size to the earlier unseen count, including items the trim may
            // have just removed from the top.
            newMsgsCount += msgs.size();
            showNewMsgsCount();
        }
    }

    /**
     * 列表是否在底部（没有内容可往下滑）
     */
    private boolean isAtBottom() {
        if (adapter == null || adapter.getItemCount() == 0) {
            // An empty or missing list counts as at the bottom, so the first messages are
            // followed.
            return true;
        }
        int last = layoutManager.findLastVisibleItemPosition();
        // Counts as at the bottom when nothing is laid out yet, when the last item is visible, or
        // when there is no room left to scroll down.
        return last == RecyclerView.NO_POSITION || last >= adapter.getItemCount() - 1
                || !recyclerView.canScrollVertically(1);
    }

    private void scrollToBottom() {
        if (adapter != null && adapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    private void showNewMsgsCount() {
        // Example: 120 unseen gives "99+条新消息"; 7 gives "7条新消息".
        String text = (newMsgsCount > 99 ? "99+" : String.valueOf(newMsgsCount)) + "条新消息";
        notifyNewMsgsCount(true, text);
    }

    private void clearNewMsgsCount() {
        newMsgsCount = 0;
        notifyNewMsgsCount(false, "");
    }

    private void notifyNewMsgsCount(boolean show, String text) {
        // A listener takes precedence; the view is updated directly only when no listener is set.
        if (newMsgsCountListenr != null) {
            newMsgsCountListenr.onNewMsgsCountShow(show, text);
        } else if (newMsgsCountView != null) {
            newMsgsCountView.setText(text);
            newMsgsCountView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 离开窗口期间积下的消息
        boolean pending;
        synchronized (buffer) {
            pending = !buffer.isEmpty();
        }
        // Messages buffered while detached are scheduled again after reattaching.
        if (pending) {
            scheduleFlush();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes every queued runnable on this handler, including the hop runnables from
        // scheduleFlush; flushPosted is reset so the next send or reattach can arm a flush again,
        // and buffered messages are kept.
        handler.removeCallbacksAndMessages(null);
        flushPosted = false;
    }
}
