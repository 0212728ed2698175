/*
 * Renders ColumnDocData items through BaseQuickAdapter. Every item gets a title row. A thumbnail
 * and duration block is added only when the item is not title-style and has at least one video.
 * The title color shows whether the item is selected.
 */
package com.evterio.frequencyroom.livelist.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evterio.base.TypeConsts;
import com.evterio.base.model.ColumnDocData;
import com.evterio.base.model.Video;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.frequencyroom.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class VodDetailsAdapter extends BaseQuickAdapter<ColumnDocData, BaseViewHolder> {
    public VodDetailsAdapter(int layoutResId, @Nullable List<ColumnDocData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ColumnDocData item) {
        // A null or empty video list hides the block just as the A_TITLE style does. This
        // guarantees that get(0) below only runs on a non-empty list.
        if (item.getListStyle() == TypeConsts.A_TITLE || item.getVideos() == null || item.getVideos().size() == 0) {
            helper.getView(R.id.fl_item).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.fl_item).setVisibility(View.VISIBLE);
            Video video = item.getVideos().get(0);
            // The thumbnail comes from the item itself, while only the duration comes from its
            // first video.
            ImageBinder.bind((ImageView) helper.getView(R.id.iv_item_thumb),
                    item.getThumbnail(), R.drawable.default_img);
            // The duration is divided by 1000 with integer division before formatting, so 90500
            // becomes 90.
            helper.setText(R.id.tv_item_duration,
                    RelativeDateFormat.formatDuration(video.getDuration() / 1000L));
        }

        TextView textView = (TextView) helper.getView(R.id.tv_item_title);
        textView.setText(item.getTitle());
        // Both branches set a color, so a recycled row drops the previous item's selection color.
        if (item.isSelect()) {
            textView.setTextColor(textView.getContext().getResources().getColor(R.color.maincolor));
        } else {
            textView.setTextColor(Color.parseColor("#1A1A1A"));
        }
    }
}
