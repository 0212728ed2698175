/*
 * Extends BaseDoc with a list of ArticleInfo results; the getter returns the stored list itself,
 * so any change made to it shows here too.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.ArticleInfo;
import com.evterio.base.model.BaseDoc;

import java.util.List;

public class ArticleInfoModel extends BaseDoc {

    private List<ArticleInfo> results;

    public List<ArticleInfo> getResults() {
        return results;
    }

    public void setResults(List<ArticleInfo> results) {
        this.results = results;
    }
}
