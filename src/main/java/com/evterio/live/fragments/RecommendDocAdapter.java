/*
 * Binds ColumnDocData items to BaseQuickAdapter rows, setting each row's title, view count,
 * comment count and rounded thumbnail.
 */
package com.evterio.live.fragments;

import android.widget.ImageView;

import com.evterio.base.model.ColumnDocData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.live.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RecommendDocAdapter extends BaseQuickAdapter<ColumnDocData, BaseViewHolder> {

    public RecommendDocAdapter(int layoutResId,
                               List<ColumnDocData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ColumnDocData item) {
        helper.setText(R.id.title, item.getTitle());
        // Appending "" turns each count into text before it is set.
        helper.setText(R.id.viewCount, item.getPv() + "");
        helper.setText(R.id.tv_comment_num, item.getComment() + "");
        // Loads the thumbnail as a rounded image, passing default_img and a radius of 6 to
        // ImageBinder.
        ImageBinder.bindRoundImage((ImageView) helper.getView(R.id.icon_pic), item.getThumbnail(), R.drawable.default_img, 6);
    }
}
