// Stand-in for FlycoTabLayout (com.flyco.tablayout.SlidingTabLayout): no registry serves it, and
// the 2.1.2 release took the support ViewPager while the app passes androidx's. A horizontally
// scrolling strip whose first child is the LinearLayout of tabs; each tab holds a TextView with id
// tv_tab_title (looked up in the app's resources by name) showing the pager's page title. Tapping a
// tab moves the pager (onTabSelect) or reports onTabReselect; the selected tab gets the select
// colour and an indicator line under it. XML tl_* attributes are not read.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.listener.OnTabSelectListener;

public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private final LinearLayout mTabsContainer;
    private ViewPager mViewPager;
    private int mCurrentTab;
    private float mCurrentPositionOffset;
    private int mTabCount;

    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mIndicatorColor = Color.parseColor("#ffffff");
    private final float mIndicatorHeight;
    private int mTextSelectColor = Color.parseColor("#ffffff");
    private int mTextUnselectColor = Color.parseColor("#AAffffff");
    private final float mTextSize;
    private final int mTabPadding;

    private OnTabSelectListener mListener;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setWillNotDraw(false);
        setClipChildren(false);
        setClipToPadding(false);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIndicatorHeight = dp2px(2);
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics());
        mTabPadding = (int) dp2px(20);
    }

    /** 关联ViewPager，标题取自 adapter 的 getPageTitle */
    public void setViewPager(ViewPager vp) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        this.mViewPager = vp;
        this.mViewPager.removeOnPageChangeListener(this);
        this.mViewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /** 更新数据 */
    public void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        this.mTabCount = adapter.getCount();
        for (int i = 0; i < mTabCount; i++) {
            CharSequence pageTitle = adapter.getPageTitle(i);
            addTab(i, pageTitle == null ? "" : pageTitle.toString(), createTabView());
        }
        mCurrentTab = mViewPager.getCurrentItem();
        updateTabStyles();
    }

    private View createTabView() {
        // Built in code here. The library inflates its own tab layout, which also holds the
        // message badge used by showMsg and showDot; this stub has neither.
        FrameLayout tabView = new FrameLayout(getContext());
        TextView title = new TextView(getContext());
        int id = getResources().getIdentifier("tv_tab_title", "id", getContext().getPackageName());
        title.setId(id != 0 ? id : View.generateViewId());
        title.setGravity(Gravity.CENTER);
        title.setSingleLine(true);
        tabView.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return tabView;
    }

    private TextView titleOf(View tabView) {
        return (TextView) ((ViewGroup) tabView).getChildAt(0);
    }

    private void addTab(final int position, String title, View tabView) {
        TextView tvTabTitle = titleOf(tabView);
        tvTabTitle.setText(title);
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = mTabsContainer.indexOfChild(v);
                if (position != -1) {
                    if (mViewPager.getCurrentItem() != position) {
                        mViewPager.setCurrentItem(position);
                        if (mListener != null) {
                            mListener.onTabSelect(position);
                        }
                    } else {
                        if (mListener != null) {
                            mListener.onTabReselect(position);
                        }
                    }
                }
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mTabsContainer.addView(tabView, position, lp);
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabCount; i++) {
            View v = mTabsContainer.getChildAt(i);
            v.setPadding(mTabPadding, v.getPaddingTop(), mTabPadding, v.getPaddingBottom());
            TextView tvTabTitle = titleOf(v);
            tvTabTitle.setTextColor(i == mCurrentTab ? mTextSelectColor : mTextUnselectColor);
            tvTabTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        }
    }

    private void updateTabSelection(int position) {
        for (int i = 0; i < mTabCount; ++i) {
            TextView tabTitle = titleOf(mTabsContainer.getChildAt(i));
            tabTitle.setTextColor(i == position ? mTextSelectColor : mTextUnselectColor);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.mCurrentTab = position;
        this.mCurrentPositionOffset = positionOffset;
        scrollToCurrentTab();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        updateTabSelection(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /** 让当前 tab 尽量居中可见 */
    private void scrollToCurrentTab() {
        if (mTabCount <= 0) {
            return;
        }
        View current = mTabsContainer.getChildAt(mCurrentTab);
        if (current == null) {
            return;
        }
        int offset = (int) (mCurrentPositionOffset * current.getWidth());
        int newScrollX = current.getLeft() + offset - (getWidth() - current.getWidth()) / 2;
        scrollTo(Math.max(newScrollX, 0), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || mTabCount <= 0) {
            return;
        }
        View currentTabView = mTabsContainer.getChildAt(mCurrentTab);
        if (currentTabView == null) {
            return;
        }
        float left = currentTabView.getLeft();
        float right = currentTabView.getRight();
        if (mCurrentTab < mTabCount - 1) {
            View nextTabView = mTabsContainer.getChildAt(mCurrentTab + 1);
            left = left + mCurrentPositionOffset * (nextTabView.getLeft() - left);
            right = right + mCurrentPositionOffset * (nextTabView.getRight() - right);
        }
        mIndicatorPaint.setColor(mIndicatorColor);
        int height = getHeight();
        canvas.drawRect(left + getPaddingLeft(), height - mIndicatorHeight, right + getPaddingLeft(), height, mIndicatorPaint);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.mListener = listener;
    }

    public void setIndicatorColor(int indicatorColor) {
        this.mIndicatorColor = indicatorColor;
        invalidate();
    }

    public void setTextSelectColor(int textSelectColor) {
        this.mTextSelectColor = textSelectColor;
        updateTabStyles();
    }

    public void setTextUnselectColor(int textUnselectColor) {
        this.mTextUnselectColor = textUnselectColor;
        updateTabStyles();
    }

    private float dp2px(float dp) {
        return dp * getContext().getResources().getDisplayMetrics().density + 0.5f;
    }
}
