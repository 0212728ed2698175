/*
 * Extends BaseDoc with a results list of InvitaionBean; setResults keeps the given list by
 * reference, and getResults returns null until then.
 */
package com.evterio.usercenter.bean;

import com.evterio.base.model.BaseDoc;

import java.util.List;

public class InvitaionModel extends BaseDoc{
    private List<InvitaionBean> results;

    public List<InvitaionBean> getResults() {
        return results;
    }

    public void setResults(List<InvitaionBean> invitaionBeans) {
        this.results = invitaionBeans;
    }

}
