/*
 * Builds a tabbed page made of a header bar, a tab strip and a ViewPager, and sets it up lazily on
 * the page's first show. onCreateView only inflates the layout into rootView. onPageInit, called
 * from BasePageFragment, binds the child views in getLayoutView, styles the header from values
 * stored in SpManager, and attaches the subclass's adapter to both pager and tab. onPageShow
 * re-applies the status bar setup each time the page becomes visible. The view fields stay null
 * until onPageInit has run, so subclass hooks that use them must not run earlier.
 */
package com.evterio.base.ui.fragment;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.evterio.base.R;
import com.evterio.base.RippleApi;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.tabs.Tab;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.utils.OsUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * tab页面
 */
public abstract class BaseTabFragment extends BasePageFragment {

    protected ViewGroup rootView;
    private View mViewStatusBarPlace;
    protected Tab tab;
    private View botoomLine;
    protected ConstraintLayout ll_bgbgbg;
    protected ViewPager pager;
    protected ImageView channelControl;
    protected ImageView channelControlBg;
    protected FrameLayout indecatorLayoutMain;
    protected LinearLayout indecatorLayout;
    protected StateFrameLayout stateFrameLayout;
    private ImageView iv_home_bg;
    protected LinearLayout llSearch;
    protected ImageView iv_search;
    protected TextView tv_text_1;
    protected ImageView iv_text_1;
    protected  LinearLayout llHomeTop;
    public boolean showHeadStyle = false;
    protected ImageView ivJoinRanking;
    private ImageView ivHeadImg;
    protected ImageView iv_head_bg;
    private ConstraintLayout ll_tabhead;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to container, and rootView is kept so that
        // onPageInit can look up its children later.
        rootView = (ViewGroup) inflater.inflate(getLayoutResId(), container, false);
        return rootView;
    }

    /**
     * Subclasses may return another layout, but it must contain the ids that getLayoutView uses
     * without a null check, such as tab, pager, ll_tabhead and the indicator layouts.
     */
    protected int getLayoutResId() {
        return R.layout.febase_main_fragment;
    }

    protected void getLayoutView(View view){
        mViewStatusBarPlace = view.findViewById(R.id.view_status_bar_place);
        tab = (Tab) view.findViewById(R.id.rip2_tab);
        iv_head_bg = (ImageView) view.findViewById(R.id.iv_head_bg);
        llHomeTop = (LinearLayout) view.findViewById(R.id.topLayout);
        ll_bgbgbg = (ConstraintLayout) view.findViewById(R.id.ll_bgbgbg);
        iv_home_bg = (ImageView) view.findViewById(R.id.iv_home_bg);
        llSearch = (LinearLayout) view.findViewById(R.id.home_top_search);
        iv_search = (ImageView) view.findViewById(R.id.iv_search);
        tv_text_1 = (TextView) view.findViewById(R.id.tv_text_1);
        iv_text_1 = (ImageView) view.findViewById(R.id.iv_text_1);
        botoomLine = view.findViewById(R.id.base_view_line);
        pager = (ViewPager) view.findViewById(R.id.rip2_pager);
        channelControl = (ImageView) view.findViewById(R.id.channelControl);
        channelControlBg = (ImageView) view.findViewById(R.id.channelControlBg);
        indecatorLayout = (LinearLayout) view.findViewById(R.id.indecatorLayout);
        indecatorLayoutMain = (FrameLayout) view.findViewById(R.id.indecatorLayoutMain);
        stateFrameLayout  = (StateFrameLayout) view.findViewById(R.id.febase_tab_state_layout);
        ivJoinRanking = (ImageView) view.findViewById(R.id.iv_join_ranking);
        ivHeadImg = (ImageView) view.findViewById(R.id.iv_head_logo);
        ll_tabhead = (ConstraintLayout) view.findViewById(R.id.ll_tabhead);
        // IS_AI_KEY picks the iv_search icon. When it is set, the AI icon is shown. Otherwise a
        // logged-in user gets their head image as a circle with R.drawable.tx as the placeholder,
        // and everyone else gets the default user icon.
        boolean isAiKey = SpManager.getInstance().getBool("IS_AI_KEY");
        if (iv_search != null){
            if (!isAiKey) {
                if (IService.getService(IUserData.class).isLogined()) {
                    ImageBinder.bindCircleImage(iv_search, IService.getService(IUserData.class).getUserHead(), R.drawable.tx);
                }  else {
                    iv_search.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.icon_home_user));
                }
            } else {
                iv_search.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_ai));
            }
        }

        // The defaults are empty strings and false, so when nothing is stored a shown header has
        // no logo, hides the search bar and button, and uses the plain gray search background.
        String headLogo =  SpManager.getInstance().get("home_headLogo","");
        boolean isShowHeadBar = SpManager.getInstance().get("home_isShowHeadBar",false);
        boolean isShowSearchBar = SpManager.getInstance().get("home_isShowSearchBar",false);
        boolean isShowSearchButton = SpManager.getInstance().get("home_isShowSearchButton",false);
        String searchButton =  SpManager.getInstance().get("home_searchButton","");
        String topBackground =  SpManager.getInstance().get("home_topBackground","");

        // Only when the subclass's getHeadShowStyle returns true is the header shown and
        // configured; otherwise ll_tabhead is GONE and the stored header settings are ignored.
        if (getHeadShowStyle()){
            ll_tabhead.setVisibility(View.VISIBLE);
            if (headLogo != null && headLogo.length() > 0){
                ImageBinder.bind(ivHeadImg,headLogo);
                ivHeadImg.setVisibility(View.VISIBLE);
            } else {
                ivHeadImg.setVisibility(View.INVISIBLE);
            }
             // INVISIBLE keeps the search bar's space in the header, while the search button below
             // uses GONE and gives its space up.
             if (isShowSearchBar){
                 llSearch.setVisibility(View.VISIBLE);
               } else {
                 llSearch.setVisibility(View.INVISIBLE);
               }
            if (isShowSearchButton){
                iv_search.setVisibility(View.VISIBLE);
            } else {
                iv_search.setVisibility(View.GONE);
            }
            mViewStatusBarPlace.setVisibility(View.VISIBLE);
            // The placeholder is sized to the status bar height because setTranslucentStatus lets
            // content draw under the bar. Calling setLayoutParams again makes the changed height
            // take effect.
            mViewStatusBarPlace.getLayoutParams().height = getStatusBarHeight();
            mViewStatusBarPlace.setLayoutParams(mViewStatusBarPlace.getLayoutParams());
            // topBackground is passed as the headLogo argument, so a stored background image stops
            // the status bar icons from being switched to dark.
            setStatusBar(topBackground);
             // With a background image, the placeholder is made fully transparent so the image
             // shows behind the status bar, and the text and icon are tinted with w_b. Without
             // one, the search bar gets the gray f5 background.
             if (topBackground != null && topBackground.length()>0){
                 ImageBinder.bind(iv_head_bg,topBackground);
                 mViewStatusBarPlace.setBackgroundColor(0);
                 mViewStatusBarPlace.getBackground().setAlpha(0);
                 tv_text_1.setTextColor(ContextCompat.getColor(getContext(), R.color.w_b));
                 iv_text_1.setColorFilter(ContextCompat.getColor(getContext(), R.color.w_b));
               } else {
                 llSearch.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.base_btn_gray_f5));
               }
        } else {
            ll_tabhead.setVisibility(View.GONE);
       }

        tab.setTabTextSize(16);//文字大小
        tab.setIsIndPatch(true);

        tab.setIsSomallLine(true);
        // handleTabLocation and setJoinRankigVisible are empty hooks for subclasses, called after
        // all views are bound.
        handleTabLocation();
        setJoinRankigVisible();

        // Both indicator containers take the page bar colour from MainColorUtils, so the tab strip
        // area matches the main colour scheme.
        indecatorLayout.setBackgroundColor(MainColorUtils.getPageBarBackgroundColor(getContext()));
        indecatorLayoutMain.setBackgroundColor(MainColorUtils.getPageBarBackgroundColor(getContext()));
        //根据主色调设置颜色
        channelControl.setColorFilter(MainColorUtils.getMainTabColor(getContext()));

        // The channel control background is shown only for a non-white bar colour.
        if (MainColorUtils.getPageBarBackgroundColor(getContext()) != Color.WHITE) {
            channelControlBg.setVisibility(View.VISIBLE);
            channelControlBg.setBackgroundColor(MainColorUtils.getPageBarBackgroundColor(getContext()));
            channelControlBg.setColorFilter(MainColorUtils.getPageBarBackgroundColor(getContext()));
        }
    }

    protected void handleTabLocation(){

    }

    protected void setJoinRankigVisible(){

    }

    /**
     * Tab text colours can change only after onPageInit has bound tab; before that, tab is null.
     */
    protected void changeTabStyle(int textNormalColor, int textSelectedColor) {
        tab.setTabColors(textNormalColor, textSelectedColor);
    }

    /**
     * pager gets its adapter before tab is linked to it, so the pager handed to tab already has
     * its pages.
     */
    private void initAdapter() {
        //适应adapter
        BasePagerAdapter pagerAdapter = getPagerAdapter();
        pager.setAdapter(pagerAdapter);
        tab.findViewPager(pager);
    }

    /**
     * Runs once per view lifetime. It binds the views from rootView, then applies the visibility
     * hooks (both GONE unless overridden), then installs the adapter.
     */
    @Override
    protected void onPageInit() {
        super.onPageInit();
        Log.e("BaseFragment", "BaseHomeFragment onPageInit");
        getLayoutView(rootView);
        channelControl.setVisibility(getChennelControlVisible());
        botoomLine.setVisibility(getBottomLine());
        initAdapter();
    }

    @Override
    protected void onPageShow() {
        // Status bar flags live on the activity window rather than on this fragment, so they are
        // re-applied on every show using the stored top background.
        super.onPageShow();
        Log.e("BaseFragment", "BaseHomeFragment onPageShow");
        String topBackground =  SpManager.getInstance().get("home_topBackground","");
        setStatusBar(topBackground);
    }

    @Override
    protected void onPageHide() {
        super.onPageHide();
        Log.e("BaseFragment", "BaseHomeFragment onPageHide");
    }

    /**
     * Returns a View visibility constant for base_view_line; subclasses override it to show the
     * line.
     */
    public int getBottomLine(){
        return  View.GONE;
    }

    public int getChennelControlVisible(){
        return View.GONE;
    }

    /**
     * 获得viewpager的适配器，由子类实现
     */
    protected abstract BasePagerAdapter getPagerAdapter();

    /**
     * The subclass decides whether the ll_tabhead header is shown and styled in getLayoutView.
     */
    protected abstract boolean getHeadShowStyle( );


    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0
        // when it is not found, and the height then falls back to 0.
        Resources mResources = getResources();
        int resourceId = mResources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return mResources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * On API 21 and up, the translucent flag is cleared, layout is allowed under the status bar,
     * and the window draws a transparent bar itself. API 19 and 20 fall back to the translucent
     * flag, and older versions change nothing. getActivity must be non-null, so the fragment must
     * be attached.
     */
    private void setTranslucentStatus() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    protected void setStatusBar(String headLogo ){
        setTranslucentStatus();
        int statusBarColor = MainColorUtils.getPageBarBackgroundColor(getContext());
        // Dark icons are used only when there is no background image, the bar colour is exactly
        // white, and the device can switch icon colour (API 23+, or OsUtil reports MIUI or Flyme).
        // Example: an empty topBackground, a white bar and API 23 switch the icons to dark, while
        // any non-empty topBackground leaves them unchanged.
        boolean needChangeFontToDark = (headLogo == null || headLogo.length() <= 0) && statusBarColor == Color.WHITE && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || OsUtil.isMIUI() || OsUtil.isFlyme());
        if (needChangeFontToDark) {
            setStatusBarFontIconDark(true);
        }
        setStatusBarPlaceColor(statusBarColor);
    }

    /**
     * 设置状态栏字体图标为深色
     */
    private void setStatusBarFontIconDark(boolean dark) {
        // The vendor branches use reflection on window classes that exist only on those systems;
        // any exception is printed and ignored. The API 23 block below runs in addition to them.
        Window window = getActivity().getWindow();
        if (OsUtil.isMIUI()) {
            try {
                Class<? extends Window> clazz = getActivity().getWindow().getClass();
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    // setExtraFlags takes a value and a mask: passing the flag twice sets the bit,
                    // and passing 0 with the flag as the mask clears it.
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (OsUtil.isFlyme()) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag constant is static, so it is read with null. Example: with value 0b0100
                // and bit 0b0010, dark gives 0b0110 and light gives 0b0100 back.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // The changed LayoutParams copy takes effect only once it is set back on the
                // window.
                window.setAttributes(lp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (dark) {
                // setSystemUiVisibility replaces the whole flag set. LAYOUT_FULLSCREEN is repeated
                // so drawing under the status bar continues, while LAYOUT_STABLE from
                // setTranslucentStatus is not kept, and the light case passes 0, which clears
                // both.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                window.getDecorView().setSystemUiVisibility(0);
            }
        }
    }

    private void setStatusBarPlaceColor(int mStatusColor) {
        if (mViewStatusBarPlace == null) {
            return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (RippleApi.getInstance().isFontSizeChange()) {
        }

    }
}
