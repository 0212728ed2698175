/*
 * Carries one camera channel's name, cover and every stream address side by side; there is no
 * choice logic here, so deciding which of pullStream, flv or stream to play, and when to fall
 * back, happens in the callers.
 */
package com.evterio.live.model;

/**
 * 直播间的一路机位(频道)
 */
public class MultiCamera {

    /**
     * All fields are strings that start null, and the getters hand back exactly what was set.
     */
    private String name;
    /**
     * 机位封面
     */
    private String thumbnail;
    /**
     * 推流地址(主播端)
     */
    private String pushStream;
    /**
     * 拉流地址
     */
    private String pullStream;
    /**
     * 直播流地址, pullStream/flv为空时使用
     */
    private String stream;
    /**
     * flv播放地址
     */
    private String flv;
    /**
     * 回放地址
     */
    private String backUrl;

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

    public String getPushStream() {
        return pushStream;
    }

    public void setPushStream(String pushStream) {
        this.pushStream = pushStream;
    }

    public String getPullStream() {
        return pullStream;
    }

    public void setPullStream(String pullStream) {
        this.pullStream = pullStream;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public String getFlv() {
        return flv;
    }

    public void setFlv(String flv) {
        this.flv = flv;
    }

    /**
     * The replay address is independent of the live addresses and can be set while they are null.
     */
    public String getBackUrl() {
        return backUrl;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }
}
