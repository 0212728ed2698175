/*
 * A component element list that also stores the live stream's vid and renders each element as one
 * standard detail row.
 */
package com.ixnevex.newsmodule.fragment.recommend;

import android.content.Context;

import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.view.ComponentElementsView;

import java.util.List;

/**
 * 直播回看：列出模板中的往期节目（标题与时间），点击打开该节目；vid 为当前直播的 vid。
 */
public class ComponentLiveLookBackView extends ComponentElementsView {

    protected String vid;

    public ComponentLiveLookBackView(Context context) {
        super(context);
    }

    public void setData(String articleId, ComponentItem componentItem, String vid) {
        // vid is assigned before the two-argument setData runs, so it is already set for anything
        // that call triggers.
        this.vid = vid;
        setData(articleId, componentItem);
    }

    @Override
    protected void bindElements(List<ArticleItem> elements) {
        for (ArticleItem element : elements) {
            componentContent.addView(createItemView(element, R.layout.aappfactory_detail_element_row, componentContent));
        }
    }
}
