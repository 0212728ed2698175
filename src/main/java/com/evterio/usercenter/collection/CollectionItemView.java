/*
 * Draws one saved document as a row. It inflates its layout into itself and shows the title, a
 * thumbnail and a relative keep time. Taps on the content area and the delete area are forwarded
 * to a ClickCallBack. setData stores both the item and the callback, and onClick hands back the
 * stored item, so setData must run before any tap. The thumbnail is chosen by falling back through
 * several image sources in a fixed order.
 */
package com.evterio.usercenter.collection;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evterio.base.model.ColumnDocData;
import com.evterio.base.model.Video;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.usercenter.R;

public class CollectionItemView extends LinearLayout implements View.OnClickListener {
    private TextView title;
    private TextView time;
    private ImageView icon_pic;
    private ImageView icon_video;
    private FrameLayout imageLayout;
    private LinearLayout llContent;
    private LinearLayout llDelete;

    private ColumnDocData data;

    public interface ClickCallBack{
        void itemClick(ColumnDocData item);
        void deleteClick(ColumnDocData item);
    }
    private ClickCallBack mClickCallBack;

    public CollectionItemView(Context context) {
        // Code-only construction goes through the two-argument constructor with no attributes.
        this(context, null);
    }

    public CollectionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.VERTICAL);
        // Sets its own size so rows fill the list width even when created in code without
        // parent-supplied params.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Inflating with this view as root adds the layout's views as children, which the
        // findViewById calls below rely on.
        inflate(context, R.layout.feuc_collection_item_layout_2, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));

        title = findViewById(R.id.title);
        time = findViewById(R.id.time);
        icon_pic = findViewById(R.id.icon_pic);
        icon_video = findViewById(R.id.icon_video);
        imageLayout = findViewById(R.id.imageLayout);
        llContent = findViewById(R.id.content);
        llDelete = findViewById(R.id.right);

        llContent.setOnClickListener(this);
        llDelete.setOnClickListener(this);
    }

    public void setData(ColumnDocData item, ClickCallBack mClickCallBack){
        Log.d("qqq", "收藏的=="+ JSON.toJSONString(item));
        this.mClickCallBack = mClickCallBack;
        data = item;
        // With a null item the views keep whatever the previous bind showed, and taps report null.
        if (item != null) {

            // The fallbacks run in order: own thumbnail, TV thumbnail, live room list image, radio
            // thumbnail, first video's thumbnail. Each step runs only while img is still null or
            // empty. For example, with an empty thumbnail, no TV property and a live room holding
            // a list image, the list image is used and the later steps are skipped.
            String img = item.getThumbnail();
            if ((img == null || img.length() < 1) && item.getSourceTvProperty() != null){
                img = item.getSourceTvProperty().getThumbUrl();
            }
            if ((img == null || img.length() < 1) && item.getSourceLiveRoomProperty() != null){
                img = item.getSourceLiveRoomProperty().getListImg();
            }
            if ((img == null || img.length() < 1) && item.getSourceRadioProperty() != null){
                img = item.getSourceRadioProperty().getThumbUrl();
            }
            if ((img == null || img.length() < 1) && item.getVideos() != null && item.getVideos().size() > 0){
                img = item.getVideos().get(0).getThumbnail();
            }

            title.setText(item.getTitle());
            // The image area is always made visible, and default_img is passed as the fallback
            // drawable for when every source is empty.
            imageLayout.setVisibility(VISIBLE);
            ImageBinder.bind(icon_pic, img, R.drawable.default_img);
            time.setText(RelativeDateFormat.formatLongTo(item.getKeepTime()));

        }
    }

    @Override
    public void onClick(View v) {
        // Compares against the two stored child views; taps on anything else are ignored.
        if (v == llContent){
            mClickCallBack.itemClick(data);
        }else if (v == llDelete){
            mClickCallBack.deleteClick(data);
        }
    }
}
