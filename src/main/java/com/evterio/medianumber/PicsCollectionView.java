/*
 * Renders a picture-collection list item and opens the picture viewer when tapped. It inflates the
 * same layout as LeftTextRightPicView and additionally shows the photo flag and a picture count.
 * setPicsColl stores the item that the click handler later reads, and the handler passes image
 * URLs and descriptions as two parallel lists.
 */
package com.evterio.medianumber;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evterio.base.RippleApi;
import com.evterio.base.business.model.Image;
import com.evterio.base.router.Router;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.medianumber.model.MediaNumPublishInfo;

import java.util.ArrayList;
import java.util.List;

public class PicsCollectionView extends LinearLayout {

    private ImageView bigPicImage;

    private TextView title;
    private TextView liveTime;

    private ConstraintLayout item_layout;
    private ConstraintLayout photoFlag;
    private TextView picsCount;

    /**
     * Item from the last setPicsColl call; the click handler reads its images and doc id.
     */
    private MediaNumPublishInfo dynamicInfo;

    public PicsCollectionView(Context context) {
        this(context, null);
    }

    public PicsCollectionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        //加载资讯子项
        inflate(context, R.layout.mn_detail_item_lefttextrightpic, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));


        bigPicImage = findViewById(R.id.icon_pic);
        item_layout = findViewById(R.id.item_layout);
        photoFlag = findViewById(R.id.photoFlag);
        liveTime = findViewById(R.id.time);
        title = findViewById(R.id.title);
        picsCount = findViewById(R.id.picsCount);
        photoFlag.setVisibility(VISIBLE);
        // Only the inner item layout is clickable, unlike LeftTextRightPicView, where the whole
        // view handles taps.
        item_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Image> images = dynamicInfo.getImages();
                // With no images nothing opens. Otherwise each image's URL and description go at
                // the same index in the two lists so the viewer can pair them, and companyId is
                // passed empty.
                if (images != null && images.size() > 0){
                    ArrayList<String> picUrls = new ArrayList<>();
                    ArrayList<String> descs = new ArrayList<>();
                    for (Image image : images) {
                        picUrls.add(image.getUrl());
                        descs.add(image.getDesc());
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("DOC_ID", dynamicInfo.getDocId());
                    bundle.putStringArrayList("images", picUrls);
                    bundle.putStringArrayList("descs", descs);
                    bundle.putString("companyId", "");
                    Router.launchPicsCollectionActivity(view.getContext(), bundle, false);
                }
            }
        });

    }

    public void setPicsColl(MediaNumPublishInfo info) {
        this.dynamicInfo = info;
        if (info != null) {
            liveTime.setText(RelativeDateFormat.formatLongTo(info.getPublishTime()));
            title.setText(info.getTitle());
            int fontSize = RippleApi.getInstance().getCurrentFontSize();
            title.setTextSize(fontSize);
            // The thumbnail URL is bound as given, without the GIF check or resizing that
            // LeftTextRightPicView applies.
            ImageBinder.bind(bigPicImage, info.getThumbnail(), R.drawable.default_img);
            if (info.getSourceDocProperty() != null && info.getSourceDocProperty().getContentImages() != null) {
                // The count comes from the source property's content images, not from the
                // getImages list used on click; e.g. 5 images show "5图".
                picsCount.setText(info.getSourceDocProperty().getContentImages().size() + "图");
            }
        }

    }
}
