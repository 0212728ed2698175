/*
 * Binds each SubColumnModel row. The thumbnail URL goes through ImageSizeUtils with a 0.5 factor
 * and is shown as a rounded image with the news module's default_img drawable. The name fills the
 * title and desc fills the time text.
 */
package com.evterio.frequencyroom.livelist.newui.tvchild;

import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.frequencyroom.R;
import com.evterio.frequencyroom.model.SubColumnModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TvChildHisAdapter extends BaseQuickAdapter<SubColumnModel,BaseViewHolder> {
    public TvChildHisAdapter(int layoutResId, List<SubColumnModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubColumnModel item) {
        ImageView iv_item_thumb = helper.getView(R.id.iv_item_thumb);
        TextView tv_title = helper.getView(R.id.tv_title);
        ImageBinder.bindRoundImage(iv_item_thumb, ImageSizeUtils.loadedImageSize(item.getThumbnail(), 0.5), com.evterio.news.R.drawable.default_img, 3);
        tv_title.setText(item.getName());
        helper.setText(R.id.tv_time, item.getDesc());
    }
}
