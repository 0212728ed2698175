/*
 * Represents one short-video entry that FastJson fills from server JSON through its setters and
 * writes back through its getters. Besides the server fields it carries searchIs, which only the
 * app sets, so the same list can hold a search-card placeholder beside real videos. The counts are
 * int fields, and the two paging markers are long fields.
 */
package com.evterio.base.business.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.evterio.base.model.Video;

import java.util.List;

/**
 * 一条小视频(短视频列表/详情页的条目)
 */
public class MediaNumSmallVideoInfo {

    private String docId;
    private String title;
    /**
     * 发布者名称
     */
    private String author;
    /**
     * 发布者id
     */
    private String createUserId;
    /**
     * 发布者身份, 1: 官方号
     */
    private int identity;
    /**
     * 封面
     */
    private String thumbnail;
    /**
     * 发布者头像
     */
    private String fansThumbnail;
    /**
     * 来源, 2: 官方发布
     */
    private int source;
    /**
     * 播放数
     */
    private int pv;
    /**
     * 点赞数
     */
    private int like;
    /**
     * 当前用户是否已点赞
     */
    private boolean isLike;
    /**
     * 评论数
     */
    private int comment;
    /**
     * 视频描述(html)
     */
    private String htmlContent;
    /**
     * 当前用户是否已关注发布者
     */
    private boolean isAttention;
    /**
     * 小视频排序值, 作为"推荐"列表的分页标记
     */
    private long smallVideoOrder;
    /**
     * 发布时间戳, 作为"最新/关注"列表的分页标记
     */
    private long publishTimestamp;
    /**
     * No default list is created, so this stays null until setVideos is called.
     */
    private List<Video> videos;
    /**
     * 只播放视频(不显示作者/评论等)
     */
    private boolean onlyPlayVideo;
    /**
     * 本地标记: 列表头部的搜索入口卡片, 不是视频
     */
    public boolean searchIs;

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getFansThumbnail() {
        return fansThumbnail;
    }

    public void setFansThumbnail(String fansThumbnail) {
        this.fansThumbnail = fansThumbnail;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    /**
     * Counts are primitives, so they read 0 when the payload omits them.
     */
    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    /**
     * Without this annotation FastJson would derive the property name like from isLike(), clashing
     * with getLike(); the annotation pins the JSON key to isLike so the flag and the count stay
     * separate.
     */
    @JSONField(name = "isLike")
    public boolean isLike() {
        return isLike;
    }

    /**
     * Named setIsLike rather than setLike so the bean property it writes is isLike, matching the
     * key above; setLike already writes the count.
     */
    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    /**
     * Same reason as isLike: the annotation keeps the JSON key isAttention instead of the derived
     * name attention.
     */
    @JSONField(name = "isAttention")
    public boolean isAttention() {
        return isAttention;
    }

    /**
     * Named to match the isAttention key, mirroring setIsLike.
     */
    public void setIsAttention(boolean isAttention) {
        this.isAttention = isAttention;
    }

    public long getSmallVideoOrder() {
        return smallVideoOrder;
    }

    public void setSmallVideoOrder(long smallVideoOrder) {
        this.smallVideoOrder = smallVideoOrder;
    }

    public long getPublishTimestamp() {
        return publishTimestamp;
    }

    public void setPublishTimestamp(long publishTimestamp) {
        this.publishTimestamp = publishTimestamp;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    /**
     * False by default, so an entry shows its author and comment parts unless the payload sets
     * this flag.
     */
    public boolean isOnlyPlayVideo() {
        return onlyPlayVideo;
    }

    public void setOnlyPlayVideo(boolean onlyPlayVideo) {
        this.onlyPlayVideo = onlyPlayVideo;
    }

    /**
     * There is no getter; callers read the public field directly.
     */
    public void setSearchIs(boolean searchIs) {
        this.searchIs = searchIs;
    }
}
