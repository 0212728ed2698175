/*
 * Supplies the home screen's view pager with one fragment per bottom-menu entry, choosing the
 * fragment class from the entry's style string. setMenus must run before the pager asks for pages,
 * because getCount reads the list size and getItem indexes into it. Each fragment built for a
 * recognized style is cached by position, so later getItem calls hand back the same instance.
 * instantiateItem and destroyItem then show and hide those fragments through the stored fragment
 * manager.
 */
package com.veldetro.wangjie.jntv.ui.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.frequencyroom.livelist.newui.LiveNewFragment;
import com.evterio.news.HomeFragment;
import com.evterio.news.model.configmodel.BottomMenuInfo;
import com.evterio.news.page.htmlcontent.WenZhengFragment;
import com.evterio.news.page.huodong.HuoDongFragment;
import com.evterio.usercenter.mine.ZhuanTiFragment;

import java.util.List;

public class NewHomePagerAdapter extends FragmentPagerAdapter {

    /**
     * These final Strings have literal initializers, which makes them compile-time constants and
     * lets the switch in getItem use them as case labels.
     */
    private final String STYLE_NEW = "news";
    private final String STYPE_AV  = "audiovisual";
    private final String STYLE_ASK = "askPolitics";
    private final String STYLE_ACTIVITY = "activity";
    private final String STYLE_COMMON = "common";
    private List<BottomMenuInfo> data;
    /**
     * Keyed by pager position and never cleared here, so fragments built for an earlier menu list
     * stay under their old positions after setMenus.
     */
    private SparseArray<Fragment> fragments;
    private FragmentManager fm;

    public NewHomePagerAdapter(FragmentManager fm) {
        super(fm);
        this.fm = fm;
        fragments = new SparseArray<>();
    }

    @Override
    public Fragment getItem(int position) {
        // The list is indexed before the cache is checked, so data must already be set and
        // position must be below its size.
        BottomMenuInfo menu = data.get(position);
        Fragment fragment = fragments.get(position);
        if (fragment != null) {
            //该界面已被实例化,直接从缓存中取出即可
            return fragment;
        }

        // A missing entry or style yields a blank fragment that is not cached, so every such call
        // builds a new one.
        if( menu == null || menu.getStyle() == null) {
            return new Fragment();
        }

        String style = menu.getStyle();
        // Stays -1 for any style outside the five constants; for example a style of "video" falls
        // to the default branch and gets an uncached blank fragment.
        int type = -1;
        switch (style) {
            case STYLE_NEW:
                type = 0;
                break;
            case STYPE_AV:
                type = 1;//直播
                break;
            case STYLE_ASK:
                type = 2;//问政
                break;
            case STYLE_ACTIVITY:
                type = 3;//活动
                break;

            case STYLE_COMMON:
                type = 4;//专题
                break;
        }
        Fragment result = null;
        switch (type) {
            case 0:
                result = HomeFragment.newInstance(menu);
                fragments.put(position, result);
                break;
            case 1:
                result = LiveNewFragment.newInstance(menu);
                fragments.put(position, result);
                break;
            case 2:
                // A URL stored under the first preference key takes precedence over
                // WenZhengMainUrl.
                result = WenZhengFragment.newInstance(
                        getWenZhenUrl("\u95ee\u653f\u5916\u94fe"),
                                      "\u95ee\u653f",
                        true);
                fragments.put(position, result);
                break;

            case 3:
                result = HuoDongFragment.newInstance();
                fragments.put(position, result);
                break;
            case 4:
                String url = getWenZhenUrl("\u6211\u7684\u95ee\u653f");
                if(url==null || url.length()<1){
                    url = OnAirConsts.WenZhengMineUrl;
                }

                result = ZhuanTiFragment.newInstance(menu);
                fragments.put(position, result);
                break;

            default:
                result = new Fragment();
                break;
        }

        return result;
    }


    /**
     * Returns the non-empty value stored in SpManager under key, otherwise a default chosen by
     * key: the mine URL for the second recognized key, the main URL for the first or any other
     * key.
     */
    private String getWenZhenUrl(String key){
        String defaultUrl = OnAirConsts.WenZhengMainUrl;
        if("\u95ee\u653f\u5916\u94fe".equals(key)){
            defaultUrl = OnAirConsts.WenZhengMainUrl;
        }else if("\u6211\u7684\u95ee\u653f".equals(key)){
            defaultUrl = OnAirConsts.WenZhengMineUrl;
        }


        String cache = SpManager.getInstance().get(key);
        if (cache != null && !cache.isEmpty()) {
            return cache;
        }

        return defaultUrl;

    }



    @Override
    public int getCount() {
        // Zero pages until setMenus supplies a list.
        if (data != null) {
            return data.size();
        } else {
            return 0;
        }
    }

    /**
     * The pager only picks up a new count after notifyDataSetChanged, which this method does not
     * call.
     */
    public void setMenus(List<BottomMenuInfo> data) {
        this.data = data;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = null;
        try {
            // The superclass reuses a fragment the manager already holds for this position or gets
            // one from getItem and adds it; showing it reverses the hide done in destroyItem.
            fragment = (Fragment) super.instantiateItem(container, position);
            fm.beginTransaction().show(fragment).commit();
        } catch (Exception e) {
            // If adding or showing throws, the pager receives a detached blank fragment.
            fragment = new Fragment();
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            // The fragment comes from getItem's position cache, not from the passed object, and is
            // hidden rather than removed, so it stays in the manager; any exception is swallowed.
            Fragment oldFragment = getItem(position);
            fm.beginTransaction().hide(oldFragment).commit();
        } catch (Exception e) {
        }
    }



}
