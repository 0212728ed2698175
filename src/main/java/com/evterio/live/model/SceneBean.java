/*
 * Models one entry as poster details plus three kinds of content: an HTML body, a list of image
 * addresses and a single optional video in the nested VideoBean. The class only stores these and
 * leaves rendering to callers.
 */
package com.evterio.live.model;

import java.util.List;

/**
 * 图文直播的一条内容(现场)
 */
public class SceneBean {

    /**
     * 发布人头像
     */
    private String portrait;
    private String name;
    /**
     * 发布人身份(主持人等)
     */
    private String identity;
    /**
     * The time is kept as a string, so no parsing or time-zone handling happens here.
     */
    private String ctime;
    private String htmlContent;
    /**
     * The image list is stored and returned by reference, so changes made through the getter's
     * result show up in this object.
     */
    private List<String> images;
    /**
     * A single VideoBean, not a list, so one entry carries at most one video.
     */
    private VideoBean liveVideos;

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public VideoBean getLiveVideos() {
        return liveVideos;
    }

    public void setLiveVideos(VideoBean liveVideos) {
        this.liveVideos = liveVideos;
    }

    /**
     * 图文里的视频: 播放地址和封面
     */
    public static class VideoBean {
        /**
         * Both addresses are plain strings, null until set.
         */
        private String url;
        private String thumbUrl;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getThumbUrl() {
            return thumbUrl;
        }

        public void setThumbUrl(String thumbUrl) {
            this.thumbUrl = thumbUrl;
        }
    }
}
