/*
 * Serves a fixed fragment array, handed in by the caller, to a ViewPager and indexes it directly
 * by page position.
 */
package com.evterio.shortvideo.detailtab;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * 小视频详情外层的两页: 0 视频, 1 作者主页
 */
public class ShortVideoDetailTabPagerAdapter extends FragmentPagerAdapter {

    private Fragment[] fragments;

    public ShortVideoDetailTabPagerAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        // A null array gives zero pages, so no page ever asks getItem for an item.
        return fragments == null ? 0 : fragments.length;
    }
}
