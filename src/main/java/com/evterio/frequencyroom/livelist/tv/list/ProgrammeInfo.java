/*
 * Mutable state for one schedule row: display text, raw start and end times, replay URL, a status
 * code and a selection flag. Nothing here derives one field from another, so status, programTime
 * and playBack must be kept consistent by whoever fills the row.
 */
package com.evterio.frequencyroom.livelist.tv.list;

/**
 * 节目单列表的一行
 */
public class ProgrammeInfo {

    private String _id;
    private String programName;
    /**
     * 显示的开始时间 HH:mm
     */
    private String programTime;
    private String startTime;
    private String endTime;
    /**
     * 回看地址
     */
    private String backUrl;
    /**
     * "0" 未开始, "1" 直播中, "2" 已结束(可回看)
     */
    private String status;
    /**
     * 是否是当前选中(正在播放)的一行
     */
    private boolean playBack;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getProgramTime() {
        return programTime;
    }

    public void setProgramTime(String programTime) {
        this.programTime = programTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isPlayBack() {
        return playBack;
    }

    /**
     * Only sets this row's flag; clearing it on the previously selected row is left to the caller.
     */
    public void setPlayBack(boolean playBack) {
        this.playBack = playBack;
    }
}
