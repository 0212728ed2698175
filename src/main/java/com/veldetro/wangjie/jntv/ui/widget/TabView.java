/*
 * Builds a bottom tab bar from a list of BottomMenuInfo entries and keeps it in step with a
 * NoPreloadViewPager. setMenus inflates one child view per entry into menusLayout, tags it with
 * its index and starts with entry 0 selected. A click turns the previous tab's look off, turns the
 * new tab's look on and moves the pager. Tapping the first tab while it is already selected calls
 * ClickTabViewCallBack instead. The first tab's layout also holds a rocket view whose enter and
 * exit animations are run through startRocketEnter and startRocketExit, guarded by the showRocket
 * flag.
 */
package com.veldetro.wangjie.jntv.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.NoPreloadViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.news.model.configmodel.BottomMenuInfo;
import com.veldetro.wangjie.jntv.R;

import java.util.List;

public class TabView extends FrameLayout{
    private List<BottomMenuInfo> data;
    private NoPreloadViewPager viewPager;
    /**
     * Both indexes start at 0 and are reset to 0 by setMenus; mPreSelectMenu is the tab currently
     * drawn as selected, which the next click turns off.
     */
    private int mCurrentSelectMenu = 0;
    private int mPreSelectMenu = 0;
    private ClickTabViewCallBack callBack;
    private View rootView;

