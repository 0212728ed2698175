/*
 * Binds activity entries to quick-adapter rows, each showing a title, a start~end date range and a
 * thumbnail.
 */
package com.evterio.news.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.TypeConsts;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.news.R;
import com.evterio.news.model.ActivityListInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HuoDongAdapter extends BaseQuickAdapter<ActivityListInfo, BaseViewHolder> {


    public HuoDongAdapter(int layoutResId, List<ActivityListInfo> data) {
        super(layoutResId, data);
    }

    /**
     * Each row joins the formatted start and end times with "~", applies the system text-size
     * setting to the title through TypeConsts, and binds the thumbnail sized with factor 1.0,
     * passing default_img as the default drawable.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, ActivityListInfo data) {
        baseViewHolder.setText(R.id.newsTitile, data.getName());
        baseViewHolder.setText(R.id.actvity_date, RelativeDateFormat.formatHHmmToYYMMdd(data.getStartTime()) +
                "~" + RelativeDateFormat.formatHHmmToYYMMdd(data.getEndTime()));

        TypeConsts.setTextSizeSystem((TextView) baseViewHolder.getView(R.id.newsTitile));

        ImageBinder.bind((ImageView) baseViewHolder.getView(R.id.guideImg),
                ImageSizeUtils.loadedImageSize(data.getThumbnail(), 1.0), R.drawable.default_img);
    }
}
