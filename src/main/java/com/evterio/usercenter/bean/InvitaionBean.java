/*
 * A plain holder for one row: a day string and the invite count for that day, with getters and
 * setters only.
 */
package com.evterio.usercenter.bean;

/**
 * 邀请记录的一行：日期和当天邀请的人数
 */
public class InvitaionBean {

    private String day;
    private int times;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }
}
