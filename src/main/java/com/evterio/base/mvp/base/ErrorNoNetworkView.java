/*
 * Error-state view that inflates a picture, a message and a load text into itself and lets callers
 * change the message and picture.
 */
package com.evterio.base.mvp.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base_t.R;

public class ErrorNoNetworkView extends LinearLayout {

    private ImageView ivError;
    private TextView tvContent, tvLoad;

    public ErrorNoNetworkView(Context context) {
        super(context);
    }

    /**
     * Only this constructor, used when inflating from XML, builds the child views that the setters
     * use.
     */
    public ErrorNoNetworkView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.febase_new_error_network_view, this);
        ivError = findViewById(R.id.error_pic);
        tvContent = findViewById(R.id.error_content);
        tvLoad = findViewById(R.id.error_load);
    }

    public void setTvContent(String content) {
        tvContent.setText(content);
    }

    /**
     * Replaces the image shown in the error view.
     */
    public void setIvEmpty(int imageId) {
        ivError.setImageResource(imageId);
    }
}
