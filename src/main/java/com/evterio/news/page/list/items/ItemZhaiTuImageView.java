/*
 * Shows one document as a single large cover image in a vertical white row. Tapping the image or
 * anywhere on the row opens the document's detail page and records its id. setData keeps the bound
 * document for the click handler, picks the cover URL and sizes the image height from the screen
 * width.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.model.ColumnDocData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ScanUtils;
import com.evterio.news.R;
import com.evterio.news.utils.JumpUtils2;

//摘录 大图
public class ItemZhaiTuImageView extends LinearLayout implements View.OnClickListener {
    public static final String TAG = "ItemZhaiTuImageView";
    private ColumnDocData columnDocData;

    private ImageView ivBigImg;

    public ItemZhaiTuImageView(Context context) {
        this(context, null);

    }

    public ItemZhaiTuImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        View.inflate(context, R.layout.view_zhaitu_image, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        ivBigImg = (ImageView) findViewById(R.id.iv_cover);
        ivBigImg.setOnClickListener(this);
        setOnClickListener(this);

    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        Log.i(TAG, "onVisibilityChanged: " + visibility);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.i(TAG, "onDetachedFromWindow: ");
    }

    /**
     * The document is stored before the null check, so the field always holds the last value
     * passed in, null included.
     */
    public void setData(ColumnDocData data) {
        this.columnDocData = data;
        if (data == null) {
            return;
        }
        String url = null;

        if (data != null) {

            // The first image of the document's own list wins; the source document's first image
            // is used only when that gives no URL or an empty one.
            if (data.getImages() != null && data.getImages().size() > 0) {
                url = data.getImages().get(0).getUrl();
            }
            if ((url == null || url.length() < 1)
                    && data.getSourceDocProperty() != null && data.getSourceDocProperty().getImages().size() > 0) {
                url = data.getSourceDocProperty().getImages().get(0).getUrl();
            }

            // The image height follows the screen width less 24dp. For example, a 1080 px screen
            // at density 3 gives w = 1080 - 72 = 1008, so height = 1008 * 245 / 1000 = 246 px
            // after integer division. Only the height is set here.
            int w = DPUtils.getScreenWidth(getContext()) - DPUtils.dp2px(24f);
            ConstraintLayout.LayoutParams cons = (ConstraintLayout.LayoutParams) ivBigImg.getLayoutParams();
            // height is 245/1000 of the width
            cons.height = w * 245 / 1000;

            ImageBinder.bind(ivBigImg, ImageSizeUtils.loadedImageSize(url, 1.0), R.drawable.default_img);

        }
    }


    /**
     * Both the image and the row register this listener, so either tap opens the same detail page
     * and records the same id.
     */
    @Override
    public void onClick(View view) {
        JumpUtils2.jumpNewsDetails(getContext(), columnDocData);
        ScanUtils.getInstance().addScan(columnDocData.getDocId());
    }

}
