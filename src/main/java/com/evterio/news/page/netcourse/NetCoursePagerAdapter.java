/*
 * Serves a fixed set of fragments to a ViewPager, taking the page count and titles from the
 * HomePageBean list given to setDatas. The fragment list is copied at construction. It must be at
 * least as long as the data list, because getItem indexes it by the same position.
 */
package com.evterio.news.page.netcourse;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.evterio.news.model.configmodel.HomePageBean;

import java.util.ArrayList;
import java.util.List;

public class NetCoursePagerAdapter extends FragmentStatePagerAdapter {
    private List<HomePageBean> mDatas = new ArrayList<>();
    private List<Fragment> mDataFragments = new ArrayList<>();

    public NetCoursePagerAdapter(@NonNull FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mDataFragments.addAll(fragments);
    }

    @Override
    public Fragment getItem(int position) {
        return mDataFragments.get(position);
    }

    public void setDatas(List<HomePageBean> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mDatas.get(position).getName();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on each notifyDataSetChanged,
        // including the one that setDatas triggers.
        return POSITION_NONE;
    }
}
