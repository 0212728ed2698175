/*
 * A ListView that adds the XRefreashHelper header and footer as non-selectable rows and forwards
 * the helper's public controls. Touch events go to the helper before normal list scrolling. The
 * scroll callback detects when the last row comes into view and requests more data. The host sets
 * a listener and calls stopRefresh or stopLoadMore when its data arrives.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载更多的列表：列表顶部下拉超过一定距离后松开触发 onRefresh，
 * 滚动到底部(或点"加载更多")触发 onLoadMore；数据回来后调用 stopRefresh / stopLoadMore 复位。
 */
public class XRefreashListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final XRefreashHelper helper;

    public XRefreashListView(Context context) {
        super(context);
        helper = new XRefreashHelper(context);
        init();
    }

    public XRefreashListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = new XRefreashHelper(context);
        init();
    }

    public XRefreashListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        helper = new XRefreashHelper(context);
        init();
    }

    private void init() {
        addHeaderView(helper.header, null, false);
        addFooterView(helper.footer, null, false);
        // Installed through super so this view receives its own scroll callbacks. A later
        // setOnScrollListener call on this list would replace it, and scrolling to the bottom
        // would no longer request more data.
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        helper.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        helper.setPullRefreshEnable(enable);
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

    /**
     * 下拉头上显示的上次刷新时间，null 为当前时间
     */
    public void setRefreshTime(String time) {
        helper.setRefreshTime(time);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Pulling is allowed only while position 0, the header row, is the first visible item.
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
        // Fires only when real rows exist besides the header and footer. With one header, one
        // footer and 10 items the total is 12, and the check passes once first plus visible
        // reaches 12.
        if (totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            helper.reachBottom();
        }
    }
}
