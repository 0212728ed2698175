/*
 * Holds two HomePageBean lists, the channels that may be subscribed and the ones already
 * subscribed. Both start null and are set on their own; nothing here keeps them disjoint or checks
 * for duplicates.
 */
package com.evterio.news.model;

import com.evterio.news.model.configmodel.HomePageBean;

import java.util.List;

public class TabSubcribeModel {

    private List<HomePageBean> allowSubscribeList;
    private List<HomePageBean> subscribeList;

    public List<HomePageBean> getAllowSubscribeList() {
        return allowSubscribeList;
    }

    public void setAllowSubscribeList(List<HomePageBean> allowSubscribeList) {
        this.allowSubscribeList = allowSubscribeList;
    }

    public List<HomePageBean> getSubscribeList() {
        return subscribeList;
    }

    public void setSubscribeList(List<HomePageBean> subscribeList) {
        this.subscribeList = subscribeList;
    }
}
