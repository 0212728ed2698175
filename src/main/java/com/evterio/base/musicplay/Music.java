/*
 * Mutable bean for one audio item handed to PlayService. The service fills in duration once the
 * player is prepared and flips playing as playback starts, pauses, completes or fails, so the same
 * instance also serves as live playback state for any code that holds it.
 */
package com.evterio.base.musicplay;

/**
 * 一条音频(广播/新闻朗读), 由PlayService播放
 */
public class Music {

    /**
     * 音频类型
     */
    public enum Type {
        /**
         * 频道/新闻音频, 首页底部显示播放条
         */
        NEWS
    }

    private String id;
    private String title;
    /**
     * 播放地址
     */
    private String path;
    /**
     * 封面
     */
    private String coverPath;
    /**
     * 时长, 毫秒; 准备好之后由PlayService填入
     */
    private long duration;
    /**
     * 是否正在播放
     */
    private boolean playing;
    /**
     * null until set; NEWS is the only value Type has.
     */
    private Type type;

    /**
     * Empty constructor; path must be set before play, because PlayService passes it straight to
     * MediaPlayer.setDataSource.
     */
    public Music() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }
}
