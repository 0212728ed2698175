/*
 * Hosts the live section as a ViewPager of four child fragments: network list, TV, radio and
 * history. Four text tabs and two image shortcuts switch pages and restyle the tabs. initViews
 * binds the views and moves the title below the status bar. onPageInit reads the menu arguments,
 * builds the pages and selects the first tab, and it depends on the views from initViews.
 * onPageShow and onPageHide flip a flag on the shared LiveInstance. Showing the page also makes
 * the status bar transparent with light icons, with extra reflective steps on MIUI and Flyme
 * builds.
 */
package com.evterio.frequencyroom.livelist.newui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evterio.base.arouter.AroutePath;
import com.evterio.base.mvp.base.BaseFragment;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.utils.OsUtil;
import com.evterio.frequencyroom.R;
import com.evterio.usercenter.adapters.ViewPager2StateAdapter;
import com.evterio.frequencyroom.livelist.newui.netchild.NetChildFragment;
import com.evterio.frequencyroom.livelist.newui.tvchild.TvChildHisFragment;
import com.evterio.frequencyroom.livelist.newui.tvchild.TvChildTvFragment;
import com.evterio.frequencyroom.livelist.tv.LiveInstance;
import com.evterio.news.model.configmodel.BottomMenuInfo;
import com.evterio.news.model.configmodel.HomePageBean;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered with ARouter under LIVE_NEW_MAIN, so it can be looked up by path as well as built
 * through newInstance.
 */
