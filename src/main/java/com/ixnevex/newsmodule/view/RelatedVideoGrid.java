/*
 * Lays related items out in a two-column grid inside componentContent, with one horizontal row per
 * pair and each cell taking an equal share of the row width.
 */
package com.ixnevex.newsmodule.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;

import java.util.List;

/**
 * 相关视频（宫格）：两列，每格为封面与标题。
 */
public class RelatedVideoGrid extends ComponentElementsView {

    public RelatedVideoGrid(Context context) {
        super(context);
    }

    @Override
    protected void bindElements(List<ArticleItem> elements) {
        LinearLayout row = null;
        for (int i = 0; i < elements.size(); i++) {
            // Even indexes start a new row, so items 0 and 1 share the first row and items 2 and 3
            // the second.
            if (i % 2 == 0) {
                row = new LinearLayout(mContext);
                row.setOrientation(HORIZONTAL);
                componentContent.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            View item = createItemView(elements.get(i), R.layout.aappfactory_detail_element_grid, row);
            row.addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        // With an odd count such as 5, the last row holds one item. A blank cell of weight 1 and
        // height one pixel keeps that item at half width instead of stretching it across the row.
        if (elements.size() % 2 == 1 && row != null) {
            View blank = new View(mContext);
            row.addView(blank, new LayoutParams(0, 1, 1f));
        }
    }
}
