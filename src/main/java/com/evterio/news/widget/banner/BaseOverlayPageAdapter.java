/*
 * Base PagerAdapter for the banner. A subclass supplies each page's view; this class fills its
 * AspectRatioImageView with a Glide-loaded bitmap and opens the item's detail page on click. With
 * two or more items it reports 500 copies of the list so the pager can keep scrolling one way, and
 * each position is mapped back with a modulo. Loaded bitmaps are kept per real index in weak
 * references, so a page rebuilt for the same item can show the last bitmap at once if it is still
 * reachable. setImgUrlsAndBindViewPager must run before the pager asks for pages; it also sets the
 * pager's preload limit and OverlayTransformer.
 */
package com.evterio.news.widget.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evterio.news.R;
import com.evterio.news.model.ModuleContentListData;
import com.evterio.news.utils.JumpUtils2;
import com.evterio.news.widget.AspectRatioImageView;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class BaseOverlayPageAdapter extends PagerAdapter {
    /**
     * One slot per real item, sized in setImgUrlsAndBindViewPager; weak references let the garbage
     * collector reclaim a bitmap once nothing else holds it.
     */
    private WeakReference<Bitmap>[] bitmaps;
    private static final int mLooperCount = 500;
    private List<ModuleContentListData> imgUrls;

    private String titleLocal = "up"; // up 在上方，down 在下方

    private int maxLine = 1;

    private Context context;

    private float wRatio = 16f; //宽比例 默认16:9 如果栏目比例是2：3 wRatio=2 hRatio=3
    private float hRatio = 9f; //高比例

    protected RequestOptions mRequestOptions;

    public BaseOverlayPageAdapter(Context context, RequestOptions mRequestOptions) {
        this.context = context;
        this.mRequestOptions = mRequestOptions;
    }

    /**
     * 设置图片数据，方便绑定ViewPager
     *
     * @param mViewPager
     * @param imgUrls
     */
    public void setImgUrlsAndBindViewPager(ViewPager mViewPager, List<ModuleContentListData> imgUrls) {
        setImgUrlsAndBindViewPager(mViewPager, imgUrls, 3);
    }

    /**
     * 设置图片数据，方便绑定ViewPager
     *
     * @param mViewPager
     * @param imgUrls
     * @param offscreenLimit 预加载页数
     */
    public void setImgUrlsAndBindViewPager(ViewPager mViewPager, List<ModuleContentListData> imgUrls, int offscreenLimit) {
        // Passes -1 for both offset ratios to OverlayTransformer.
        setImgUrlsAndBindViewPager(mViewPager, imgUrls, offscreenLimit, -1, -1);
    }

    /**
     * The ratios are applied to each image view as it is instantiated, so pages already created
     * keep their old ratio.
     */
    public void addPageMargin(float wRatio, float hRatio) {
        this.wRatio = wRatio;
        this.hRatio = hRatio;
    }

    /**
     * 设置图片数据，方便绑定ViewPager
     *
     * @param mViewPager
     * @param imgUrls
     * @param offscreenLimit 预加载页数
     * @param dxRatio        X轴偏移率
     * @param dyRatio        y轴偏移率
     */
    public void setImgUrlsAndBindViewPager(ViewPager mViewPager, List<ModuleContentListData> imgUrls, int offscreenLimit, float dxRatio, float dyRatio) {
        this.imgUrls = imgUrls;
        // A null or empty list only replaces the reference; bitmaps, the preload limit and the
        // transformer stay as before.
        if (imgUrls != null && imgUrls.size() > 0) {
            bitmaps = new WeakReference[imgUrls.size()];
            mViewPager.setOffscreenPageLimit(offscreenLimit);
            mViewPager.setPageTransformer(true, new OverlayTransformer(offscreenLimit, dxRatio, dyRatio));
        }
    }

    @Override
    public int getCount() {
        // For example, null gives 0, 1 item gives 1 (no looping) and 3 items give 1500 virtual
        // pages.
        if (null == this.imgUrls) {
            return 0;
        } else if (this.imgUrls.size() <= 1) {
            return this.imgUrls.size();
        } else {
            return getRealCount() * mLooperCount;
        }

    }

    protected abstract View itemView();

    /**
     * Looks for a child with id card_iv first, then accepts the root itself; otherwise it throws,
     * so every item layout must provide one of the two.
     */
    protected AspectRatioImageView findImageView(View rootView) {
        AspectRatioImageView imageView = null;
        imageView = rootView.findViewById(R.id.card_iv);
        if (imageView != null)
            return imageView;
        else if (rootView instanceof AspectRatioImageView)
            return (AspectRatioImageView) rootView;
        else
            throw new RuntimeException("you should set one of ImageViews id=card_iv or rootView=AspectRatioImageView");
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's root view as its key, so identity comparison matches
        // it.
        return view == object;
    }

    private int getStartItem() {
        // 总轮数的中间位置
        if (getRealCount() == 0) {
            return 0;
        }
        int iLooperPosition = 250;
        int i = getRealCount() * iLooperPosition;
        if (i == 0) {
            return iLooperPosition;
        }
        while (true) {
            i = getRealCount() * iLooperPosition;
            if (i != 0) {
                iLooperPosition += 1;
            } else {
                break;
            }
        }
        return iLooperPosition;
    }

    private int getRealCount() {
        if (null == imgUrls) {
            return 0;
        } else {
            return imgUrls.size();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // Only called when getCount is above zero, so the list is non-empty here and the modulo is
        // defined.
        final int realPosition = position % imgUrls.size();
        final ModuleContentListData itemData = imgUrls.get(realPosition);
        String url = itemData.getImageUrl();
        // Copied to a local so the Glide callback writes into the array that existed when this
        // page was built, even if a new list replaces bitmaps before the load finishes.
        final WeakReference<Bitmap>[] cache = bitmaps;

        View rootView = itemView();
        if (rootView == null) {
            throw new RuntimeException("you should set a item layout");
        }

        final AspectRatioImageView imageView = findImageView(rootView);

        imageView.setAspectRatio(wRatio, hRatio);

        // Corners are 8 dp on all four sides.
        float radios = AspectRatioImageView.dpToPx(context,8);

        imageView.setCornerRadii(radios,radios,radios,radios); // 圆角显示

        Log.d("qqqqqqq","比例====="+wRatio+":"+hRatio);

        if (imageView == null) {
            throw new RuntimeException("you should set a item layout");
        }

        // Shows a cached bitmap right away; the Glide request below still runs, and its callbacks
        // may replace it.
        if (bitmaps != null && bitmaps[realPosition] != null && bitmaps[realPosition].get() != null) {
            imageView.setImageBitmap(bitmaps[realPosition].get());
        }

        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(mRequestOptions)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        cache[realPosition] = new WeakReference<>(resource);
                        imageView.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        // Placeholder and error drawables come from mRequestOptions, e.g.
                        // default_img in SimpleOverlayAdapter.
                        imageView.setImageDrawable(placeholder);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        imageView.setImageDrawable(errorDrawable);
                    }
                });

        container.addView(rootView);

        // The click uses the item captured for this page, not the pager's current item.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ModuleContentListData bannerContentData = itemData;
                JumpUtils2.jumpDetailPage(context, bannerContentData);

            }
        });

        return rootView;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the root view returned by instantiateItem.
        container.removeView((View) object);
    }

    /**
     * 传入标题位置，判断能展示title的位置
     *
     * @param isShowTile
     */
    public void setIsShowTitle(String isShowTile) {
        this.titleLocal = isShowTile;
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
    }
}
