/*
 * Holds one activity list entry as plain fields filled through setters. Times and links stay as
 * the strings given, and nothing here parses or checks them.
 */
package com.evterio.news.model;

//活动列表的一项
public class ActivityListInfo {

    //活动名称
    private String name;
    //封面
    private String thumbnail;
    //开始时间
    private String startTime;
    //结束时间
    private String endTime;
    //活动链接
    private String activityLink;
    //创建时间戳，分页用
    private long ctimeStamp;

    /**
     * The empty constructor lets an instance be created first and then filled by the setters.
     */
    public ActivityListInfo() {

    }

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

    /**
     * Start and end times are not compared here, so an end time before the start is kept as given.
     */
    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getActivityLink() {
        return activityLink;
    }

    public void setActivityLink(String activityLink) {
        this.activityLink = activityLink;
    }

    /**
     * Returns 0 when the timestamp was never set.
     */
    public long getCtimeStamp() {
        return ctimeStamp;
    }

    public void setCtimeStamp(long ctimeStamp) {
        this.ctimeStamp = ctimeStamp;
    }
}
