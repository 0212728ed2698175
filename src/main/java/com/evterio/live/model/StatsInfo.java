/*
 * Plain bean for room stats: viewer and like counts as int, 0 until set, while rewardFansNum is a
 * string that stays null until set.
 */
package com.evterio.live.model;

public class StatsInfo {

    private int viewersNum;
    private int likeNum;
    private String rewardFansNum;

    public int getViewersNum() {
        return viewersNum;
    }

    public void setViewersNum(int viewersNum) {
        this.viewersNum = viewersNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public String getRewardFansNum() {
        return rewardFansNum;
    }

    public void setRewardFansNum(String rewardFansNum) {
        this.rewardFansNum = rewardFansNum;
    }
}
