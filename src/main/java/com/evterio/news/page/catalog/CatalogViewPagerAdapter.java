/*
 * Pages through a fixed list of prebuilt views, adding the view for a position when the pager asks
 * for it and removing that same view when the pager destroys it.
 */
package com.evterio.news.page.catalog;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class CatalogViewPagerAdapter extends PagerAdapter {

    private List<View> mViewList;

    public CatalogViewPagerAdapter(List<View> list) {
        mViewList = list;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mViewList.get(position));
    }


    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViewList.get(position));
        // The view itself is the page key, which isViewFromObject matches by identity.
        return mViewList.get(position);
    }


    public int getCount() {
        // A null list counts as zero pages.
        return mViewList == null ? 0 : mViewList.size();
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