    public TabView(Context context) {
        this(context,null);
    }
    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With this as root the layout is attached to the view and the root, which is this view,
        // is returned, so rootView and this are the same view.
        rootView = inflate(context, R.layout.fecor_tab_menu_view_layout, this);
        this.setBackgroundColor(context.getResources().getColor(R.color.white));
        init();
    }
    private LinearLayout menusLayout;
    private LinearLayout homeMenuLayout;
    private final String DEFAULT_COLOR = "#202020";
    private void init() {
        initView(rootView);
    }

    private void initView(View rootView) {
        menusLayout = rootView.findViewById(R.id.menusLayout);
    }

    /**
     * Records whether rocket_in was the last animation played, so that enter and exit alternate
     * and repeated calls to either one do nothing.
     */
    private boolean showRocket = false;
    public void startRocketEnter(){
        // homeMenuLayout is only set by setMenus, so before the menus exist both rocket methods
        // return at once.
        if(homeMenuLayout == null){
            return;
        }
        if(showRocket){
            return;
        }
        // Clearing first drops any running animation; fill-after then keeps the end frame once the
        // new one finishes.
        homeMenuLayout.clearAnimation();
        //加载动画
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rocket_in);
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        homeMenuLayout.startAnimation(animation);
        showRocket = true;
    }
    public void startRocketExit(){
        if(homeMenuLayout == null){
            return;
        }
        if(!showRocket){
            return;
        }
        homeMenuLayout.clearAnimation();
        //加载动画
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rocket_out);
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        homeMenuLayout.startAnimation(animation);
        showRocket = false;
    }
    public void setViewPager(NoPreloadViewPager viewPager){
        this.viewPager = viewPager;
    }

    /**
     * Redraws the tab view at index as selected or not, taking icons, colors and name from
     * data.get(index). An empty selected color is written back into the entry as DEFAULT_COLOR.
     * Each call stores that entry's selected color under APP_MAIN_TAB_COLOR_KEY whatever isSelect
     * is, so the value kept is from the last call. In a click that is the newly selected tab;
     * after setMenus it is the last entry.
     */
    private void updateMenuStatus(int index,View view,boolean isSelect) {
        int tab_bottom_color = getResources().getColor(R.color.tab_bottom_color);
        final BottomMenuInfo bottomMenuInfo = data.get(index);

        final ImageView navimageview = view.findViewById(R.id.tabImg);
        final TextView navtextview = view.findViewById(R.id.tabTvName);
        if(TextUtils.isEmpty(bottomMenuInfo.getSelectedFontColor())){
            bottomMenuInfo.setSelectedFontColor(DEFAULT_COLOR);
        }
        SpManager.getInstance().set("APP_MAIN_TAB_COLOR_KEY",bottomMenuInfo.getSelectedFontColor());
        String nameStr = bottomMenuInfo.getName();

        // Local icons by position: indexes 0 to 4 each have their own pair, and any higher index
        // uses the tab_first pair.
        int selectDefaultImg = R.drawable.tab_first_select;
        int unSelectDefaultImg = R.drawable.tab_first_unselect;
        if (index == 0) {
            selectDefaultImg = R.drawable.icon_0_1;
            unSelectDefaultImg = R.drawable.icon_0_0;
        } else if (index == 1) {
            selectDefaultImg = R.drawable.icon_1_1;
            unSelectDefaultImg = R.drawable.icon_1_0;
        } else if (index == 2) {
            selectDefaultImg = R.drawable.icon_2_1;
            unSelectDefaultImg = R.drawable.icon_2_0;
        } else if (index == 3) {
            selectDefaultImg = R.drawable.icon_3_1;
            unSelectDefaultImg = R.drawable.icon_3_0;
        } else if (index == 4) {
            selectDefaultImg = R.drawable.icon_4_1;
            unSelectDefaultImg = R.drawable.icon_4_0;
        }
        if(isSelect){
            // The remote icon URL and the local drawable for this position are both handed to
            // ImageBinder.
            ImageBinder.bindMyImg(navimageview, bottomMenuInfo.getSelectedIcon(), selectDefaultImg);
            navtextview.setTextColor(Color.parseColor(bottomMenuInfo.getSelectedFontColor()));
        }else{
            ImageBinder.bindMyImg(navimageview, bottomMenuInfo.getUnSelectedIcon(), unSelectDefaultImg);
            navtextview.setTextColor(Color.parseColor(bottomMenuInfo.getDefaultFontColor()));
        }
        navtextview.setText("" + nameStr);

    }
    /**
     * Scales the view from 90% to 100% about its centre over 300 ms, playing once and keeping the
     * final size.
     */
    private void setScaleAnimation(View view) {
        ScaleAnimation mHiddenAction = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mHiddenAction.setDuration(300);
        mHiddenAction.setFillAfter(true);
        mHiddenAction.setRepeatCount(0);
        view.startAnimation(mHiddenAction);
    }
    /**
     * Rebuilds every tab from data, replacing any earlier ones. Each child gets width 0 and weight
     * 1, so the tabs share the row equally; five entries each take one fifth.
     */
    public void setMenus(List<BottomMenuInfo> data) {
        this.data = data;
        menusLayout.removeAllViews();
        int k = 0;
        for (BottomMenuInfo bottomMenuInfo : data) {
            View view = null;
            if (k==0){
                mCurrentSelectMenu = k;
                mPreSelectMenu = k;
                // The first entry uses the home layout; its rocket image is tinted with the
                // selected font color, or DEFAULT_COLOR when that is empty.
                view = View.inflate(getContext(), R.layout.core_tab_menu_home_view, null);
                homeMenuLayout = view.findViewById(R.id.menulayout);
                ImageView bottomViewStarLeft = view.findViewById(R.id.rocket);
                String SelectedFontColor = bottomMenuInfo.getSelectedFontColor();
                if(TextUtils.isEmpty(SelectedFontColor)){
                    SelectedFontColor = DEFAULT_COLOR;
                }
                bottomViewStarLeft.setColorFilter(Color.parseColor(SelectedFontColor));
                menusLayout.setBackgroundColor(Color.WHITE);
                updateMenuStatus(k,view,true);

            }else{
                // The raised middle layout is used only for the third entry and only when its
                // style is "hump"; its circle is tinted with the entry's background color.
                if (k == 2 && "hump".equals(bottomMenuInfo.getBottomeStyle())) {
                    view = View.inflate(getContext(), R.layout.core_tab_menu_mid_view, null);
                    //动态修改circle_bg 颜色
                    ImageView navimageview = view.findViewById(R.id.tab_circle);
                    navimageview.setColorFilter(Color.parseColor(bottomMenuInfo.getBackgroundColor()));
                } else{
                    view = View.inflate(getContext(), R.layout.core_tab_menu_view, null);
                }
                updateMenuStatus(k,view,false);
            }

            menusLayout.addView(view);
            LinearLayout.LayoutParams param = null;
            // The hump tab is given a fixed 64 dp height at the bottom of the row, while the other
            // tabs fill the row's height.
            if (k == 2 && "hump".equals(bottomMenuInfo.getBottomeStyle())) {
                param = new LinearLayout.LayoutParams(0, DPUtils.dp2px(getContext(), 64), 1.0f);
                param.gravity = Gravity.BOTTOM;
            } else {
                param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            }
            view.setLayoutParams(param);
            // The click listener reads this index back to know which tab was tapped.
            view.setTag(R.id.home_bottom_menu_index, k);
            view.setOnClickListener(clickListener);
            k++;
        }
    }
    public void setCallBack(ClickTabViewCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Clicks are ignored until setViewPager has been called. A child without the index tag is
     * treated as index 0.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (viewPager == null)
                return;
            int index = 0;
            if(v.getTag(R.id.home_bottom_menu_index)!=null){
                index = (int) v.getTag(R.id.home_bottom_menu_index);
            }
            // Moving to any tab other than the first plays the rocket exit if the rocket is
            // showing.
            if(index != 0){
                if(showRocket){
                    startRocketExit();
                }
            }else {
                // Here index is 0, so this catches a tap on the first tab while it is already
                // selected: the callback runs and nothing is redrawn. A tap on the first tab from
                // another tab falls through to the normal switch.
                if(mPreSelectMenu == 0&&index == 0){
                    callBack.settingPositionCallBack();
                    return;
                }
            }
            // The old tab is turned off before the new one is turned on. On a repeat tap of a tab
            // other than the first, both calls hit the same view, which ends up selected, and the
            // pager is not moved.
            updateMenuStatus(mPreSelectMenu,menusLayout.getChildAt(mPreSelectMenu),false);
            updateMenuStatus(index,menusLayout.getChildAt(index),true);
            if (viewPager != null) {
                mCurrentSelectMenu = index;
                if (mCurrentSelectMenu != mPreSelectMenu) {
                    viewPager.setCurrentItem(mCurrentSelectMenu);
                    mPreSelectMenu = mCurrentSelectMenu;
                }
            }
        }
    };

    /**
     * Called when the first tab is tapped while it is already selected.
     */
    public interface ClickTabViewCallBack {
        void settingPositionCallBack();
    }

}
