/*
 * Shows a single image, sizes itself to the width and height that ImageBinder reports for its URL,
 * and opens that URL in a full-screen viewer when tapped. updateWH records the URL in mUrl and
 * asks ImageBinder for dimensions. It applies them to the layout params and only then loads the
 * image with a placeholder. mUrl is the shared state: a click shows it, and dimension callbacks
 * for any other URL are dropped.
 */
package com.evterio.base.ui.image;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.evterio.base.R;
import com.evterio.base.utils.imageShower.ImageShowerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论里只有一张图时使用：按图片宽高比调整自身大小，点击全屏查看
 */
public class SingleFitterImageView extends AppCompatImageView implements View.OnClickListener {

    private String mUrl;
    private ClickListener mClickListener;

    public SingleFitterImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleFitterImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.CENTER_CROP);
        // The view is its own click handler; setClickListener adds a callback alongside the viewer
        // instead of replacing it.
        setOnClickListener(this);
    }

    /**
     * 先取图片宽高算出显示尺寸，再加载图片
     */
    public void updateWH(final String url) {
        mUrl = url;
        ImageBinder.bindToImageViewWH(this, url, new ImageBinder.UpdateImageViewWH() {
            @Override
            public void updateSuccessWH(int width, int height, int type) {
                // A later updateWH on a recycled row wins; an older answer is dropped.
                if (url == null || !url.equals(mUrl)) {
                    return;
                }
                ViewGroup.LayoutParams params = getLayoutParams();
                // When there are no layout params, as before the view has a parent, the size is
                // skipped but the image still loads.
                if (params != null) {
                    params.width = width;
                    params.height = height;
                    setLayoutParams(params);
                }
                ImageBinder.bind(SingleFitterImageView.this, url, R.drawable.default_img);
            }
        });
    }

    public void setClickListener(ClickListener clickListener) {
        mClickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        // The callback runs before the viewer opens, and it runs even when no Activity or URL is
        // available.
        if (mClickListener != null) {
            mClickListener.onClick();
        }
        Activity activity = findActivity(getContext());
        if (activity != null && mUrl != null) {
            List<String> urls = new ArrayList<>();
            urls.add(mUrl);
            new ImageShowerUtil(activity).show(urls, 0);
        }
    }

    /**
     * Unwraps ContextWrapper layers, such as a theme wrapper around an Activity, until it reaches
     * an Activity; returns null once the base context is not a wrapper.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public interface ClickListener {
        void onClick();
    }
}
