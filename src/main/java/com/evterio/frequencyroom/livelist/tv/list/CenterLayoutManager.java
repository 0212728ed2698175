/*
 * Only smoothScrollToPosition is replaced, so instant scrollToPosition keeps the default
 * alignment. Each smooth scroll uses a new CenterSmoothScroller targeting the given position.
 */
package com.evterio.frequencyroom.livelist.tv.list;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 平滑滚动时把目标行停在列表中间的LinearLayoutManager(节目单滚到正在直播的节目)
 */
public class CenterLayoutManager extends LinearLayoutManager {

    public CenterLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private static class CenterSmoothScroller extends LinearSmoothScroller {

        CenterSmoothScroller(Context context) {
            super(context);
        }

        /**
         * 目标行中心对齐到列表中心
         */
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Example: box 0..1000 (centre 500) and row 1200..1300 (centre 1250) give -750,
            // scrolling the row up into the middle; snapPreference is ignored.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }

        /**
         * 比默认慢一些, 每英寸100ms
         */
        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // This is milliseconds per pixel: at 480 dpi it is about 0.21 ms, so 480 pixels take
            // 100 ms.
            return 100f / displayMetrics.densityDpi;
        }
    }
}
