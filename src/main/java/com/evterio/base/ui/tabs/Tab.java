/*
 * Horizontal tab bar bound to a ViewPager. setViewPager listens for page selection and adapter
 * replacement, and setAdapter watches the adapter's data; adapter and data changes rebuild the
 * item views in notifyDataSetChanged. updateTabStyles then styles every item from shared fields
 * (text size, colors, indicator flags, image sources and mSelectedPosition), so style setters only
 * restyle existing items, while image and mode setters rebuild them. Clicking an item moves the
 * pager, whose page callback then selects the tab and scrolls to it. Setters may be called in any
 * order, before or after binding.
 */
package com.evterio.base.ui.tabs;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evterio.base.R;
import com.evterio.base.ui.image.ImageBinder;

import java.util.List;

/**
 * 与ViewPager联动的横向标签栏
 * 标签文字取自适配器的 getPageTitle，也可以按配置显示图片标签
 */
public class Tab extends FrameLayout {

    /**
     * The inflated layout must have a LinearLayout as the scroll view's first child; the
     * constructor takes it as the container for tab items.
     */
    private TabScrollView mScrollView;
    private LinearLayout mTabsContainer;
    private ViewPager mViewPager;
    private PagerAdapter mAdapter;

    /**
     * In sp, applied with COMPLEX_UNIT_SP.
     */
    private int mTextSize = 15;
    private int mNormalColor = Color.parseColor("#666666");
    private int mSelectedColor = Color.parseColor("#1A1A1A");
    /**
     * 是否显示选中下划线
     */
    private boolean mIsIndPatch = true;
    /**
     * 下划线是否为短线（固定宽度），否则与文字同宽
     */
    private boolean mIsSmallLine = false;
    /**
     * 是否全部按图片显示标签（图片地址来自 setDefaultTabBgRes / setSelectedTabBgRes）
     */
    private boolean mNewHomeStyle = false;
    private String[] mDefaultTabBg;
    private String[] mSelectedTabBg;
    private List<TabImageClass> mTabImageList;
    /**
     * Index of the tab styled as selected; a rebuild resets it from the pager's current item, and
     * page selection sets it directly.
     */
    private int mSelectedPosition = 0;

    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Both content changes and invalidation rebuild every tab, so titles and count always
            // follow the adapter.
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetChanged();
        }
    };

    private final ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    private final ViewPager.OnAdapterChangeListener mAdapterChangeListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter oldAdapter,
                                     @Nullable PagerAdapter newAdapter) {
            // Keeps the bar on whatever adapter the pager now holds; a null adapter empties the
            // bar.
            setAdapter(newAdapter);
        }
    };

    public Tab(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.base_tab_layout, this);
        mScrollView = findViewById(R.id.rip2_tab_container);
        mTabsContainer = (LinearLayout) mScrollView.getChildAt(0);
    }

    public void setViewPager(ViewPager viewPager) {
        // Listeners are removed from a previously bound pager so its page changes no longer drive
        // this bar.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
            mViewPager.removeOnAdapterChangeListener(mAdapterChangeListener);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        mViewPager.addOnAdapterChangeListener(mAdapterChangeListener);
        setAdapter(viewPager.getAdapter());
    }

    /**
     * 同 setViewPager
     */
    public void findViewPager(ViewPager viewPager) {
        setViewPager(viewPager);
    }

    private void setAdapter(PagerAdapter adapter) {
        // The observer moves to the new adapter before the rebuild, so only the current adapter's
        // changes trigger later rebuilds.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        notifyDataSetChanged();
    }

    public void setTabTextSize(int textSize) {
        mTextSize = textSize;
        updateTabStyles();
    }

    public void setTabColors(int normalColor, int selectedColor) {
        mNormalColor = normalColor;
        mSelectedColor = selectedColor;
        updateTabStyles();
    }

    public void setIsIndPatch(boolean isIndPatch) {
        mIsIndPatch = isIndPatch;
        updateTabStyles();
    }

    public void setIsSomallLine(boolean isSmallLine) {
        mIsSmallLine = isSmallLine;
        updateTabStyles();
    }

    public void setNewHomeStyle(boolean newHomeStyle) {
        mNewHomeStyle = newHomeStyle;
        notifyDataSetChanged();
    }

    /**
     * 未选中时的标签图片地址，按标签顺序
     */
    public void setDefaultTabBgRes(String[] urls) {
        mDefaultTabBg = urls;
        notifyDataSetChanged();
    }

    /**
     * 选中时的标签图片地址，按标签顺序
     */
    public void setSelectedTabBgRes(String[] urls) {
        mSelectedTabBg = urls;
        notifyDataSetChanged();
    }

    /**
     * 按频道配置设置标签：有选中图标的标签显示图片，否则显示名称
     */
    public void setTabImageList(List<TabImageClass> tabImageList) {
        mTabImageList = tabImageList;
        notifyDataSetChanged();
    }

    /**
     * 标签少时居中排列
     */
    public void setTabGravityCenter(boolean center) {
        // With WRAP_CONTENT width and centered gravity the container is only as wide as its tabs
        // and sits in the middle; MATCH_PARENT with START lines tabs up from the left.
        mTabsContainer.setGravity(center ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mTabsContainer.getLayoutParams();
        params.width = center ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = center ? Gravity.CENTER_HORIZONTAL : Gravity.START;
        mTabsContainer.setLayoutParams(params);
    }

    /**
     * 按适配器重建全部标签
     */
    private void notifyDataSetChanged() {
        // Items are always discarded first, so a null adapter leaves an empty bar.
        mTabsContainer.removeAllViews();
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < count; i++) {
            View item = inflater.inflate(R.layout.base_tab_item, mTabsContainer, false);
            TextView title = item.findViewById(R.id.tab_item_title);
            CharSequence pageTitle = mAdapter.getPageTitle(i);
            // An empty adapter title falls back to the configured name at the same index, if the
            // list is long enough.
            if (TextUtils.isEmpty(pageTitle) && mTabImageList != null && i < mTabImageList.size()) {
                pageTitle = mTabImageList.get(i).getName();
            }
            title.setText(pageTitle);
            // Each click listener keeps its own index, which setCurrentItem then selects.
            final int position = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(position);
                    }
                }
            });
            mTabsContainer.addView(item);
        }
        // Without a pager the first tab is selected.
        mSelectedPosition = mViewPager == null ? 0 : mViewPager.getCurrentItem();
        updateTabStyles();
    }

    private void selectTab(int position) {
        mSelectedPosition = position;
        updateTabStyles();
        View item = mTabsContainer.getChildAt(position);
        if (item != null) {
            // 选中的标签尽量滚到中间
            int scrollX = item.getLeft() + item.getWidth() / 2 - mScrollView.getWidth() / 2;
            // For an item at left 400 with width 200 in a 600px-wide bar, scrollX = 400 + 100 -
            // 300 = 200; tabs near the start give negative values, which are clamped to 0.
            mScrollView.smoothScrollTo(Math.max(0, scrollX), 0);
        }
    }

    private String getImageUrl(int position, boolean selected) {
        // New-home mode takes precedence. Its URL arrays are indexed by tab position, and a
        // missing or too-short array yields null, so that tab shows text.
        if (mNewHomeStyle) {
            String[] urls = selected ? mSelectedTabBg : mDefaultTabBg;
            return urls != null && position < urls.length ? urls[position] : null;
        }
        // Otherwise the per-tab config decides. Because the only test is a non-empty selected
        // icon, an empty unselected icon still comes back empty, and that tab shows its title
        // while unselected.
        if (mTabImageList != null && position < mTabImageList.size()) {
            TabImageClass info = mTabImageList.get(position);
            // 只有配置了选中图标的标签才按图片显示
            if (info != null && !TextUtils.isEmpty(info.getSelectedIcon())) {
                return selected ? info.getSelectedIcon() : info.getUnSelectedIcon();
            }
        }
        return null;
    }

    private void updateTabStyles() {
        // Density converts the short indicator's 16dp to pixels, e.g. 48px at density 3.
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            View item = mTabsContainer.getChildAt(i);
            boolean selected = i == mSelectedPosition;
            TextView title = item.findViewById(R.id.tab_item_title);
            ImageView icon = item.findViewById(R.id.tab_item_icon);
            View indicator = item.findViewById(R.id.tab_item_indicator);

            String url = getImageUrl(i, selected);
            // A non-empty URL swaps the title for the image, loaded with default_img as the
            // placeholder; otherwise the title shows and the icon is hidden.
            if (!TextUtils.isEmpty(url)) {
                icon.setVisibility(VISIBLE);
                title.setVisibility(GONE);
                ImageBinder.bindTabMenu(icon, url, R.drawable.default_img);
            } else {
                icon.setVisibility(GONE);
                title.setVisibility(VISIBLE);
            }
            // Text styling is applied even to image tabs, so switching back to text needs no extra
            // step.
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
            title.setTextColor(selected ? mSelectedColor : mNormalColor);
            title.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            title.setSelected(selected);

            indicator.setBackgroundColor(mSelectedColor);
            // INVISIBLE rather than GONE keeps the indicator's space, so selecting a tab doesn't
            // change item heights.
            indicator.setVisibility(mIsIndPatch && selected ? VISIBLE : INVISIBLE);
            // The cast requires the indicator's parent in base_tab_item to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) indicator.getLayoutParams();
            // Short lines are a fixed 16dp; otherwise the indicator matches its parent's width.
            params.width = mIsSmallLine ? (int) (16 * density) : ViewGroup.LayoutParams.MATCH_PARENT;
            indicator.setLayoutParams(params);
        }
    }
}
