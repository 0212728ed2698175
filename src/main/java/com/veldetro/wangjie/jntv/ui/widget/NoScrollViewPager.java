/*
 * Turns off swipe paging by refusing to intercept or handle any touch, so pages change only
 * through setCurrentItem calls; the no-preload behaviour comes from NoPreloadViewPager.
 */
package com.veldetro.wangjie.jntv.ui.widget;

import android.content.Context;
import android.support.v4.view.NoPreloadViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 首页底部菜单对应的页面容器：不能左右滑动，只随底部 TabView 的点击切换（setCurrentItem），
 * 也不预加载相邻的页面。
 */
public class NoScrollViewPager extends NoPreloadViewPager {

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here leaves touches to the child views, so buttons inside a page still
        // receive them.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The pager consumes nothing itself, so a drag never moves it to another page.
        return false;
    }
}
