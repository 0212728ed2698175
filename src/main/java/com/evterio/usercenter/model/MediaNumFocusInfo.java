/*
 * Plain data holder with getters and setters only. In MoreMediaNumActivity, attention sets the
 * follow button's text and selected state, userId is sent with follow requests and passed to the
 * detail page as FANS_ID, and attentionNum is shown after the fans label.
 */
package com.evterio.usercenter.model;

/**
 * 关注的自媒体号：id、名称、头像、简介、粉丝数、关注时间（毫秒，也是翻页的游标）、是否已关注；
 * position 是在列表里的位置，只在本地用
 */
public class MediaNumFocusInfo {

    private String userId;
    private String name;
    private String thumbnail;
    private String userDesc;
    private int attentionNum;
    private long attentionTime;
    /**
     * Flipped in place by MoreMediaNumActivity after a confirmed follow or unfollow, so the row
     * redraws without the list being fetched again.
     */
    private boolean attention;
    private int position;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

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

    public int getAttentionNum() {
        return attentionNum;
    }

    public void setAttentionNum(int attentionNum) {
        this.attentionNum = attentionNum;
    }

    public long getAttentionTime() {
        return attentionTime;
    }

    public void setAttentionTime(long attentionTime) {
        this.attentionTime = attentionTime;
    }

    public boolean isAttention() {
        return attention;
    }

    public void setAttention(boolean attention) {
        this.attention = attention;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
