/*
 * Carries a comment id and a publish status as two strings, set and read through plain getter and
 * setter pairs that store values with no checks.
 */
package com.evterio.live.model;

/**
 * 评论内容对应的实体对象
 */

public class AddCommentInfo {
    private String commentId;
    private String publishStatus;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getPublishStatus() {
        return publishStatus;
    }

    public void setPublishStatus(String publishStatus) {
        this.publishStatus = publishStatus;
    }
}
