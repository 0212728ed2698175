/*
 * Fills a component block with one card showing an article's title and summary. When there is no
 * article or its summary is empty, the whole block is hidden instead. Each setData call removes
 * the earlier card first, so it can be called again for another article.
 */
package com.ixnevex.newsmodule.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;

import java.util.List;

/**
 * 视频简介：模板标题下显示当前文章的标题与摘要；没有摘要时隐藏。
 */
public class PartVideoIntroduction extends ComponentElementsView {

    protected ArticleItem articleItem;

    public PartVideoIntroduction(Context context) {
        super(context);
    }

    public void setData(ArticleItem articleItem, ComponentItem componentItem) {
        this.articleItem = articleItem;
        this.componentItem = componentItem;
        // The template title is bound before the visibility check, so it is already current if a
        // later call makes the block visible again.
        bindTitle();
        componentContent.removeAllViews();
        if (articleItem == null || TextUtils.isEmpty(articleItem.getSummary())) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Inflated with attachToRoot false so the layout params come from componentContent; the
        // view is then added explicitly.
        android.view.View intro = android.view.LayoutInflater.from(mContext).inflate(R.layout.aappfactory_detail_introduction, componentContent, false);
        ((TextView) intro.findViewById(R.id.introductionTitle)).setText(articleItem.getTitle());
        ((TextView) intro.findViewById(R.id.introductionContent)).setText(articleItem.getSummary());
        componentContent.addView(intro);
    }

    /**
     * Left empty because this view builds its content in setData, not from the element list.
     */
    @Override
    protected void bindElements(List<ArticleItem> elements) {
    }
}
