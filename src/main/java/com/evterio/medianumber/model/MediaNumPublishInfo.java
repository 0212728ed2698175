/*
 * Stores one list item from the server together with values the app sets locally. Every field is a
 * plain value or reference, with no logic beyond getters and setters.
 */
package com.evterio.medianumber.model;

import com.evterio.base.business.model.Image;
import com.evterio.base.model.Video;
import com.evterio.base.model.SourceDocPropertyInfo;

import java.util.List;

/**
 * 自媒体号发布列表(queryMediaNumberDoc)的一条: 文章、图集或视频。
 * articleType 由列表所在的标签页在本地重新写入(1 文章, 2 图集, 3 视频), 决定列表行的样式。
 */
public class MediaNumPublishInfo {

    /**
     * The ids, title and author are strings kept exactly as set.
     */
    private String docId;
    private String title;
    private String author;
    /**
     * 封面
     */
    private String thumbnail;
    /**
     * 发布者头像
     */
    private String headImage;
    /**
     * The image and video lists are stored and returned by reference, so edits made through a
     * getter's result change this item.
     */
    private List<Image> images;
    private List<Video> videos;
    /**
     * 发布时间戳(毫秒)
     */
    private long publishTime;
    /**
     * 创建时间戳(毫秒), 分页标记, 小于1时用publishTime
     */
    private long ctimeStamp;
    /**
     * A plain int with no range check, so values outside 1 to 3 are stored as given.
     */
    private int articleType;
    /**
     * 转载内容的原文信息(原文id、原文图片)
     */
    private SourceDocPropertyInfo sourceDocProperty;
    /**
     * 本地标记: 是否浏览过(标题置灰)
     */
    private boolean isScan;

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

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    /**
     * An unset long defaults to 0, which is below 1, so such an item falls into the publishTime
     * case.
     */
    public long getCtimeStamp() {
        return ctimeStamp;
    }

    public void setCtimeStamp(long ctimeStamp) {
        this.ctimeStamp = ctimeStamp;
    }

    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    /**
     * Stays null unless set and is returned by reference.
     */
    public SourceDocPropertyInfo getSourceDocProperty() {
        return sourceDocProperty;
    }

    public void setSourceDocProperty(SourceDocPropertyInfo sourceDocProperty) {
        this.sourceDocProperty = sourceDocProperty;
    }

    public void setScan(boolean scan) {
        isScan = scan;
    }
}
