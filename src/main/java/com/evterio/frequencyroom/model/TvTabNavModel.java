/*
 * Plain data holder for one date tab of the schedule. All four values are strings set one by one
 * with no format checks, so the date text must already match the form used as a cache key.
 */
package com.evterio.frequencyroom.model;

/**
 * 节目单的一个日期标签: 标签名("今天"或"MM月dd日"), 频道类型和id, 日期(yyyy-MM-dd)
 */
public class TvTabNavModel {

    private String tabName;
    /**
     * "tv" 或 "radio"
     */
    private String type;
    /**
     * 频道id
     */
    private String itemId;
    /**
     * yyyy-MM-dd, 也是TvContainerAdapter缓存页面的key
     */
    private String date;

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
