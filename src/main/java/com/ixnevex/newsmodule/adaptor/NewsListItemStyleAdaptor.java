/*
 * Article list adapter that reads its list style from the catalog and can reserve extra view types
 * for header templates. setupStyle copies the catalog's style into listStyle; setNewsListStyle
 * does the same and redraws. setViewHolderData and setViewItemData fill a given view for an
 * article position, after a bounds check, through the base bindArticle.
 */
package com.ixnevex.newsmodule.adaptor;

import android.content.Context;
import android.view.View;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;

/**
 * 按栏目样式显示的新闻列表（收藏列表、栏目列表）。栏目样式 51 为大图无分割线；
 * 其余按条目类型选布局（见 NewsListItemBaseAdaptor.getLayoutResID）。
 */
public class NewsListItemStyleAdaptor extends NewsListItemBaseAdaptor {

    /**
     * 当前栏目的列表样式（栏目的 catalogStyle）
     */
    protected int listStyle = 0;

    public NewsListItemStyleAdaptor(Context context) {
        super(context);
    }

    public NewsListItemStyleAdaptor(Context context, CatalogItem catalogItem) {
        super(context);
        // The catalog must be set before setupStyle, because setupStyle reads it.
        this.catalogItem = catalogItem;
        setupStyle();
    }

    /**
     * 列表头部模板的行数（这些行不是文章），子类按需要返回。
     */
    protected int getCommponentCount() {
        return 0;
    }

    /**
     * 按 catalogItem 取列表样式。
     */
    public void setupStyle() {
        // With no catalog the style is 0.
        listStyle = catalogItem != null ? catalogItem.getCatalogStyle() : 0;
    }

    /**
     * 按 catalogItem 更新列表样式并刷新列表。
     */
    public void setNewsListStyle() {
        setupStyle();
        // Rows already on screen redraw with the new style.
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // Header templates add types on top of the base three; with 2 headers this returns 5.
        // Android requires every getItemViewType result to be below this count.
        return super.getViewTypeCount() + getCommponentCount();
    }

    /**
     * 用第 position 条文章填充 convertView；type 为该条目的新闻类型（广告条目按广告布局填充，布局相同）。
     */
    public void setViewHolderData(View convertView, int position, int type) {
        // Positions outside the data, or a null list, are ignored, so a header row index never
        // reaches getItem.
        if (getListContentData() == null || position < 0 || position >= getListContentData().size()) {
            return;
        }
        bindArticle(convertView, getItem(position));
    }

    public void setViewItemData(int position, View convertView) {
        if (getListContentData() == null || position < 0 || position >= getListContentData().size()) {
            return;
        }
        ArticleItem item = getItem(position);
        // A null item passes type 0; bindArticle then returns without touching the view.
        setViewHolderData(convertView, position, item != null ? item.getType() : 0);
    }
}
