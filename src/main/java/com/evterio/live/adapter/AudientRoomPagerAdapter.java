/*
 * Feeds a ViewPager from a caller-owned fragment list, held by reference, so the pager reads its
 * pages straight from that list.
 */
package com.evterio.live.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 竖屏观众直播间的两页: 空白页(左滑清屏)和互动页
 */
public class AudientRoomPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> mFragments;

    public AudientRoomPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager never asks getItem for one.
        return mFragments == null ? 0 : mFragments.size();
    }
}
