/*
 * Holds one media account's profile strings and two int counters; every value is stored and
 * returned unchanged, and the class has no logic of its own.
 */
package com.evterio.medianumber.model;

/**
 * 自媒体号详情(queryMediaNumberById的data): 名称、头像、简介、粉丝数、发布数、分类
 */
public class MediaFansInfo {

    private String name;
    /**
     * 头像
     */
    private String thumbnail;
    /**
     * 简介
     */
    private String userDesc;
    /**
     * 粉丝数
     */
    private int fansNum;
    /**
     * 发布数
     */
    private int publishNum;
    /**
     * 分类, "askPolitical" 为问政主体(显示问政入口)
     */
    private String mediaClassify;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    /**
     * The counts are ints that start at 0, so an unset count reads as 0, not null.
     */
    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getPublishNum() {
        return publishNum;
    }

    public void setPublishNum(int publishNum) {
        this.publishNum = publishNum;
    }

    /**
     * The classify value is a raw string; any comparison against a known value is made by callers,
     * and the getter returns null when it was never set.
     */
    public String getMediaClassify() {
        return mediaClassify;
    }

    public void setMediaClassify(String mediaClassify) {
        this.mediaClassify = mediaClassify;
    }
}
