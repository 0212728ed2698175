/*
 * Shows a four-page tabbed screen in a ViewPager tied to a SlidingTabLayout, with a back button
 * and a floating button that opens CreateLiveRoomActivity. The second static starter packs room
 * details into intent extras. onNewIntent reads the same keys back and forwards to one of four
 * live-room activities chosen by orientation and the phone-live flag. initView fills mFragments
 * before building the adapter, and the adapter reads mFragments and mTitles by the same page
 * index.
 */
package com.evterio.live;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evterio.base.mvp.base.BaseActivity;
import com.evterio.base.mvp.base.BaseFragment;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.live.fragments.DataCenterFragment;
import com.evterio.live.fragments.EarnMoneyFragment;
import com.evterio.live.fragments.HistoryLiveFragment;
import com.evterio.live.fragments.MyGoodsFragment;
import com.evterio.live.model.LiveConfig;
import com.evterio.ui.floatbutton.DragFloatActionButton;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class MyLiveManagerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tab titles are read by page position in getPageTitle, so their order must match the order
     * fragments are added in initView; a fifth fragment without a fifth title would throw
     * ArrayIndexOutOfBoundsException.
     */
    private final String[] mTitles = {
            "数据中心","收益中心","商品库","历史直播"
    };
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private List<BaseFragment> mFragments;
    private PageAdapter mAdapter;
    private DragFloatActionButton startLiveBtn;
    private LinearLayout topLayout;
    private ImageView back;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MyLiveManagerActivity.class));
    }

    /**
     * The extra keys written here must match the ones read in onNewIntent; the shown code reads
     * them only there, which Android calls when the intent reaches an already running instance.
     */
    public static void startActivity(Context context, String roomId, String roomName, boolean isPhoneLive,
                                     boolean isLandscape, String streamUrl, LiveConfig liveConfig) {
        Intent intent = new Intent(context, MyLiveManagerActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("roomName", roomName);
        intent.putExtra("streamUrl", streamUrl);
        intent.putExtra("IS_PHONE_LIVE", isPhoneLive);
        intent.putExtra("IS_LANDSCAPE", isLandscape);
        intent.putExtra("LIVE_CONFIG",liveConfig);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String roomId = intent.getStringExtra("roomId");
        String roomName = intent.getStringExtra("roomName");
        String streamUrl = intent.getStringExtra("streamUrl");
        // Missing extras default to phone live and portrait, so an intent from the plain starter
        // routes to VerticalAnchorRoomActivity with null room id, name and stream URL.
        boolean isPhoneLive = intent.getBooleanExtra("IS_PHONE_LIVE", true);
        boolean isLandscape = intent.getBooleanExtra("IS_LANDSCAPE",false);
        LiveConfig liveConfig =(LiveConfig) intent.getParcelableExtra("LIVE_CONFIG");
        // Example: isLandscape true and isPhoneLive false opens HorizontalDeviceLiveActivity; the
        // device routes never receive liveConfig.
        if (isLandscape) {
            if (!isPhoneLive) {
                HorizontalDeviceLiveActivity.startActivity(this,roomId,roomName,streamUrl);
            } else {
                HorizontalAnchorRommActivity.startActivity(this,roomId, roomName, streamUrl,liveConfig);
            }
        } else {
            if (!isPhoneLive) {
                VerticalDeviceLiveActivity.startActivity(this,roomId,roomName,streamUrl);
            } else {
                VerticalAnchorRoomActivity.startActivity(this,roomId, roomName, streamUrl,liveConfig);
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.live_activity_mylivemanager_layout;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        topLayout = findViewById(R.id.topLayout);
        // Pads the top bar so its content is not drawn under the status bar.
        StatusBarUtil.setPaddingSmart(this, topLayout);
        back = findViewById(R.id.back);
        startLiveBtn = findViewById(R.id.startLiveBtn);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        // The list must exist before the adapter is attached, because getCount and getItem read it
        // directly.
        mFragments = new ArrayList<>();

        mFragments.add(new DataCenterFragment());
        mFragments.add(new EarnMoneyFragment());
        mFragments.add(new MyGoodsFragment());
        mFragments.add(new HistoryLiveFragment());

        mAdapter = new PageAdapter(getSupportFragmentManager());
        // The limit equals the page count of four, so once created every page stays alive instead
        // of being destroyed when swiped away.
        viewPager.setOffscreenPageLimit(mFragments.size());
        viewPager.setAdapter(mAdapter);
        // The tab layout takes its tabs and titles from the pager's adapter, so setAdapter has to
        // run first.
        tabLayout.setViewPager(viewPager);

        back.setOnClickListener(this);
        startLiveBtn.setOnClickListener(this);

    }

    @Override
    protected void initData() {


    }

    @Override
    public void onClick(View view) {
        // Views are compared by reference, so only these two exact button instances trigger an
        // action.
        if (startLiveBtn == view) {
            startActivity(new Intent(this,CreateLiveRoomActivity.class));
        } else if (back == view) {
            finish();
        }
    }

    /**
     * Inner, not static, so it can read the activity's mFragments and mTitles.
     */
    class PageAdapter extends FragmentStatePagerAdapter {

        public PageAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Returns the stored fragment instance rather than a new one, so each position maps to
            // one fixed fragment.
            return mFragments.get(i);
        }

        @Override
        public int getCount() {
            return mFragments == null ? 0 : mFragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged
            // and rebuild all of them.
            return POSITION_NONE;
        }
    }
}
