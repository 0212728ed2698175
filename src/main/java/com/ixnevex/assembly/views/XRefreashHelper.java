/*
 * Owns the header and footer TextViews and the refresh and load state that both refreshing lists
 * share. While the list is at its top, each downward finger move grows the header by half the
 * distance. Releasing at 60dp or more starts a refresh and pins the header at that height until
 * stopRefresh. A tap on the footer, or reaching the bottom, starts a load that lasts until
 * stopLoadMore. The refreshing and loading flags block duplicate requests, and a running refresh
 * also blocks load-more.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.ixnevex.assemblyl.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * XRefreashListView / XRefreashExpandableListView 共用的下拉头、加载更多脚与状态
 */
class XRefreashHelper {

    final TextView header;
    final TextView footer;
    /**
     * Set directly by the owning list. Without it, neither a refresh nor a load-more is ever
     * started.
     */
    XRefreashListView.IXListViewListener listener;

    private final int refreshHeight;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = false;
    private boolean refreshing = false;
    private boolean loading = false;
    /**
     * A value of -1 means no gesture is in progress. It is reset by every action other than DOWN
     * and MOVE.
     */
    private float lastY = -1;
    private String refreshTime = "";

    XRefreashHelper(Context context) {
        refreshHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, context.getResources().getDisplayMetrics());

        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        // The header starts at height 0, so it is invisible until pulled. Its layout height is the
        // only record of how far the user has pulled.
        header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        // The footer's vertical padding is a quarter of the 60dp refresh height on each side.
        int padding = refreshHeight / 4;
        footer.setPadding(0, padding, 0, padding);
        footer.setText(R.string.xlistview_footer_more);
        footer.setVisibility(View.GONE);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        // Disabling collapses an open header. A refresh already in progress stays flagged until
        // stopRefresh.
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // Enabling or disabling also clears a pending load and restores the idle footer text.
        loading = false;
        footer.setText(R.string.xlistview_footer_more);
        footer.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
    }

    void stopLoadMore() {
        loading = false;
        footer.setText(R.string.xlistview_footer_more);
    }

    void setRefreshTime(String time) {
        // A null argument stores the current time as HH:mm. The value is shown only when a refresh
        // starts, appended to the loading text.
        refreshTime = time != null ? time : new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
    }

    void reachBottom() {
        startLoadMore();
    }

    private void startLoadMore() {
        // Duplicate triggers, such as repeated onScroll calls at the bottom, are ignored while a
        // load is running. Load-more also waits until any refresh has finished.
        if (pullLoadEnable && !loading && !refreshing && listener != null) {
            loading = true;
            footer.setText(R.string.xlistview_footer_loading);
            listener.onLoadMore();
        }
    }

    /**
     * @return 是否消耗了这次触摸(正在下拉)
     */
    boolean onTouch(MotionEvent ev, boolean atTop) {
        // While pulling is disabled or a refresh is running, touches go straight to the list, so
        // the header stays where it is.
        if (!pullRefreshEnable || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                return false;
            case MotionEvent.ACTION_MOVE:
                // A MOVE that arrives without a preceding DOWN starts measuring from its own
                // position, so its first delta is 0.
                if (lastY < 0) {
                    lastY = ev.getRawY();
                }
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                int height = header.getLayoutParams().height;
                // Pulls only at the top. Once the header is open, upward moves (negative dy)
                // shrink it, down to a minimum of 0. Each pixel of finger movement adds half a
                // pixel, so a 150 px drag grows the header by 75 px.
                if (atTop && (dy > 0 || height > 0)) {
                    setHeaderHeight((int) Math.max(0, height + dy / 2));
                    header.setText(header.getLayoutParams().height >= refreshHeight
                            ? R.string.xlistview_header_ready : R.string.xlistview_header_normal);
                    return true;
                }
                return false;
            default:
                // Every action other than DOWN and MOVE, including UP and CANCEL, ends the gesture
                // here.
                lastY = -1;
                // Releasing at or beyond refreshHeight starts a refresh and snaps the header to
                // exactly refreshHeight. A shorter pull just collapses the header. Both cases
                // consume the event.
                if (header.getLayoutParams().height >= refreshHeight && listener != null) {
                    refreshing = true;
                    setHeaderHeight(refreshHeight);
                    header.setText(header.getContext().getString(R.string.xlistview_header_loading) + " " + refreshTime);
                    listener.onRefresh();
                    return true;
                } else if (header.getLayoutParams().height > 0) {
                    setHeaderHeight(0);
                    return true;
                }
                return false;
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = header.getLayoutParams();
        params.height = height;
        header.setLayoutParams(params);
    }
}
