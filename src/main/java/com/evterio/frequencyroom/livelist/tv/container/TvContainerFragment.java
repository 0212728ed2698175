/*
 * Builds an eight-day strip of date tabs, from six days back through tomorrow, each opening a
 * programme list for the type and id passed in the arguments. onPageInit reads the arguments and
 * calls addTabNav. addTabNav fills the models, hands them to the adapter created in
 * getPagerAdapter, and selects today's tab, so mAdapter and pager must already exist by then.
 * handleTabLocation styles the tab bar.
 */
package com.evterio.frequencyroom.livelist.tv.container;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;
import com.evterio.base.utils.DPUtils;
import com.evterio.frequencyroom.model.TvTabNavModel;
import com.evterio.news.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TvContainerFragment extends BaseTabFragment {

    private String type;
    private String id;
    private TvContainerAdapter mAdapter;

    private List<TvTabNavModel> tvTabNavModels;

    public static TvContainerFragment newInstance(String type, String id) {
        TvContainerFragment fragment = new TvContainerFragment();
        Bundle bundle                = new Bundle();
        bundle.putString("type", type);
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onPageInit() {
        super.onPageInit();
        // With no arguments bundle, both fall back to empty strings; if the bundle exists but a
        // key is absent, getString yields null instead.
        this.type = getArguments() != null ? getArguments().getString("type") : "";
        this.id   = getArguments() != null ? getArguments().getString("id")   : "";
        addTabNav();
    }

    private void addTabNav() {
        if(this.tvTabNavModels == null) {
            this.tvTabNavModels = new ArrayList<>();
        }else {
            this.tvTabNavModels.clear();
        }
        SimpleDateFormat format    = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat titleFormat = new SimpleDateFormat("MM月dd日");
        String currentDate         = format.format(new Date());
        // Offsets run i-6, so i=0 gives six days ago, i=6 gives today and i=7 gives tomorrow. The
        // today label is chosen by comparing yyyy-MM-dd strings, not by index.
        for (int i  = 0;i<8;i++) {
            Date date              = getDate(i-6);
            TvTabNavModel model    = new TvTabNavModel();
            model.setType(type);
            model.setItemId(id);
            model.setDate(format.format(date));
            if(currentDate.equals(format.format(date))) {
                model.setTabName("今天");
            }else {
                model.setTabName(titleFormat.format(date));
            }
            tvTabNavModels.add(model);
        }
        mAdapter.setTvTabNavModels(tvTabNavModels);
        mAdapter.notifyDataSetChanged();
        // Index 6 is the tab whose day offset is zero, which is today.
        pager.setCurrentItem(6);
    }

    /**
     * Returns the current moment shifted by the given number of days. Calendar rolls month and
     * year over, so -6 on the 3rd lands in the previous month, and the time of day is kept.
     */
    public static Date getDate(int date) {
        Calendar now = Calendar.getInstance();
        now.add(Calendar.DAY_OF_MONTH, date);
        return now.getTime();
    }

    @Override
    protected BasePagerAdapter getPagerAdapter() {
        mAdapter = new TvContainerAdapter(getChildFragmentManager());
        return mAdapter;
    }

    @Override
    public void handleTabLocation() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.rightMargin = DPUtils.dp2px(20);
        indecatorLayout.setLayoutParams(layoutParams);
        changeTabStyle(this.getResources().getColor(R.color.color_666666), MainColorUtils.getTabSelectedColor(getActivity()));
    }

    @Override
    protected boolean getHeadShowStyle() {
        return false;
    }

}
