/*
 * Supplies two fixed tabs whose titles are padded with spaces. Pages come from getPage, based on
 * the type given through setType.
 */
package com.evterio.usercenter.ugcvideo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.news.page.baoliao.list.BaoLiaoNavListFragment;

public class UgcVideoPagerAdapter extends BasePagerAdapter {
    private String[] titles = new String[2];

    //判断我的爆料和我的小视频
    private String type;

    public UgcVideoPagerAdapter(FragmentManager fm) {
        super(fm);
        titles[0] = "      已发布     ";
        titles[1] = "       审核       ";
    }

    @Override
    protected Fragment getPage(int position) {
        if ("my_baoliao".equals(type)) {
            // Example: type "my_baoliao" at position 0 gives a BaoLiaoNavListFragment with
            // "MY_UGC" and "5", and position 1 passes "1" instead. Any other type, including null,
            // falls through to an empty Fragment.
            return BaoLiaoNavListFragment.newInstance("MY_UGC",
                    position == 0 ? "5" : "1", null);
        }
        return new Fragment();
    }

    @Override
    public int getCount() {
        return titles != null ? titles.length : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null ? titles[position] : "";
    }

    public void setType(String type) {
        this.type = type;
    }
}
