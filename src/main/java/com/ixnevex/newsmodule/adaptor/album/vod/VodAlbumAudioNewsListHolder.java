/*
 * Fills one audio album row from a CatalogItem. The constructor finds the title, the image and an
 * optional divider. setViewData writes the catalog name and logo and hides the divider on the
 * group's last row. VodAlbumNewsListItemAdapter builds these rows and passes isLastChild as
 * isLast.
 */
package com.ixnevex.newsmodule.adaptor.album.vod;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 音频专辑条目：封面与专辑名，最后一条不显示分割线。
 */
public class VodAlbumAudioNewsListHolder {

    protected TextView title;
    protected ImageView image;
    protected View divider;

    public VodAlbumAudioNewsListHolder(View rootView) {
        title = (TextView) rootView.findViewById(R.id.newsItemTitle);
        image = (ImageView) rootView.findViewById(R.id.newsItemImage);
        divider = rootView.findViewById(R.id.albumItemDivider);
    }

    /**
     * @param position 在组内的位置
     */
    public void setViewData(int position, boolean isLast, CatalogItem catalogItem) {
        // A null catalog leaves the row untouched.
        if (catalogItem == null) {
            return;
        }
        title.setText(catalogItem.getCatname());
        // The image is cleared first, so an item without a logo never shows a picture from before.
        image.setImageDrawable(null);
        if (!TextUtils.isEmpty(catalogItem.getLogo())) {
            ImageLoader.getInstance().displayImage(catalogItem.getLogo(), image);
        }
        // When the layout has no divider view, only the title and image are set.
        if (divider != null) {
            divider.setVisibility(isLast ? View.GONE : View.VISIBLE);
        }
    }
}
