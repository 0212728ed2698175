/*
 * Shows a single large cover image across the width of its parent, or hides it when no cover URL
 * is given. The constructor inflates a vertical layout and finds the image, and setCoverImg is
 * then called for each item to show or hide it.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.news.R;
import com.evterio.news.widget.ResizableImageView;

/**
 * 顶部头图（一张大图）
 */
public class ItemHeadImageView extends LinearLayout {

    private ResizableImageView ivBigImg;

    public ItemHeadImageView(Context context) {
        this(context, null);
    }

    public ItemHeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.item_head_pic_view, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));

        initView();
    }

    private void initView() {
        ivBigImg = (ResizableImageView) findViewById(R.id.iv_head_pic);
    }

    public void setCoverImg(String coverImg) {
        // A null or empty URL hides the image with GONE so it takes no space. Otherwise the image
        // is made visible again, since a reused view may have been hidden earlier, and bound at
        // size factor 1 with R.drawable.default_img passed to the binder.
        if (coverImg != null && coverImg.length() >= 1) {
            ivBigImg.setVisibility(View.VISIBLE);
            ImageBinder.bind(ivBigImg, ImageSizeUtils.loadedImageSize(coverImg, 1), R.drawable.default_img);
        } else {
            ivBigImg.setVisibility(View.GONE);
        }
    }
}
