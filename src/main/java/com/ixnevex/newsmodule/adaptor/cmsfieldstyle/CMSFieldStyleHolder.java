/*
 * Keeps a row's root view and fills it from an article through the shared
 * NewsListItemBaseAdaptor.bindArticle, so this row binds exactly like the base list rows.
 */
package com.ixnevex.newsmodule.adaptor.cmsfieldstyle;

import android.view.View;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.adaptor.NewsListItemBaseAdaptor;

/**
 * 带 CMS 自定义样式的文章条目（布局 aappfactory_itemliststyle_cmsfieldstyle_collection）：
 * 显示标题、图片与时间。
 */
public class CMSFieldStyleHolder {

    protected View rootView;

    public CMSFieldStyleHolder(View rootView) {
        this.rootView = rootView;
    }

    public void setCMSFieldStyle(ArticleItem articleItem) {
        NewsListItemBaseAdaptor.bindArticle(rootView, articleItem);
    }
}
