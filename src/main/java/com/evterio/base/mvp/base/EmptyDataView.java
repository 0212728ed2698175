/*
 * Empty-state view that inflates a picture and a text line into itself and lets callers set the
 * message and image.
 */
package com.evterio.base.mvp.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base_t.R;

public class EmptyDataView extends LinearLayout {

    private ImageView ivEmpty;
    private TextView tvContent;

    public EmptyDataView(Context context) {
        super(context);
    }

    /**
     * Only this constructor, used when inflating from XML, builds the child views that the setters
     * use.
     */
    public EmptyDataView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.febase_new_empty_view, this);
        ivEmpty = findViewById(R.id.empty_pic);
        tvContent = findViewById(R.id.empty_content);
    }

    public void setTvContent(String content) {
        tvContent.setText(content);
    }

    public void setIvEmpty(int imageId) {
        ivEmpty.setImageResource(imageId);
    }
}
