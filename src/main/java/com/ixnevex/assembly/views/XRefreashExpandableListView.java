/*
 * An expandable list with pull-to-refresh and load-more, where the gesture and state handling live
 * in an XRefreashHelper and this view only wires it up. The helper's header and footer are added
 * as unselectable rows, touch events go to the helper first, and scroll callbacks tell it when the
 * bottom is reached.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * 可下拉刷新、上拉加载更多的分组列表(与 XRefreashListView 相同的行为)
 */
public class XRefreashExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    private final XRefreashHelper helper;

    public XRefreashExpandableListView(Context context) {
        super(context);
        helper = new XRefreashHelper(context);
        init();
    }

    public XRefreashExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = new XRefreashHelper(context);
        init();
    }

    public XRefreashExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        helper = new XRefreashHelper(context);
        init();
    }

    private void init() {
        addHeaderView(helper.header, null, false);
        addFooterView(helper.footer, null, false);
        // AbsListView keeps a single scroll listener, so a caller who sets another one replaces
        // this view and bottom detection stops.
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(XRefreashListView.IXListViewListener listener) {
        helper.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        helper.setPullLoadEnable(enable);
    }

    public void stopRefresh() {
        helper.stopRefresh();
    }

    public void stopLoadMore() {
        helper.stopLoadMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // First visible position 0 means the header is on screen; when the helper returns true it
        // has consumed the event and the list does not scroll.
        if (helper.onTouch(ev, getFirstVisiblePosition() == 0)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Needing more items than the header and footer alone keeps an empty list from loading
        // more. Example: 1 header, 10 rows and 1 footer make 12; with the first visible at 5 and 7
        // visible, 5+7 >= 12 triggers. This fires on every scroll callback while at the bottom.
        if (totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            helper.reachBottom();
        }
    }
}
