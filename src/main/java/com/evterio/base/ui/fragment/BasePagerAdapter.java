/*
 * Base adapter for a FragmentStatePagerAdapter where subclasses supply only getPage, which getItem
 * delegates to. finishUpdate catches a NullPointerException from the superclass and prints a line
 * instead of letting it propagate.
 */
package com.evterio.base.ui.fragment;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * 页面适配器
 */
public abstract class BasePagerAdapter extends FragmentStatePagerAdapter {

    public BasePagerAdapter(FragmentManager manager) {
        super(manager);
    }

    @Override
    public Fragment getItem(int position) {
        return getPage(position);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            super.finishUpdate(container);
        } catch (NullPointerException nullPointerException) {
            System.out
                    .println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
        }
    }

    /**
     * 根据位置获得fragment
     */
    protected abstract Fragment getPage(int position);

}
