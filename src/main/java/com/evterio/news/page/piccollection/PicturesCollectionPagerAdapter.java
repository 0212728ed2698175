/*
 * Builds one zoomable image page for each entry in the list the fragment supplies. GIFs and still
 * images load through separate binders. Each page is tagged with its position, and single taps are
 * reported to a listener.
 */
package com.evterio.news.page.piccollection;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.evterio.base.business.model.Image;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 *
 * 图集viewpagerAdapter
 *
 */
public class PicturesCollectionPagerAdapter extends PagerAdapter {

    /**
     * Kept as the same list reference the fragment passes in. It is null until setImgUrls, and
     * getCount treats null as zero pages.
     */
    private List<Image> imgUrls;
    private OnImgTapListener mOnImgTapListener;

    public void setImgUrls(List<Image> imgUrls) {
        this.imgUrls = imgUrls;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.news_pictures_collection_item_image, container, false);
        final PhotoView photoView = view.findViewById(R.id.image);
        // getCount equals the list size, so positions run from 0 to size-1 and the modulo leaves
        // them unchanged; for example, position 3 of 5 stays 3.
        int index = position % imgUrls.size();
        String url = imgUrls.get(index).getUrl();
        // GIF URLs go through the GIF binder and all other URLs through the plain binder, both
        // with default_img as the placeholder.
        if (UrlUtils.isGif(url)) {
            ImageBinder.bindGifFromNet(photoView,url,R.drawable.default_img);
        } else {
            ImageBinder.bind(photoView,url,R.drawable.default_img);
        }
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                Log.d("qqqqq","点击图片===");
            if(mOnImgTapListener!=null){
                // The pager position is passed on, so the listener can look it up in its own
                // lists.
                mOnImgTapListener.onOnceTap(position);
            }
            }
        });
        // The fragment finds the current page's PhotoView through findViewWithTag with this
        // position.
        view.setTag(position);
        container.addView(view);
        return view;
    }


    @Override
    public int getItemPosition(Object object) {
        // 当调用notifyDataSetChanged()方法后，让view去刷新
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return imgUrls == null? 0 : imgUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // Each page is keyed by its own root view, which instantiateItem returns and destroyItem
        // removes.
        return view == obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    interface OnImgTapListener{
        void onOnceTap(int position);
    }

    public void setImgTapListener(OnImgTapListener onImgTapListener) {
        mOnImgTapListener = onImgTapListener;
    }
}
