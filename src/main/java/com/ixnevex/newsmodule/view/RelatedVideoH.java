/*
 * Lays related items out in a single horizontal row inside a scroll view with its scroll bar
 * hidden, so a list wider than the screen can be swiped sideways.
 */
package com.ixnevex.newsmodule.view;

import android.content.Context;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;

import java.util.List;

/**
 * 相关视频（横向）：封面与标题横向排列，可左右滑动。
 */
public class RelatedVideoH extends ComponentElementsView {

    public RelatedVideoH(Context context) {
        super(context);
    }

    @Override
    protected void bindElements(List<ArticleItem> elements) {
        HorizontalScrollView scrollView = new HorizontalScrollView(mContext);
        scrollView.setHorizontalScrollBarEnabled(false);
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(HORIZONTAL);
        // A HorizontalScrollView holds only one direct child, so that child is the row and every
        // item is added to the row rather than to the scroll view.
        scrollView.addView(row);
        componentContent.addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        for (ArticleItem element : elements) {
            row.addView(createItemView(element, R.layout.aappfactory_detail_element_h, row));
        }
    }
}
