/*
 * Plain holder for one points record. IntegralDetailsActivity formats ctime with
 * TimeUtils.longToString and puts a plus sign before positive scores, leaving zero and negative
 * values as they are.
 */
package com.evterio.usercenter.model;

/**
 * 积分明细的一项：说明、积分变动（负数为消耗）、时间（毫秒）
 */
public class IntegralDetailInfo {

    private String title;
    private int score;
    private long ctime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }
}
