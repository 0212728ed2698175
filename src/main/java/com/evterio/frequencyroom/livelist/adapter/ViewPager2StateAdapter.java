package com.evterio.frequencyroom.livelist.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 直播页ViewPager的页面适配器, 页面就是传进来的fragment列表(按下标取)。
 * 用旧的setUserVisibleHint方式通知页面显隐, 子页面靠它触发onPageInit/onPageShow。
 */
public class ViewPager2StateAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragmentList;

    public ViewPager2StateAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }
}
