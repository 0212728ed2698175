/*
 * Holds a list of DynamicInfo entries, called results, on top of whatever BaseDoc carries. The
 * setter stores the list as given and the getter returns that same list, with no copy.
 */
package com.evterio.medianumber.model;

import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.model.BaseDoc;

import java.util.List;

public class MediaNumPublishListModel extends BaseDoc {
    private List<DynamicInfo> results;

    public List<DynamicInfo> getResults() {
        return results;
    }

    public void setResults(List<DynamicInfo> results) {
        this.results = results;
    }
}
