/*
 * Hands a fixed list of fragments to a ViewPager through FragmentStatePagerAdapter, with optional
 * titles. The fragment list alone sets the page count. Titles are stored separately and looked up
 * by the same index, and setPageList calls notifyDataSetChanged so the tabs pick up new titles.
 */
package com.evterio.usercenter.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager 的页面适配器：一组 Fragment 和对应的标题（setPageList，按下标对应）
 * <p>可见性通过 setUserVisibleHint 告诉页面，BasePageFragment 靠它加载数据
 */
public class ViewPager2StateAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragmentList;
    private List<String> pageList = new ArrayList<>();

    public ViewPager2StateAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        // A null list is replaced with an empty one, so getCount returns 0 instead of throwing.
        this.fragmentList = fragmentList == null ? new ArrayList<Fragment>() : fragmentList;
    }

    /**
     * 页面标题，与 Fragment 按下标对应
     */
    public void setPageList(List<String> pageList) {
        this.pageList = pageList == null ? new ArrayList<String>() : pageList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // If the title list is shorter than the fragment list, the remaining pages get an empty
        // title instead of an index error.
        return position < pageList.size() ? pageList.get(position) : "";
    }
}
