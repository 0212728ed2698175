/*
 * Extends BaseDoc with a results list of FansInfo, stored and returned by reference, null until
 * setResults is called.
 */
package com.evterio.usercenter.bean;

import com.evterio.base.model.BaseDoc;
import com.evterio.live.model.FansInfo;

import java.util.List;

public class FansInfoModel extends BaseDoc{
    private List<FansInfo> results;

    public List<FansInfo> getResults() {
        return results;
    }

    public void setResults(List<FansInfo> results) {
        this.results = results;
    }

}
