/*
 * Bean for the extra JSON attached to a push message. Every field is a String, so articleType
 * holds its codes as text, for example "1" or "special", and must be compared against strings
 * rather than numbers. Any key missing from the payload leaves its field null, including url, so a
 * missing url reads the same as an empty one until it is checked.
 */
package com.evterio.base.model;

/**
 * 推送消息的附加内容(extra json)
 */
public class PushModel {

    private String docId;
    /**
     * 有值时直接打开该网页
     */
    private String url;
    /**
     * 稿件类型: 1 新闻, 2 图集, 3 视频, 5 直播, 6 网页, 7/"special" 专题
     */
    private String articleType;
    private String title;
    private String type;
    /**
     * 直播类型
     */
    private String liveRoomType;

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getArticleType() {
        return articleType;
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLiveRoomType() {
        return liveRoomType;
    }

    public void setLiveRoomType(String liveRoomType) {
        this.liveRoomType = liveRoomType;
    }
}
