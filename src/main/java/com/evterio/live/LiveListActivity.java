/*
 * Shows two lists of live rooms as swipeable tabs under a back button. Two LiveListFragment pages,
 * built with 0 and 1, go into a ViewPager through PageAdapter. SlidingTabLayout is attached to
 * that pager and takes its tab labels from mTitles by position.
 */
package com.evterio.live;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evterio.base.mvp.base.BaseActivity;
import com.evterio.base.mvp.base.BaseFragment;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.live.fragments.LiveListFragment;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes no presenter, since createPresenter returns null.
 */
public class LiveListActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout topLayout;

    private ImageView back;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private List<BaseFragment> mFragments;
    private PageAdapter mAdapter;
    /**
     * Order must match mFragments: index 0 labels newInstance(0) and index 1 labels
     * newInstance(1).
     */
    private final String[] mTitles = {"机构直播", "主播直播"};

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_activity_livelist_layout;
    }

    @Override
    protected void initView() {
        topLayout = (LinearLayout) findViewById(R.id.topLayout);
        // 通过工具类适配状态栏高度
        StatusBarUtil.setPaddingSmart(this, topLayout);

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        mFragments = new ArrayList<>();
        // Both pages are built up front and the adapter hands out these instances, not new ones.
        mFragments.add(LiveListFragment.newInstance(0));
        mFragments.add(LiveListFragment.newInstance(1));

        mAdapter = new PageAdapter(getSupportFragmentManager());
        // A limit equal to the page count, 2, keeps both pages alive when swiping.
        viewPager.setOffscreenPageLimit(mFragments.size());
        viewPager.setAdapter(mAdapter);
        tabLayout.setViewPager(viewPager);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        }
    }

    class PageAdapter extends FragmentStatePagerAdapter {

        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            // Null-checked so a count asked for before initView fills the list gives 0.
            return mFragments == null ? 0 : mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page when notifyDataSetChanged is
            // called.
            return PagerAdapter.POSITION_NONE;
        }
    }
}
