/*
 * Binds one advertisement ArticleItem into a detail-page ad slot. The constructor looks up the
 * image and title views once. setAdData then either hides the whole slot when there is no ad, or
 * shows it, fills title and logo, and installs a click handler that hands the ad to
 * NewsItemClickUtils.
 */
package com.ixnevex.newsmodule.adaptor.adv;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 详情页的广告位（布局中的 detailAdTop 等）：显示广告图片与标题，点击在网页中打开广告链接。
 * 广告数据为类型 1001011 的 ArticleItem（url 为链接，logo 为图片）。
 */
public class DetailAdvBaseHolder {

    protected View rootView;
    protected ImageView adImage;
    protected TextView adTitle;
    protected ArticleItem adData;

    public DetailAdvBaseHolder(View rootView) {
        this.rootView = rootView;
        adImage = (ImageView) rootView.findViewById(R.id.detailAdImage);
        adTitle = (TextView) rootView.findViewById(R.id.detailAdTitle);
    }

    public void setAdData(final ArticleItem adData) {
        this.adData = adData;
        // A null ad collapses the slot with GONE so it takes no layout space, and the stored
        // adData becomes null.
        if (adData == null) {
            rootView.setVisibility(View.GONE);
            return;
        }
        rootView.setVisibility(View.VISIBLE);
        adTitle.setText(adData.getTitle());
        // Loading is skipped for an empty logo, so the image view keeps whatever it already shows.
        if (!TextUtils.isEmpty(adData.getLogo())) {
            ImageLoader.getInstance().displayImage(adData.getLogo(), adImage);
        }
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks on an ad without a url do nothing.
                if (!TextUtils.isEmpty(adData.getUrl())) {
                    NewsItemClickUtils.OpenItemNewsHandle(v.getContext(), adData.getType(), adData, null, 0, false, false);
                }
            }
        });
    }
}
