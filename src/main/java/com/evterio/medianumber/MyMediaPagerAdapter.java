/*
 * Supplies three tabs, "文章", "组图" and "视频", each a MediaNumberListFragment for the same fans id.
 * Fragments are built on first request and cached under "key" plus the position, so later getPage
 * calls return the same instance.
 */
package com.evterio.medianumber;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evterio.base.ui.fragment.BasePagerAdapter;

import java.util.HashMap;
import java.util.Map;

public class MyMediaPagerAdapter extends BasePagerAdapter{

    private String fansId;
    private String[] titles;
    UserMediaNumberDetailFragment.MyRecyclerIsStopScrollOnListener listener;

    private Map<String, MediaNumberListFragment> mfragmentMap = new HashMap<>();

    /**
     * Returns the third tab's fragment, the "视频" one, as the scroll listener; it is null until
     * getPage(2) has run.
     */
    public UserMediaNumberDetailFragment.MyRecyclerIsStopScrollOnListener getListener(){

        return mfragmentMap != null ? mfragmentMap.get("key2") : null;
    }

    public MyMediaPagerAdapter(FragmentManager fm, String fansId) {
        super(fm);
        this.fansId = fansId;
        titles = new String[3];
        titles[0] = "文章";
        titles[1] = "组图";
        titles[2] = "视频";
    }

    @Override
    protected Fragment getPage(int position) {
        MediaNumberListFragment fragment = null;
        if(mfragmentMap.containsKey("key" + position)){
            fragment = mfragmentMap.get("key" + position);
        }else {
            fragment = MediaNumberListFragment.newInstance(fansId, titles[position]);
            mfragmentMap.put("key" + position,fragment);
        }

        return fragment;
    }

    @Override
    public int getCount() {
        // The tab count is the length of titles, so titles must cover every position getPage is
        // asked for.
        return titles != null ? titles.length : 0;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null ? titles[position] : "";
    }
}
