/*
 * Concrete banner adapter that inflates item_viewpager for each page. By default it shows
 * default_img while an image loads and when loading fails; the second constructor lets the caller
 * pass its own Glide options instead.
 */
package com.evterio.news.widget.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bumptech.glide.request.RequestOptions;
import com.evterio.news.R;

public class SimpleOverlayAdapter extends BaseOverlayPageAdapter {
    private LayoutInflater mInflater;
    public SimpleOverlayAdapter(Context context) {
        super(
                context,
                new RequestOptions()
                .error(R.drawable.default_img)
                .placeholder(R.drawable.default_img));
        mInflater = LayoutInflater.from(context);
    }

    public SimpleOverlayAdapter(Context context, RequestOptions requestOptions) {
        super(context,requestOptions);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    protected View itemView() {
        // Inflated with no parent, so layout_ attributes on the XML root are not applied;
        // instantiateItem attaches the page later.
        return mInflater.inflate(R.layout.item_viewpager, null);
    }
}
