/*
 * A component element list that renders every element with the shared detail row layout.
 */
package com.ixnevex.newsmodule.fragment.recommend;

import android.content.Context;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.view.ComponentElementsView;

import java.util.List;

/**
 * 相关新闻：每行为缩略图、标题与发布时间。
 */
public class ComponentRelatedNewsView extends ComponentElementsView {

    public ComponentRelatedNewsView(Context context) {
        super(context);
    }

    @Override
    protected void bindElements(List<ArticleItem> elements) {
        for (ArticleItem element : elements) {
            componentContent.addView(createItemView(element, R.layout.aappfactory_detail_element_row, componentContent));
        }
    }
}
