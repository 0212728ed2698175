/*
 * Carries the ids and the name that say whose comment is being answered, so a reply can point at
 * the parent comment, the top-level thread and the person replied to. It is a plain bean with no
 * logic, and every field is null until set.
 */
package com.evterio.base.model;

/**
 * 回复评论时的被回复对象
 */
public class BeComment {

    /**
     * 父评论id
     */
    private String pid;
    /**
     * 一级评论id
     */
    private String scid;
    /**
     * 被回复人id
     */
    private String beCommentedId;
    /**
     * 被回复人昵称
     */
    private String beCommentedName;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getScid() {
        return scid;
    }

    public void setScid(String scid) {
        this.scid = scid;
    }

    public String getBeCommentedId() {
        return beCommentedId;
    }

    public void setBeCommentedId(String beCommentedId) {
        this.beCommentedId = beCommentedId;
    }

    public String getBeCommentedName() {
        return beCommentedName;
    }

    public void setBeCommentedName(String beCommentedName) {
        this.beCommentedName = beCommentedName;
    }
}
