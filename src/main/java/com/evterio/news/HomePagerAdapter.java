/*
 * Feeds a view pager with home-page tabs, building one fragment per HomePageBean and choosing its
 * kind from the bean's type string. Each fragment is cached in a map under the bean's page id, so
 * a tab that comes back reuses its fragment. Pages leaving the pager are only hidden unless
 * setDestroy(true) was called, and instantiateItem shows them again. getItemPosition reports
 * POSITION_NONE for every page, so a data-set change rebuilds all tabs, and getChannelItems
 * empties the cache before handing out the list. The current primary page is kept for callers of
 * getControl.
 */
package com.evterio.news;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.news.model.configmodel.HomePageBean;
import com.evterio.news.page.PositionControl;
import com.evterio.news.page.htmlcontent.WebViewFragment;
import com.evterio.news.page.huodong.HuoDongFragment;
import com.evterio.news.page.list.CommonListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页fragment 适配器
 */
public class HomePagerAdapter extends BasePagerAdapter{
    private List<HomePageBean> homePageBeans; // 首页列表数据
    /**
     * While false, destroyItem hides the fragment and keeps it attached instead of passing it to
     * the base adapter.
     */
    boolean destroy = false; // 销毁fragment 标志
    private FragmentManager fm;
    /**
     * Created fragments keyed by page id; two beans with the same id get the first fragment built
     * for that id.
     */
    private Map<String, Fragment> fragmentMap;
    private PositionControl positionControl;

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
        this.fm = fm;
        fragmentMap = new HashMap<>();
    }

    public List<HomePageBean> getHomePageBeans() {
        if (homePageBeans == null) {
            homePageBeans = new ArrayList<>();
        }
        return homePageBeans;
    }

    /**
     * A null or empty current list is replaced by the given list object itself; otherwise the
     * given items are appended, so two calls with non-empty lists accumulate tabs.
     */
    public void setHomePageBeans(List<HomePageBean> chooseBeans) {
        if(this.homePageBeans == null||this.homePageBeans.size()==0){
            this.homePageBeans = chooseBeans;
        }else{
            this.homePageBeans.addAll(chooseBeans);
        }
    }

    /**
     * Unlike setHomePageBeans, this tests the incoming list: an empty channels list replaces the
     * current one, and a non-empty one is appended to an existing list.
     */
    public void setChannelItems(List<HomePageBean> channels) {
        if(this.homePageBeans == null||channels.size()==0){
            this.homePageBeans = channels;
        }else{
            this.homePageBeans.addAll(channels);
        }

    }

    public List<HomePageBean> getChannelItems() {
        // Emptying the cache makes getPage build new fragments for every tab after the caller
        // edits the returned list.
        fragmentMap.clear();
        if (homePageBeans == null) {
            homePageBeans = new ArrayList<>();
        }
        return homePageBeans;
    }

    @Override
    protected Fragment getPage(int position) {
        // Positions past the end of the list get a plain Fragment that is never cached.
        if (position >= homePageBeans.size()) {
            return new Fragment();
        }
        HomePageBean item = homePageBeans.get(position);
        String id = item.getPageId();
        if (fragmentMap != null) {
            if (item != null) {
                if (fragmentMap.containsKey(id)) {
                    return fragmentMap.get(id);
                }

            }
        }
        String type = item.getType();
        // "activityList" builds an activity fragment, the three link types build a web fragment
        // for the bean's outer URL, and any other type builds a common list fragment, flagged when
        // the type is "ugc".
        if("activityList".equals(type)){
            //活动
            HuoDongFragment hdfg = HuoDongFragment.newInstance();
            hdfg.setIsCusHead(true);
            fragmentMap.put(id, hdfg);
            return hdfg;
        }else if("sitelink".equals(type)||"outerUrl".equals(type)||"outLink".equals(type)){
            //web
            Fragment webViewFragment = WebViewFragment.newInstance(item.getOuterUrl(),"");
            fragmentMap.put(id,webViewFragment);
            return webViewFragment;
        }else{
             //核心列表
            boolean isUgc = "ugc".equals(type);
            CommonListFragment fragment = CommonListFragment.newInstance(homePageBeans.get(position), position);
            fragment.setIsBaoLiao(isUgc);
            fragmentMap.put(id, fragment);
            return fragment;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if(homePageBeans == null || homePageBeans.get(position) == null)
            return "";
        return homePageBeans.get(position).getName();
    }

    @Override
    public int getCount() {
        return homePageBeans == null ? 0 : homePageBeans.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // The pager then treats every page as removed on notifyDataSetChanged, so all tabs are
        // rebuilt from the current list.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment frag = (Fragment) super.instantiateItem(container, position);
        // Showing is needed because destroyItem may have hidden this same cached fragment earlier.
        fm.beginTransaction().show(frag).commitAllowingStateLoss();
        return frag;
    }

    public PositionControl getControl() {
        return positionControl;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Records the page the pager made primary so getControl can hand it out.
        positionControl = (PositionControl) object;
        super.setPrimaryItem(container, position, object);
    }

    public void setDestroy(boolean destroy) {
        this.destroy = destroy;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (destroy) {
            super.destroyItem(container, position, object);
        } else {
            // Hides the fragment passed in for this item, not whichever page now sits at the position.
            Fragment frag = (Fragment) object;
            fm.beginTransaction().hide(frag).commitAllowingStateLoss();
        }
    }
}
