/*
 * A BaseDoc whose results field carries a list of MediaNumFocusInfo entries, with plain get and
 * set access.
 */
package com.evterio.usercenter.model;

import com.evterio.base.model.BaseDoc;

import java.util.List;

public class MediaNumFocusModel extends BaseDoc {
    /**
     * The field has no access modifier, so classes in the same package can read and write it
     * directly.
     */
    List<MediaNumFocusInfo> results;

    public List<MediaNumFocusInfo> getResults() {
        return results;
    }

    public void setResults(List<MediaNumFocusInfo> results) {
        this.results = results;
    }
}
