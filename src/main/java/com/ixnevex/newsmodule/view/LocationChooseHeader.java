/*
 * Shows one location label in a horizontal bar inflated from a layout, and setVisiableHeight both
 * resizes the bar and refreshes that label. The label takes the city picked through
 * LBSChooseListener and falls back to the name of catalogItem when no city is set. catalogItem
 * must therefore be assigned before setVisiableHeight for the fallback to apply.
 */
package com.ixnevex.newsmodule.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.LBSChooseListener;

/**
 * 按位置区分内容的栏目顶部的位置栏：显示当前位置（选择过的地区，否则为栏目名）。
 * tag 为所在页面的标识。
 */
public class LocationChooseHeader extends LinearLayout {

    public CatalogItem catalogItem;
    public String tag;
    protected TextView locationName;

    public LocationChooseHeader(Context context) {
        super(context);
        init(context);
    }

    public LocationChooseHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors run this. Inflating with attachToRoot true puts the layout's views
     * directly under this LinearLayout, which is why locationName can be found on this view.
     */
    protected void init(Context context) {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.aappfactory_location_header, this, true);
        locationName = (TextView) findViewById(R.id.locationName);
    }

    /**
     * 设置高度并显示当前位置。
     */
    public void setVisiableHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // A view not yet attached to a parent has no layout params. In that case the height change
        // is skipped, but the label is still refreshed.
        if (params != null) {
            params.height = height;
            setLayoutParams(params);
        }
        String city = LBSChooseListener.getInstance().getCurrentCity();
        if (TextUtils.isEmpty(city) && catalogItem != null) {
            city = catalogItem.getCatname();
        }
        setCity(city);
    }

    public void setCity(String city) {
        locationName.setText(city == null ? "" : city);
    }
}
