/*
 * One row of a detail list, tagged with a type code and optionally holding a ColumnDocData
 * article.
 */
package com.evterio.news.model;

import com.evterio.base.model.ColumnDocData;

public class CommonDetailShowModel {

    /**
     * Four type codes, 0x1000 to 0x1003 (4096 to 4099); type starts at 0, which matches none of
     * them until setType is called.
     */
    public static final int WEBVIEW_HEAD_TYPE = 0x1000;
    public static final int TITLE_TYPE = 0x1001;
    public static final int ARTICLE_TYPE = 0x1002;
    public static final int NO_ARTICLE_TYPE = 0x1003;



    private int type;
    private ColumnDocData articleModel;
    public CommonDetailShowModel() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ColumnDocData getArticleInfo() {
        return articleModel;
    }

    public void setArticleInfo(ColumnDocData articleModel) {
        this.articleModel = articleModel;
    }
}
