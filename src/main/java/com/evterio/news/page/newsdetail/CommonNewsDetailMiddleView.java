/*
 * Vertical header view inflated from the detail title layout, filling the width on a white
 * background. setShow toggles three of its child views together: the see text, the divider line
 * and the about section, showing them or removing them from the layout.
 */
package com.evterio.news.page.newsdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.news.R;

public class CommonNewsDetailMiddleView extends LinearLayout {

    private TextView seeTv;
    private View line;
    private LinearLayout llAbout;

    public CommonNewsDetailMiddleView(Context context) {
        this(context,null);
    }

    public CommonNewsDetailMiddleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        View.inflate(context, R.layout.news_common_detail_title_layout, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundColor(context.getResources().getColor(R.color.white));
        seeTv = findViewById(R.id.seeTv);
        line = findViewById(R.id.line);
        llAbout = findViewById(R.id.ll_about);
    }
    /**
     * Uses GONE rather than INVISIBLE, so hidden parts take no space and the header shrinks.
     */
    public void setShow(boolean show) {
        llAbout.setVisibility(show ? VISIBLE : GONE);
        seeTv.setVisibility(show ? VISIBLE : GONE);
        line.setVisibility(show ? VISIBLE : GONE);

    }
}
