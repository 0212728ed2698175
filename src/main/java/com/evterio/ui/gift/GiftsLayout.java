/*
 * Shows at most two gift rows at a time and queues the rest. put first tries to merge a gift into
 * a row that is already showing, using the adapter; if it can't, it shows a copy of the gift or
 * queues it. Each row has a kick Runnable that runs STAY_TIME after the row's last update. kick
 * marks the row as leaving and plays the exit animation; remove then takes the row out and moves
 * queued gifts into the free slots.
 */
package com.evterio.ui.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;

import com.evterio.ui.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 礼物连击队列：同时最多显示 MAX_SHOW_COUNT 条礼物，其余排队。
 * 同一用户的同一礼物（GiftAdapter.checkUnique）在显示期间再次送出时不新增一条，而是连击累加（onUpdate）；
 * 一条礼物在最后一次连击后停留 STAY_TIME 毫秒，然后连击结束（onComboEnd）、播放退场动画、移除（onKickEnd），
 * 空出的位置由排队的礼物补上。礼物条目的布局由本控件提供（ui_gift_item）。
 *
 * @param <T> 礼物数据类型
 */
public class GiftsLayout<T> extends LinearLayout {

    /**
     * 同时显示的礼物数
     */
    private static final int MAX_SHOW_COUNT = 2;

    /**
     * 最后一次连击后停留的时间（毫秒）
     */
    private static final long STAY_TIME = 3000L;

    private GiftAdapter<T> giftAdapter;

    /**
     * 正在显示的礼物
     */
    private final List<GiftItem> showing = new ArrayList<>();

    /**
     * 排队等待显示的礼物
     */
    private final LinkedList<T> waiting = new LinkedList<>();

    private final class GiftItem {
        final View view;
        final T bean;
        /**
         * 已开始退场，不再接受连击
         */
        boolean leaving = false;
        /**
         * Each row keeps its own Runnable as a field, so removeCallbacks can cancel exactly this
         * row's pending kick when a combo restarts its stay timer.
         */
        final Runnable kick = new Runnable() {
            @Override
            public void run() {
                kick(GiftItem.this);
            }
        };

        GiftItem(View view, T bean) {
            this.view = view;
            this.bean = bean;
        }
    }

    public GiftsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setGiftAdapter(GiftAdapter<T> giftAdapter) {
        this.giftAdapter = giftAdapter;
    }

    /**
     * 送出一个礼物
     */
    public void put(T bean) {
        if (giftAdapter == null || bean == null) {
            return;
        }
        if (combo(bean)) {
            return;
        }
        // 复制一份再保存，调用方可以反复送同一个对象
        T newBean = giftAdapter.generateBean(bean);
        // generateBean may return null, and then the caller's own object is stored.
        if (newBean == null) {
            newBean = bean;
        }
        // put merges only with rows that are showing. Two matching gifts that both go into the
        // queue stay separate until one of them is shown; after that the other merges onto it in
        // remove.
        if (showing.size() < MAX_SHOW_COUNT) {
            show(newBean);
        } else {
            waiting.add(newBean);
        }
    }

    /**
     * 与正在显示的同一礼物连击
     *
     * @return 是否已连击
     */
    private boolean combo(T bean) {
        for (GiftItem item : showing) {
            // Rows that are leaving are skipped, so a matching gift sent during an exit animation
            // starts a new row.
            if (!item.leaving && giftAdapter.checkUnique(item.bean, bean)) {
                giftAdapter.onUpdate(item.view, item.bean, bean);
                removeCallbacks(item.kick);
                // Restarting the timer means a row stays STAY_TIME after its last combo, not after
                // it first appeared.
                postDelayed(item.kick, STAY_TIME);
                return true;
            }
        }
        return false;
    }

    private void show(T bean) {
        // The view is inflated without being attached, so onInit can return a different view
        // before addView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ui_gift_item, this, false);
        View initView = giftAdapter.onInit(view, bean);
        if (initView != null) {
            view = initView;
        }
        GiftItem item = new GiftItem(view, bean);
        showing.add(item);
        addView(view);
        giftAdapter.addAnim(view);
        postDelayed(item.kick, STAY_TIME);
    }

    /**
     * 连击结束，播放退场动画后移除
     */
    private void kick(final GiftItem item) {
        // Stops a second kick from acting on a row that is already leaving.
        if (item.leaving) {
            return;
        }
        item.leaving = true;
        giftAdapter.onComboEnd(item.bean);
        AnimationSet outAnim = giftAdapter.outAnim();
        long duration = 0;
        if (outAnim != null) {
            item.view.startAnimation(outAnim);
            // With no exit animation, duration stays 0 and the row is removed on the next message.
            duration = outAnim.computeDurationHint();
        }
        // 按动画时长移除，不依赖动画回调
        postDelayed(new Runnable() {
            @Override
            public void run() {
                remove(item);
            }
        }, duration);
    }

    private void remove(GiftItem item) {
        item.view.clearAnimation();
        removeView(item.view);
        showing.remove(item);
        giftAdapter.onKickEnd(item.bean);
        // 补上排队的礼物；排队中与正在显示的同一礼物直接连击
        while (!waiting.isEmpty() && showing.size() < MAX_SHOW_COUNT) {
            T next = waiting.poll();
            // A queued gift that merges into a showing row uses no slot, so the loop keeps taking
            // gifts until a slot is filled or the queue is empty.
            if (!combo(next)) {
                show(next);
            }
        }
    }

    /**
     * 礼物条目的数据绑定与动画
     *
     * @param <T> 礼物数据类型
     */
    public interface GiftAdapter<T> {

        /**
         * 初始化礼物队列视图
         *
         * @param view 礼物条目视图（ui_gift_item）
         * @param t    礼物
         * @return 视图
         */
        View onInit(View view, T t);

        /**
         * 连击：更新正在显示的礼物
         *
         * @param view 正在显示的视图
         * @param o    正在显示的礼物
         * @param t    新送出的礼物
         * @return 视图
         */
        View onUpdate(View view, T o, T t);

        /**
         * 礼物显示消失
         */
        void onKickEnd(T t);

        /**
         * 新礼物出现时的入场动画
         */
        void addAnim(View view);

        /**
         * 退场动画，可为null
         */
        AnimationSet outAnim();

        /**
         * 两个礼物是否同一连击（如同一用户的同一礼物）
         */
        boolean checkUnique(T o, T t);

        /**
         * 连击结束
         */
        void onComboEnd(T t);

        /**
         * 复制一个礼物对象用于显示
         */
        T generateBean(T t);
    }
}
