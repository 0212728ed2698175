/*
 * Groups an article's source link, author, type, media lists and title. It also holds the same two
 * live-room fields as LiveRoomPropertyInfo. All values are plain mutable fields with getters and
 * setters; none are validated or given defaults, so strings and lists stay null until set.
 */
package com.evterio.base.model;

import com.evterio.base.business.model.Image;

import java.util.List;

public class DocPropertyInfo {

    private String srclink;
    private String author;
    /**
     * articleType is an int here, while ColumnDocData and DocDetailsInfo hold it as a string, so
     * moving a value between them needs a conversion.
     */
    private int articleType;
    private String activityLink;
    private String liveRoomH5Link;
    private String liveRoomType;
    /**
     * Image comes from the business.model package, while Video is in this package. Both lists are
     * stored by reference as given.
     */
    private List<Image> images;
    private List<Video> videos;
    private String title;

    public String getSrclink() {
        return srclink;
    }

    public void setSrclink(String srclink) {
        this.srclink = srclink;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public String getActivityLink() {
        return activityLink;
    }

    public void setActivityLink(String activityLink) {
        this.activityLink = activityLink;
    }

    public String getLiveRoomH5Link() {
        return liveRoomH5Link;
    }

    public void setLiveRoomH5Link(String liveRoomH5Link) {
        this.liveRoomH5Link = liveRoomH5Link;
    }

    public String getLiveRoomType() {
        return liveRoomType;
    }

    public void setLiveRoomType(String liveRoomType) {
        this.liveRoomType = liveRoomType;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
