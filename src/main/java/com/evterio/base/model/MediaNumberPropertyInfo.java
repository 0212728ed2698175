/*
 * Plain bean for one account's id, name, avatar, follower count and whether the current user
 * follows it; it has no logic, and the numeric and boolean fields start at 0 and false.
 */
package com.evterio.base.model;

/**
 * 自媒体号(官方号)信息
 */
public class MediaNumberPropertyInfo {

    private String userId;
    private String name;
    /**
     * 头像
     */
    private String thumbnail;
    /**
     * 粉丝数
     */
    private int fansCount;
    /**
     * 当前用户是否已关注
     */
    private boolean isAttention;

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

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    /**
     * The accessors are named isIsAttention and setIsAttention, so JavaBeans-style introspection
     * derives the property name isAttention, which matches the field.
     */
    public boolean isIsAttention() {
        return isAttention;
    }

    public void setIsAttention(boolean isAttention) {
        this.isAttention = isAttention;
    }
}
