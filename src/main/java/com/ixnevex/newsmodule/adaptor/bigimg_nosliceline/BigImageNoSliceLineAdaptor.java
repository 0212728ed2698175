/*
 * List adapter that draws every article with one big-image layout. It has a single view type, so
 * getView can reuse any recycled row. It hands that row and the item to setNewsTypeViewHolderData,
 * which binds through NewsListItemBaseAdaptor.bindArticle.
 */
package com.ixnevex.newsmodule.adaptor.bigimg_nosliceline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.NewsListItemBaseAdaptor;

/**
 * 大图无分割线样式（栏目样式 51）的新闻列表：每条为通栏大图与标题。
 */
public class BigImageNoSliceLineAdaptor extends NewsListItemBaseAdaptor {

    public BigImageNoSliceLineAdaptor(Context context) {
        super(context);
    }

    /**
     * 大图样式没有随栏目变化的设置，刷新列表即可。
     */
    public void setNewsListStyle() {
        // Nothing style-specific is stored, so refreshing the rows is all this does.
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutResID(ArticleItem item) {
        // One layout for every item, matching getViewTypeCount 1 and view type 0 below.
        return R.layout.appfactoy_listitem_bigimage_nosliceline;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.appfactoy_listitem_bigimage_nosliceline, parent, false);
        }
        setNewsTypeViewHolderData((ViewGroup) convertView, getItem(position), position);
        return convertView;
    }

    public void setNewsTypeViewHolderData(ViewGroup convertView, ArticleItem articleItem, int position) {
        // Falls back to the item at position only when the passed article is null and position
        // lies inside the list; otherwise bindArticle receives the argument as given, which may
        // still be null.
        if (articleItem == null && getListContentData() != null && position >= 0 && position < getListContentData().size()) {
            articleItem = getItem(position);
        }
        bindArticle(convertView, articleItem);
    }
}
