/*
 * Shows a dialog anchored to the bottom-right with two tabbed pages, a ranking list and an online
 * watchers list, in a ViewPager driven by a SlidingTabLayout. onCreateView creates both child
 * fragments and the pager adapter and binds the tabs to the pager. onStart positions and sizes the
 * window from the isLand flag, so setLand must be called before the dialog starts. A dismissal is
 * passed on to the optional listener set through setOnDismissListener.
 */
package com.evterio.live.widget;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evterio.base.mvp.base.BaseFragment;
import com.evterio.base.utils.DPUtils;
import com.evterio.live.R;
import com.evterio.live.fragments.RankingListFragment;
import com.evterio.live.fragments.WatchersListFragment;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class RankingListAndWatchersListDialog extends DialogFragment {

    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private PageAdapter mAdapter;
    private List<BaseFragment> mFragments;
    private LinearLayout contentLayout;
    /**
     * Titles are read by index in getPageTitle, so their order must match the order of pages added
     * to mFragments: index 0 is the ranking page, index 1 the watchers page.
     */
    private final String[] mTitles = {"本场榜单", "在线观众"};
    /**
     * Read only in onStart, so changing it after the dialog is showing has no effect until the
     * next start.
     */
    private boolean isLand = false;

    public void setLand(boolean land) {
        isLand = land;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);
        // The translucent status bar flag is added only on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getDialog().getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        View view = inflater.inflate(R.layout.live_dialog_rankinglist_watcherslist_layout, container, false);
        contentLayout = (LinearLayout) view.findViewById(R.id.contentLayout);
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        mFragments = new ArrayList<>();
        mFragments.add(new RankingListFragment());
        mFragments.add(new WatchersListFragment());
        mAdapter = new PageAdapter(getChildFragmentManager());
        // The limit equals the page count (2), so both pages stay alive when the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(mFragments.size());
        viewPager.setAdapter(mAdapter);
        // The tabs are bound after the adapter is set, so they can read the tab titles from
        // getPageTitle.
        tabLayout.setViewPager(viewPager);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.dimAmount = 0f;
        getDialog().getWindow().setWindowAnimations(R.style.ANIMATION_STYLE);
        getDialog().getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        Display display = getDialog().getWindow().getWindowManager().getDefaultDisplay();
        // Portrait uses the full display width and a 398dp height. Landscape uses a 357dp width
        // and 49/50 of the display height, computed in integers: a 1080px display gives 1080*49/50
        // = 1058px.
        if (!isLand) {
            params.width = display.getWidth();
            params.height = DPUtils.dp2px(getActivity(), 398);
        } else {
            params.width = DPUtils.dp2px(getActivity(), 357);
            params.height = display.getHeight() * 49 / 50;
        }


        // The changed params only reach the window once they are written back here.
        getDialog().getWindow().setAttributes(params);
        // A transparent window background leaves only the layout's own background visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    private DialogInterface.OnDismissListener onDismissListener;

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    class PageAdapter extends FragmentStatePagerAdapter {

        public PageAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same fragment instances that were created in onCreateView.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            // Reports zero pages if the list has not been built yet.
            return mFragments == null ? 0 : mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every page rebuild whenever notifyDataSetChanged is called.
            return POSITION_NONE;
        }

    }
}
