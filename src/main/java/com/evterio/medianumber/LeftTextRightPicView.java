/*
 * Renders one text-and-thumbnail list item for a MediaNumPublishInfo and opens its detail page
 * when tapped. setData must run before any tap, because onClick reads the stored data. setData
 * fills in the title, the read state, the item height and the thumbnail. Read state is shared
 * through the ScanUtils singleton: setData looks up a doc id there and onClick records one, so a
 * tapped item stays gray when it is bound again later.
 */
package com.evterio.medianumber;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evterio.base.RippleApi;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.router.Router;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.ScanUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.medianumber.model.MediaNumPublishInfo;

public class LeftTextRightPicView extends LinearLayout implements View.OnClickListener {
    private TextView title;
    private TextView time;
    private ConstraintLayout itemLayout;
    private TextView viewCount;
    private TextView creator;
    private ImageView icon_pic;
    /**
     * Item from the last setData call; onClick reads it to pick the doc id and to record the item
     * as read.
     */
    private MediaNumPublishInfo data;

    public LeftTextRightPicView(Context context) {
        this(context, null);
    }

    public LeftTextRightPicView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        //加载资讯子项
        inflate(context, R.layout.mn_detail_item_lefttextrightpic, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));

        //初始化控件
        title = findViewById(R.id.title);
        viewCount = findViewById(R.id.viewCount);
        creator = findViewById(R.id.creator);
        time = findViewById(R.id.time);
        icon_pic = findViewById(R.id.icon_pic);
        itemLayout = findViewById(R.id.item_layout);
        // The whole item handles taps, not a single child view.
        setOnClickListener(this);
    }

    /**
     * 给控件赋值
     *
     * @param info 要赋的值
     */
    public void setData(MediaNumPublishInfo info) {
        this.data = info;
        if (info != null) {
            title.setText(data.getTitle());
            int fontSize = RippleApi.getInstance().getCurrentFontSize();
            title.setTextSize(fontSize);
            //根据docId判断是否浏览过
            if (!TextUtils.isEmpty(info.getDocId())) {
                boolean isScan = ScanUtils.getInstance().isScan(info.getDocId());
                info.setScan(isScan);
                if (isScan) {
                    title.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));//新闻点击后置灰
                } else {//如果没点击过，设置默认值
                    title.setTextColor(getContext().getResources().getColor(R.color.news_title_color));
                }
            }

            ViewGroup.LayoutParams layoutParams = itemLayout.getLayoutParams();
            // Height follows the current font size: 15 or 17 gives a 90dp item, and any other
            // size, e.g. 19, gives 100dp.
            if (fontSize == 15 || fontSize == 17) {
                layoutParams.height = DPUtils.dp2px(90.0F);
            } else {
                layoutParams.height = DPUtils.dp2px(100.0F);
            }
            itemLayout.setLayoutParams(layoutParams);
            if (TextUtils.isEmpty(info.getThumbnail())) {
                // INVISIBLE rather than GONE keeps the image's space in the layout.
                icon_pic.setVisibility(INVISIBLE);
            } else {
                icon_pic.setVisibility(VISIBLE);
                // GIF thumbnails load from the raw URL. Other images go through ImageSizeUtils
                // with size argument 2 before binding. Both fall back to default_img.
                if (!TextUtils.isEmpty(info.getThumbnail())
                        && UrlUtils.isGif(info.getThumbnail())) {
                    ImageBinder.bindGifFromNet(icon_pic, info.getThumbnail(), R.drawable.default_img);
                } else {
                    ImageBinder.bind(icon_pic,ImageSizeUtils.getLoadedImageSize(info.getThumbnail(), 2), R.drawable.default_img);
                }
            }
            time.setText(RelativeDateFormat.formatLongTo(info.getPublishTime()));
        }
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // A source doc id wins over the item's own doc id only when both the property and its id
        // are non-null.
        if (data.getSourceDocProperty() != null && data.getSourceDocProperty().getSourceId() != null) {
            bundle.putString("DOC_ID", data.getSourceDocProperty().getSourceId());
        } else {
            bundle.putString("DOC_ID", data.getDocId());
        }
        Router.launchMediaNumNewsActivity(v.getContext(), bundle, false);
        // The item is marked read and grayed at once. The id recorded in ScanUtils below is
        // getDocId, the same key setData checks, even when DOC_ID came from the source property.
        data.setScan(true);
        title.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
        //记录为已浏览，加载时据此判断是否置灰
        ScanUtils.getInstance().addScan(data.getDocId());
    }
}
