/*
 * Binds an image-only news list row: it sizes the image from the screen width, loads the item's
 * first custom-style image and shows a tinted badge for topic or activity items.
 * setCMSStyleItemData starts with inflate(), inherited from BaseCMSStyleTag, before it uses the
 * two views that getView assigns by id.
 */
package com.ixnevex.newsmodule.adaptor.cmsfieldstyle;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.NewsType;
import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * 纯图片类型
 */
public class CMSFieldOnlyImgTag extends BaseCMSStyleTag implements CMSStyleItemHandle {

    /**
     * Set in getView from R.id.onlyImageView and null until then.
     */
    public NetImageViewX mImageView;
    public ImageView typeLogo;

    public CMSFieldOnlyImgTag(View view) {
        super(view);
    }

    @Override
    public void setCMSStyleItemData(ArticleItem item) {
        inflate();
        mImageView.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
        mImageView.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        mImageView.setDefaultRes();
        mImageView.requestLayout();
        // The height is the screen width divided by 3.5 * 4 / 3 (about 4.667). A 1080 px wide
        // screen gives 1080 / 4.667 ≈ 231 px, and the int cast drops the fraction.
        float width = view.getResources().getDisplayMetrics().widthPixels * 1.0f;
        float sizePercent = 3.5f * 4 / 3;
        mImageView.getLayoutParams().height = (int) (width / sizePercent);

        mImageView.setDefaultRes();
        mImageView.requestLayout();
        // Only the first path is loaded. With an empty list, the default drawable set above stays
        // shown. getCmsCustomStyle() and its path list must be non-null, or this line throws.
        if(item.getCmsCustomStyle().getImgPath().size() >0){
            String imgUrl = item.getCmsCustomStyle().getImgPath().get(0);
            mImageView.load(imgUrl);
        }

        // The main color is read once and reused for whichever badge gets tinted below.
        int color = AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).getMainColor();

        // NewsType.TOPIC shows the topic badge and LINK_AFTER the activity badge, both tinted with the app main
        // color; any other type hides the badge so a recycled view does not keep an old one.
        if(item.getType() == NewsType.TOPIC){
            typeLogo.setImageResource(R.drawable.cms_topic);
            Drawable drawable = typeLogo.getDrawable();
            drawable = Utility.tintDrawable(color,drawable);
            typeLogo.setImageDrawable(drawable);
            typeLogo.setVisibility(View.VISIBLE);
        }else if(item.getType() == NewsType.LINK_AFTER){
            typeLogo.setImageResource(R.drawable.cms_activity);
            Drawable drawable = typeLogo.getDrawable();
            drawable = Utility.tintDrawable(color,drawable);
            typeLogo.setImageDrawable(drawable);
            typeLogo.setVisibility(View.VISIBLE);
        } else {
            typeLogo.setVisibility(View.GONE);
        }


    }

    @Override
    public void getView() {
        mImageView =  Utility.findViewById(view, R.id.onlyImageView);
        typeLogo =  Utility.findViewById(view, R.id.typeLogo);
    }
}
