/*
 * A plain holder for one follower with getters and setters. ctime is kept as a raw string, so
 * converting between its date and timestamp forms is left to the code that reads it.
 */
package com.evterio.usercenter.bean;

/**
 * 我的粉丝的一项：用户名、头像、关注时间（日期串或毫秒时间戳串）
 */
public class MyFansInfo {

    private String userName;
    private String thumbnail;
    private String ctime;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }
}
