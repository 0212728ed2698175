/*
 * Single-field bean for the refreshed live URL; url stays null if the response leaves it out.
 */
package com.evterio.base.model;

/**
 * 刷新电视直播地址接口的返回: 新的播放地址
 */
public class TvNewUrlModel {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
