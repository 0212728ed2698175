/*
 * Pager adapter that gives one programme-list fragment per date tab. Each fragment is built lazily
 * and cached by its date string, so revisiting a tab reuses the same fragment. Pages that leave
 * the pager are hidden through the fragment manager rather than removed, and are shown again when
 * instantiated. POSITION_NONE makes every notifyDataSetChanged re-bind all pages.
 * setTvTabNavModels must be called before getPage, which indexes the list without a null check.
 */
package com.evterio.frequencyroom.livelist.tv.container;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.frequencyroom.livelist.tv.list.ProgrammeFragment;
import com.evterio.frequencyroom.model.TvTabNavModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TvContainerAdapter extends BasePagerAdapter {

    private List<TvTabNavModel> tvTabNavModels;
    private FragmentManager fm;
    /**
     * Keyed by the model's date string, so two tabs with the same date share one fragment.
     */
    private Map<String, Fragment> fragmentMap;

    public TvContainerAdapter(FragmentManager fm) {
        super(fm);
        this.fm              = fm;
        this.fragmentMap     = new HashMap<>();
    }

    public void setTvTabNavModels(List<TvTabNavModel> tvTabNavModels) {
        if(this.tvTabNavModels == null) {
            this.tvTabNavModels = new ArrayList<>();
        }else {
            this.tvTabNavModels.clear();
        }
        this.tvTabNavModels = tvTabNavModels;
    }

    @Override
    protected Fragment getPage(int position) {
        TvTabNavModel model   = this.tvTabNavModels.get(position);
        String date           = model.getDate();
        if(fragmentMap != null && fragmentMap.containsKey(date)) {
            Fragment fragment = fragmentMap.get(date);
            return fragment;
        }else {
            ProgrammeFragment fragment = ProgrammeFragment.newInstance(model.getType(), model.getItemId(), model.getDate());
            fragmentMap.put(date, fragment);
            return fragment;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if(tvTabNavModels == null) {
            return "节目单";
        }
        return tvTabNavModels.get(position).getTabName();
    }

    @Override
    public int getCount() {
        // Zero pages while no model list has been set.
        return tvTabNavModels == null ? 0 : tvTabNavModels.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fm.beginTransaction().show(fragment).commitAllowingStateLoss();
        return fragment;
    }

    /**
     * Gets the fragment through getPage, which returns the cached one for that date, and only
     * hides it so its state survives.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment preFragment = getPage(position);
        fm.beginTransaction().hide(preFragment).commitAllowingStateLoss();
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
