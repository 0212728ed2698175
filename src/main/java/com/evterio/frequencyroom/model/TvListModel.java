/*
 * Holds the radio list payload: a BaseDoc carrying the results items that the presenter hands to
 * the view on the radio tab.
 */
package com.evterio.frequencyroom.model;

import com.evterio.base.model.BaseDoc;
import com.evterio.base.model.TvItemModel;

import java.util.List;

public class TvListModel extends BaseDoc {

    private List<TvItemModel> results;

    public List<TvItemModel> getResults() {
        return results;
    }

    public void setResults(List<TvItemModel> results) {
        this.results = results;
    }
}
