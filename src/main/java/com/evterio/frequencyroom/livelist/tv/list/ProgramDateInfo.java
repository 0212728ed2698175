/*
 * Holds one programme from the schedule reply as plain strings. No time parsing or checking
 * happens here, so start_time and end_time keep the server's text form until converted.
 */
package com.evterio.frequencyroom.livelist.tv.list;

/**
 * 节目单接口返回的一个节目(字段名与接口一致), 由ProgrammePresenter转换成ProgrammeInfo
 */
public class ProgramDateInfo {

    private String id;
    private String name;
    /**
     * 开始时间, 如 "2024-01-01 08:00:00"
     */
    private String start_time;
    /**
     * 结束时间
     */
    private String end_time;
    /**
     * 回看地址
     */
    private String playback_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Accessor names keep the underscores, so bean-style mapping pairs them with the snake_case
     * fields; renaming them changes which keys are read.
     */
    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getPlayback_url() {
        return playback_url;
    }

    public void setPlayback_url(String playback_url) {
        this.playback_url = playback_url;
    }
}
