/*
 * Binds each ColumnDocData search result into a row with its title, its publish time, an optional
 * rounded cover image and an optional news-type badge.
 */
package com.evterio.news.page.search;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.model.ColumnDocData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.Utility;
import com.evterio.news.NewsType;
import com.evterio.news.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SearchAdapter extends BaseQuickAdapter<ColumnDocData, BaseViewHolder> {

    public SearchAdapter(int layoutResId, @Nullable List<ColumnDocData> data) {
        super(layoutResId, data);
    }

    /**
     * Rows are recycled, so every branch sets visibility explicitly; without that, a row whose
     * item has no thumbnail or type could keep the cover or badge of an earlier item.
     */
    @Override
    protected void convert(BaseViewHolder helper, ColumnDocData item) {
        helper.setText(R.id.title,item.getTitle());
        helper.setText(R.id.publishDate,item.getPublishTime());
        if(null != item.getThumbnail() && item.getThumbnail().length() > 0){
            helper.getView(R.id.iv_cover).setVisibility(View.VISIBLE);
            ImageBinder.bindRoundImage((ImageView) helper.getView(R.id.iv_cover), ImageSizeUtils.loadedImageSize(item.getThumbnail(), 0.5),R.drawable.default_img, 4);
        }else{
            helper.getView(R.id.iv_cover).setVisibility(View.GONE);
        }
        final TextView textView = helper.getView(R.id.newstype);
        // The article type string is converted to an int and mapped to a label by NewsType; an
        // empty label hides the badge instead of leaving blank space.
        String newstype = NewsType.getNewsType(Utility.strToInt(item.getArticleType()));
        if(TextUtils.isEmpty(newstype)){
            textView.setVisibility(View.GONE);
        }else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(newstype);
        }
    }
}
