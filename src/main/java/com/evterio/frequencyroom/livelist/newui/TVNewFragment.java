/*
 * Hosts a ViewPager with two child pages, a TV list and a history list, which are built in
 * onPageInit and not in initViews. It has no presenter; initViews only looks up the pager.
 * onPageShow and onPageHide keep LiveInstance's tvSecondIsShow flag in step with this page's
 * visibility.
 */
package com.evterio.frequencyroom.livelist.newui;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evterio.base.mvp.base.BaseFragment;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.frequencyroom.R;
import com.evterio.usercenter.adapters.ViewPager2StateAdapter;
import com.evterio.frequencyroom.livelist.newui.tvchild.TvChildHisFragment;
import com.evterio.frequencyroom.livelist.newui.tvchild.TvChildTvFragment;
import com.evterio.frequencyroom.livelist.tv.LiveInstance;

import java.util.ArrayList;
import java.util.List;

public class TVNewFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Page order matches the pager positions: index 0 is the TV list and index 1 is the history
     * list. onPageInit appends both.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private ViewPager vpTv;
    private ViewPager2StateAdapter mViewPager2StateAdapter;


    public static BaseFragment newInstance() {
        BaseFragment fragment = new TVNewFragment();
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews(View view) {
        // Only the pager is found here; its adapter is set later in onPageInit.
        vpTv = view.findViewById(R.id.vp_tv);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tvnew;
    }


    @Override
    public void showToast(String message) {

    }

    @Override
    public void onPageInit() {
        // Calls the base class's requestData before the child pages are built.
        super.requestData();
        fragmentList.add(TvChildTvFragment.newInstance());
        fragmentList.add(TvChildHisFragment.newInstance());
        Log.d("qqqqqqq", "add===onPageInit==几次");
        // The child fragment manager makes the pages children of this fragment.
        mViewPager2StateAdapter = new ViewPager2StateAdapter(getChildFragmentManager(),fragmentList);
        vpTv.setAdapter(mViewPager2StateAdapter);
        vpTv.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                    setSelectedPos(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // ViewPager does not call onPageSelected for the page shown first, so position 0 is passed
        // here explicitly.
        setSelectedPos(0);
    }


    @Override
    public void onClick(View view) {
        view.getId();
    }

    private void setSelectedPos(int pos){

    }

    @Override
    protected void onPageHide() {
        super.onPageHide();
        // Cleared when the page hides, so LiveInstance reports this page as not visible.
        LiveInstance.getInstance().setTvSecondIsShow(false);
    }

    @Override
    protected void onPageShow() {
        super.onPageShow();
        // Set when the page shows; it is the counterpart of onPageHide.
        LiveInstance.getInstance().setTvSecondIsShow(true);
    }
}
