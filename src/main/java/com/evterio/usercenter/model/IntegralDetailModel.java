/*
 * A BaseDoc whose results field carries the IntegralDetailInfo entries; IntegralDetailResult uses
 * this class as its body data type.
 */
package com.evterio.usercenter.model;

import com.evterio.base.model.BaseDoc;

import java.util.List;

public class IntegralDetailModel extends BaseDoc {
    private List<IntegralDetailInfo> results;

    public List<IntegralDetailInfo> getResults() {
        return results;
    }

    public void setResults(List<IntegralDetailInfo> results) {
        this.results = results;
    }
}
