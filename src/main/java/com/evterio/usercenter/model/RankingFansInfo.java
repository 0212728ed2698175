/*
 * Plain holder for one leaderboard row: three fields with matching getters and setters and no
 * logic, so the name, thumbnail and integralScore values that are set are returned unchanged.
 */
package com.evterio.usercenter.model;

/**
 * 积分排行榜的一项：昵称、头像、积分
 */
public class RankingFansInfo {

    private String name;
    private String thumbnail;
    private int integralScore;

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

    public int getIntegralScore() {
        return integralScore;
    }

    public void setIntegralScore(int integralScore) {
        this.integralScore = integralScore;
    }
}
