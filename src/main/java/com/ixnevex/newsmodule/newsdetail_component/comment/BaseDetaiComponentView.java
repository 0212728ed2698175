/*
 * Base view for detail-page components. It lays children out vertically and keeps the context and
 * a FragmentManager for subclasses that host fragments.
 */
package com.ixnevex.newsmodule.newsdetail_component.comment;

import android.content.Context;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentManager;

/**
 * 详情页正文模板控件的基类：纵向排列，持有放置子页面用的 FragmentManager。
 */
public class BaseDetaiComponentView extends LinearLayoutCompat {

    protected Context mContext;
    protected FragmentManager fragmentManager;

    public BaseDetaiComponentView(Context context, FragmentManager fragmentManager) {
        super(context);
        this.mContext = context;
        this.fragmentManager = fragmentManager;
        // The vertical stacking and the full-width, wrap-height size are set here, so subclasses
        // get them without XML.
        setOrientation(VERTICAL);
        setLayoutParams(new LinearLayoutCompat.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
