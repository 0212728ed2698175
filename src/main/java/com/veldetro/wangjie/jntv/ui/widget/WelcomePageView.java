/*
 * Shows a swipeable welcome pager with one full-size image per URL, a row of dot indicators and an
 * open button. setImgUrl loads the URLs into the inner adapter, then builds the dots when there is
 * more than one image. Page changes go through currentSelect, which moves the dot highlight and
 * shows the open button on the last page. The open button and a tap on the last image both call
 * the single Callback, if one is set. currentSelect(0) runs before addPoints rebuilds ivPoints, so
 * it acts on the dots from an earlier call, or on none the first time.
 */
package com.veldetro.wangjie.jntv.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.UrlUtils;
import com.veldetro.wangjie.jntv.R;

import java.util.List;

public class WelcomePageView extends RelativeLayout {

    private ViewPager mViewPager;
    private TextView tvOpen;
    /**
     * Kept to create the dot ImageViews in addPoints.
     */
    private Context context;

    private ViewGroup llPoints;
    /**
     * Stays null until addPoints runs, and while it is null currentSelect does nothing.
     */
    protected ImageView[] ivPoints;
    private MyPagerAdapter adapter;

    public WelcomePageView(Context context) {
        this(context, null);
    }

    public WelcomePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View.inflate(getContext(), R.layout.fecore_welcome_pageview, this);
        mViewPager = (ViewPager) this.findViewById(R.id.viewPager);
        tvOpen = (TextView) this.findViewById(R.id.tv_open);
        adapter = new MyPagerAdapter();
        mViewPager.setAdapter(adapter);
        llPoints = (ViewGroup) findViewById(R.id.radiogroup);
        // Only page selection is handled; it forwards the new index to currentSelect.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int index) {
                currentSelect(index);
            }
        });
        // The open button forwards to the callback only when one has been set.
        tvOpen.setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.onClick();
            }
        });
    }

    /**
     * This marks the dot for the current position. On the last page the dots are hidden and the
     * open button is shown; on any other page the open button is hidden. The dots are not shown
     * again here, so after reaching the last page they stay gone when swiping back.
     */
    public void currentSelect(int position) {
        if (ivPoints != null) {
            for (int i = 0; i < ivPoints.length; i++) {
                ivPoints[i].setSelected(i == position);
            }
            if (position == ivPoints.length - 1) {
                llPoints.setVisibility(View.GONE);
                tvOpen.setVisibility(View.VISIBLE);
            } else {
                tvOpen.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Three cases by count: with 3 URLs, three dots are built with the first one selected, and the
     * open button appears once page 2 is selected. With 1 URL, the dots are hidden and the open
     * button is shown at once. With 0 URLs, both are hidden.
     */
    public void setImgUrl(List<String> imgUrls) {
        adapter.setImgUrls(imgUrls);
        adapter.notifyDataSetChanged();
        int count = imgUrls.size();
        currentSelect(0);
        if (count > 1) {
            addPoints(count);
        } else {
            llPoints.setVisibility(View.GONE);
            tvOpen.setVisibility(count == 1 ? VISIBLE : GONE);
        }
    }

    /**
     * 根据当前页面初始化当前页面指示点
     */
    private void addPoints(int count) {
        // Old dots are removed first so that repeat calls do not stack extra dots.
        llPoints.setVisibility(View.VISIBLE);
        //先清除所有子view
        llPoints.removeAllViews();

        ivPoints = new ImageView[count];

        for (int i = 0; i < ivPoints.length; i++) {
            ImageView iv = new ImageView(context);
            // The selector drawable changes with the selected state; only the first dot starts
            // selected.
            iv.setBackgroundResource(R.drawable.image_view_selector);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    DPUtils.dp2px(10), DPUtils.dp2px(10));
            iv.setLayoutParams(params);
            iv.setSelected(i == 0);
            ivPoints[i] = iv;
            // addView applies these wrap-content params with 5 dp side margins, replacing the 10
            // dp params set on the dot just above.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = DPUtils.dp2px(5);
            layoutParams.rightMargin = DPUtils.dp2px(5);
            llPoints.addView(iv, layoutParams);
        }
    }

    class MyPagerAdapter extends PagerAdapter {
        private List<String> imgUrls;

        public void setImgUrls(List<String> imgUrls) {
            this.imgUrls = imgUrls;
        }

        @Override
        public int getCount() {
            // Without a list the pager has no pages.
            return imgUrls != null ? imgUrls.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged rebuild every page, so a new URL
            // list replaces the images already shown.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // GIF URLs are loaded with default_img passed along; all other URLs go through the
            // plain bind call.
            if (UrlUtils.isGif(imgUrls.get(position))) {
                ImageBinder.bindGifFromNet(imageView, imgUrls.get(position), R.drawable.default_img);
            } else {
                ImageBinder.bind(imageView, imgUrls.get(position));
            }
            container.addView(imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a tap on the last page's image triggers the callback; taps on earlier
                    // pages do nothing.
                    if (position >= imgUrls.size() - 1&&mCallback!=null) {
                        mCallback.onClick();
                    }
                }
            });
            return imageView;

        }
    }

    /**
     * @param mCallback the mCallback to set
     */
    public void setmCallback(Callback mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * Null until setmCallback is called, and both click paths check for null before using it.
     */
    private Callback mCallback;

    public interface Callback {
        void onClick();
    }
}