@Route(path = AroutePath.LIVE_NEW_MAIN)
public class LiveNewFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Page order must match the positions used by setSelectedPos and onClick: 0 network, 1 TV, 2
     * radio, 3 the fourth tab.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private ViewPager2StateAdapter mViewPager2StateAdapter;
    private Context mContext;
    private ViewPager vpLive;
    private ImageView ivRadio, ivTv;
    private TextView tv_tab_text, rv_tab_text, net_tab_text, tv_main_title, dianbo_tab_text;
    private BottomMenuInfo bottomMenuInfo;

    private String menuId;
    /**
     * Column id of the first HomePage entry. It stays null when the arguments, the menu info or
     * homePage are missing, and it is passed to NetChildFragment even then.
     */
    private String qId;

    /**
     * Stores the menu info under the key "menuInfo", which onPageInit reads back with the same
     * key.
     */
    public static LiveNewFragment newInstance(BottomMenuInfo menuInfo) {
        LiveNewFragment fragment = new LiveNewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("menuInfo", menuInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void showToast(String s) {

    }

    /**
     * Uses vpLive and the tab views, so initViews must have run first. mContext is assigned here
     * before setSelectedPos(0), which needs it to load drawables and colors.
     */
    @Override
    public void onPageInit() {
        super.requestData();
        Log.d("qqqqqqq,","查询=123");
        if (getArguments() != null) {
            BottomMenuInfo bottomMenuInfo = getArguments().getParcelable("menuInfo");
            if (bottomMenuInfo != null) {
                menuId = bottomMenuInfo.getMenuId();
                List<HomePageBean> homePage = bottomMenuInfo.getHomePage();
                if (homePage != null && homePage.size() > 0) {
                    qId = homePage.get(0).getColumnId();
                    Log.d("qqqqqqq,","查询==qId==="+qId);
                }
            }
        }
        fragmentList.add(NetChildFragment.newInstance(qId));
        fragmentList.add(TvChildTvFragment.newInstance());
        fragmentList.add(RadioNewFragment.newInstance());
        fragmentList.add(TvChildHisFragment.newInstance());
        Log.d("qqqq","听广播==onPageInit");
        mContext = getContext();
        mViewPager2StateAdapter = new ViewPager2StateAdapter(getChildFragmentManager(), fragmentList);
        // With four pages, a limit of 3 keeps every other page attached, so switching tabs does
        // not recreate child fragments.
        vpLive.setOffscreenPageLimit(3);
        vpLive.setAdapter(mViewPager2StateAdapter);
        // Swiping reaches onPageSelected, which keeps the tab highlight in step with the visible
        // page.
        vpLive.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int i) {
                setSelectedPos(i);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        setSelectedPos(0);
    }

    @Override
    protected void onPageHide() {
        super.onPageHide();
        // Cleared here and set again in onPageShow, so the flag is true only between a show and
        // the next hide.
        LiveInstance.getInstance().setTvMainIsShow(false);
    }

    /**
     * Looks up the platform dimension named status_bar_height by name. If the lookup fails, the id
     * is 0 and the method returns 0, which leaves no top margin.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void onPageShow() {
        super.onPageShow();
        LiveInstance.getInstance().setTvMainIsShow(true);
        setStatusBar();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews(View root) {
        vpLive = root.findViewById(R.id.vp_live);
        ivTv = root.findViewById(R.id.watchTv);
        ivRadio = root.findViewById(R.id.listenRadio);
        tv_tab_text = root.findViewById(R.id.tv_tab_text);
        rv_tab_text = root.findViewById(R.id.rv_tab_text);
        net_tab_text = root.findViewById(R.id.net_tab_text);
        dianbo_tab_text = root.findViewById(R.id.dianbo_tab_text);
        tv_main_title = root.findViewById(R.id.tv_main_title);
        tv_tab_text.setOnClickListener(this);
        rv_tab_text.setOnClickListener(this);
        net_tab_text.setOnClickListener(this);
        dianbo_tab_text.setOnClickListener(this);
        ivTv.setOnClickListener(this);
        ivRadio.setOnClickListener(this);
        // The window lays content under the status bar, so the title's top margin is replaced by
        // the bar height. The other three margins are kept. The cast requires tv_main_title's
        // parent to be a ConstraintLayout.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) tv_main_title.getLayoutParams();
        int height = getStatusBarHeight();
        params.setMargins(params.leftMargin, height, params.rightMargin, params.bottomMargin);
        tv_main_title.setLayoutParams(params);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_livenew;
    }

    /**
     * Resets all four tabs to the normal background and white text, then highlights one tab.
     * Position 0 is the network tab, 1 TV, 2 radio, and any other value the fourth tab. Resetting
     * first keeps at most one tab highlighted.
     */
    private void setSelectedPos(int postion) {
        net_tab_text.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_tv_tav1));
        net_tab_text.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        tv_tab_text.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_tv_tav1));
        tv_tab_text.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        rv_tab_text.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_tv_tav1));
        rv_tab_text.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        dianbo_tab_text.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_tv_tav1));
        dianbo_tab_text.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        if (postion == 0) {
            net_tab_text.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_tv_tav2));
            net_tab_text.setTextColor(ContextCompat.getColor(mContext, R.color.tv_child_selected));
        } else if (postion == 1) {
            tv_tab_text.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_tv_tav2));
            tv_tab_text.setTextColor(ContextCompat.getColor(mContext, R.color.tv_child_selected));
        } else if (postion == 2) {
            rv_tab_text.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_tv_tav2));
            rv_tab_text.setTextColor(ContextCompat.getColor(mContext, R.color.tv_child_selected));
        } else {
            dianbo_tab_text.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_tv_tav2));
            dianbo_tab_text.setTextColor(ContextCompat.getColor(mContext, R.color.tv_child_selected));
        }
    }

    /**
     * Each tab moves the pager and restyles the tabs. When the page actually changes,
     * setCurrentItem also triggers onPageSelected, so the same style is applied a second time. The
     * TV and radio image shortcuts share the branches of their text tabs.
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.net_tab_text) {
            setSelectedPos(0);
            vpLive.setCurrentItem(0);
        } else if (i == R.id.watchTv || i == R.id.tv_tab_text) {
            vpLive.setCurrentItem(1);
            setSelectedPos(1);
        } else if (i == R.id.listenRadio || i == R.id.rv_tab_text) {
            vpLive.setCurrentItem(2);
            setSelectedPos(2);
        } else if (i == R.id.dianbo_tab_text) {
            vpLive.setCurrentItem(3);
            // Position 4 falls into the else branch of setSelectedPos, which highlights the same
            // tab that page 3 would.
            setSelectedPos(4);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("qqqq","听广播==onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("qqqq","听广播==onPause");
    }

    /**
     * set statusbar translucent
     */

    private void setTranslucentStatus() {
        // On Lollipop and newer, the translucent flag is cleared and the app paints the bar itself
        // in color 0, which is fully transparent. The layout flags let content draw beneath the
        // bar. KitKat only offers the translucent flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    protected void setStatusBar() {

        // Both steps run on the main thread 50 ms after this call, not immediately.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            setTranslucentStatus();
            setStatusBarFontIconWhite();
        }, 50);

    }

    /**
     * Guards the one-time visibility reset at the end of setStatusBarFontIconWhite. Once it is
     * true, later calls skip that reset.
     */
    private boolean isSetHead = false;

    /**
     * Makes the status bar icons light. On Android M and newer, it sets the visibility flags
     * without SYSTEM_UI_FLAG_LIGHT_STATUS_BAR. On MIUI or Flyme, it also clears that vendor's
     * dark-icon flag through reflection. A failed reflective step is printed and ignored, so the
     * remaining steps still run.
     */
    private void setStatusBarFontIconWhite() {

        Window window = getActivity().getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        if (OsUtil.isMIUI()) {
            //小米手机
            try {
                Class<? extends Window> clazz = window.getClass();
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int darkModeFlag = field.getInt(layoutParams);
                // setExtraFlags takes a value and a mask. Passing 0 with the dark-mode mask clears
                // only that bit and leaves the other extra flags unchanged.
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                // clear the dark-icon flag
                extraFlagField.invoke(window, 0, darkModeFlag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (OsUtil.isFlyme()) {//魅族手机
            try {
                WindowManager.LayoutParams params = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag constant is static and is read with a null target. meizuFlags is read
                // from this window's own params.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(params);
                // clear the dark-icon bit
                value = value & ~bit;

                meizuFlags.setInt(params, value);
                // The changed params take effect only once they are written back with
                // setAttributes.
                window.setAttributes(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (isSetHead) {
            return;
        }
        isSetHead = true;
        // On the first call only, the visibility is set to 0 and then restored in a posted
        // runnable. The same flags are therefore applied a second time after the next message loop
        // turn.
        View decorView = window.getDecorView();
        int option = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(0);
        decorView.post(() -> decorView.setSystemUiVisibility(option));
    }

    /**
     * Handles MIUI or Flyme in both directions: dark sets the vendor bit and light clears it, and
     * only one of the two vendor branches can run. On M and newer, dark replaces the visibility
     * with LAYOUT_FULLSCREEN plus LIGHT_STATUS_BAR, which drops LAYOUT_STABLE. Light sets 0, which
     * also drops the fullscreen layout flag.
     */
    private void setStatusBarFontIconDark(boolean dark) {
        Window window = getActivity().getWindow();
        if (OsUtil.isMIUI()) {
            //小米手机
            try {
                Class<? extends Window> clazz = getActivity().getWindow().getClass();
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");

                int darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    // set the dark-icon flag
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (OsUtil.isFlyme()) {
            try {
                WindowManager.LayoutParams params = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(params);
                // For example, with value 0b0100 and bit 0b0001, dark gives 0b0101 and light
                // leaves 0b0100.
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(params, value);
                window.setAttributes(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (dark) {
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                window.getDecorView().setSystemUiVisibility(0);
            }
        }
    }

}
