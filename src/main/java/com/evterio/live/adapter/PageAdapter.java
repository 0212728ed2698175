/*
 * Serves a list of page fragments and a matching list of titles to a view pager through
 * FragmentStatePagerAdapter. The same position indexes both lists, so the titles list needs at
 * least as many entries as the fragments list.
 */
package com.evterio.live.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.evterio.base.ui.fragment.BasePageFragment;

import java.util.List;

public class PageAdapter extends FragmentStatePagerAdapter {

    private List<BasePageFragment> mFragments;

    private List<String> mTitles;

    public PageAdapter(FragmentManager fm, List<BasePageFragment> fragments, List<String> titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list counts as zero pages.
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }


    /**
     * POSITION_NONE makes the pager treat every page as gone on notifyDataSetChanged, so all pages
     * are fetched again from the current list.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
