/*
 * Builds a StatisticItem from an article and its catalog, or returns null unless the article id is
 * positive and the catalog has a non-empty type and id.
 */
package com.ixnevex.model.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.reslib.model.StatisticItem;

public class StatisticItemBuilder {
    public static StatisticItem build(Context mContext, ArticleItem articleItem, CatalogItem catalog) {
        StatisticItem ITEM = null;

        if (articleItem != null && articleItem.getId() > 0 && catalog != null && !TextUtils.isEmpty(catalog.getCatalog_type()) && !TextUtils.isEmpty(catalog.getCatid())) {
            ITEM = new StatisticItem();
            ITEM.article_id = String.valueOf("" + articleItem.getId());
            // Type and id must be numeric, because a value like "abc" throws NumberFormatException
            // to the caller. The timestamp is in seconds.
            ITEM.category = Integer.valueOf("" + catalog.getCatalog_type());
            ITEM.nid = Integer.valueOf("" + catalog.getCatid());
            ITEM.timestamp = System.currentTimeMillis() / 1000;
            ITEM.type = articleItem.getType();
        }

        return ITEM;
    }
}
