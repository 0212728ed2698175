/*
 * Tab fragment that reads the type string from its arguments and hands it to a
 * UgcVideoPagerAdapter built on the child fragment manager. It also centres the tab strip, using a
 * fixed unselected colour and the app's selected tab colour.
 */
package com.evterio.usercenter.ugcvideo;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;
import com.evterio.usercenter.R;

public class MyUgcVideoFragment extends BaseTabFragment {
    private UgcVideoPagerAdapter pagerAdapter;
    //我的爆料、我的小视频类型
    public static final String MY_TYPE = "my_type";

    /**
     * The type is stored under MY_TYPE, the same key string the activity uses, and getPagerAdapter
     * reads it back, so create the fragment through this method.
     */
    public static MyUgcVideoFragment newInstance(String myType) {
        Bundle args = new Bundle();
        args.putString(MY_TYPE, myType);
        MyUgcVideoFragment fragment = new MyUgcVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean getHeadShowStyle() {
        return false;
    }

    @Override
    protected BasePagerAdapter getPagerAdapter() {
        pagerAdapter = new UgcVideoPagerAdapter(getChildFragmentManager());
        // The type must be set before the adapter creates any page, because getPage chooses the
        // page content from it.
        pagerAdapter.setType(getArguments().getString(MY_TYPE));
        return pagerAdapter;
    }

    @Override
    public int getBottomLine() {
        return 0;
    }

    @Override
    public void handleTabLocation() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        indecatorLayout.setLayoutParams(layoutParams);
        tab.setTabGravityCenter(true);
        changeTabStyle(getResources().getColor(R.color.color_1A1A1A), MainColorUtils.getTabSelectedColor(getActivity()));
    }
}
