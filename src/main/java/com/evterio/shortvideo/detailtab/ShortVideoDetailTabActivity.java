/*
 * Hosts two swipeable pages: the short-video detail fragment, and a media-number detail fragment
 * built through ARouter with the FANS_ID extra and DEFAULT_TAB 5. Coordination runs over EventBus.
 * Selecting a page posts a PlayOrPauseEvent that plays on page 0 and pauses on any other page.
 * Back on page 0 posts CloseBackEvent, and elsewhere it returns to page 0. Subscriptions route
 * BackEvent to back handling, SwitchPageEvent to page selection and UserEvent to enabling paging.
 * Registration happens in getLayoutId and is undone in onDestroy.
 */
package com.evterio.shortvideo.detailtab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evterio.base.business.event.BackEvent;
import com.evterio.base.business.event.UserEvent;
import com.evterio.base.mvp.base.BaseSwipeBackActivity;
import com.evterio.shortvideo.R;
import com.evterio.shortvideo.detail.ShortVideoDetailFragment;
import com.evterio.shortvideo.event.CloseBackEvent;
import com.evterio.shortvideo.event.PlayOrPauseEvent;
import com.evterio.shortvideo.event.SwitchPageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShortVideoDetailTabActivity extends BaseSwipeBackActivity<ShortVideoDetailTabPresenter> implements ShortVideoDetailTabConstant.ShortVideoDetailTabView {
    private SwipeViewPager mViewPager;
    private Fragment[] fragments;
    private ShortVideoDetailTabPagerAdapter mAdapter;

    /**
     * The fansId is carried as the FANS_ID extra, and initView forwards it to the second page.
     */
    public static void launch(Context context, String fansId) {
        Intent intent = new Intent(context, ShortVideoDetailTabActivity.class);
        intent.putExtra("FANS_ID", fansId);
        context.startActivity(intent);
    }

    @Override
    protected ShortVideoDetailTabPresenter createPresenter() {
        return new ShortVideoDetailTabPresenter();
    }

    @Override
    protected int getLayoutId() {
        // Registering here ties the subscription to the layout lookup, so a second call on the
        // same instance would register twice, which EventBus rejects with an exception.
        EventBus.getDefault().register(this);
        return R.layout.sv_activity_shortvideodetailtab_layout;

    }

    @Override
    protected void initView() {
        mViewPager = findViewById(R.id.mViewPager);
        fragments = new Fragment[2];
        fragments[0] = new ShortVideoDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("FANS_ID", getIntent().getStringExtra("FANS_ID"));
        bundle.putInt("DEFAULT_TAB", 5);
        // The ARouter navigation result is cast to Fragment, so the route must resolve to a
        // fragment.
        Fragment fragment = (Fragment) ARouter.getInstance().build("/medianum/UserMediaNumberDetailFragment").with(bundle).navigation();
        fragments[1] = fragment;
        mAdapter = new ShortVideoDetailTabPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                PlayOrPauseEvent event = new PlayOrPauseEvent();
                // 1 = play, 2 = pause
                if(i == 0 ) {
                    // Leaving page 0 for any other index sends pause, and coming back sends play.
                    event.playState = 1;
                }else {
                    event.playState = 2;
                }
                EventBus.getDefault().post(event);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {

        // On the first page the activity does not finish itself; it posts CloseBackEvent for a
        // subscriber to act on.
        if(mViewPager.getCurrentItem() == 0) {
            EventBus.getDefault().post(new CloseBackEvent());
        }else {
            mViewPager.setCurrentItem(0);
        }
    }
    @Subscribe
    public void  backIconClick(BackEvent event) {
        onBackPressed();
    }
    @Subscribe
    public void switchPager(SwitchPageEvent event) {
        // switchPage is used directly as the page index, so 0 or 1 selects one of the two
        // fragments.
        mViewPager.setCurrentItem(event.switchPage);
    }

    @Subscribe
    public void updatePagerScroll(UserEvent event) {
        if (event != null) {
            // isOfficial turns paging on or off; a null event leaves paging unchanged.
            mViewPager.setIsScroll(event.isOfficial);
        }
    }
}
