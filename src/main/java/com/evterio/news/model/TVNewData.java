/*
 * Plain holder for a channel programme's play data: live stream addresses, a playback address, and
 * start and end times in milliseconds.
 */
package com.evterio.news.model;

import java.util.List;

//频道直播的节目播放信息（电视接口）
public class TVNewData {

    //直播流地址
    private List<String> live_urls;
    //点播地址
    private String play_url;
    //开始时间（毫秒）
    private long start_time;
    //结束时间（毫秒）
    private long end_time;

    public TVNewData() {

    }

    /**
     * Returns null when no live addresses were set; otherwise the list is returned as stored.
     */
    public List<String> getLive_urls() {
        return live_urls;
    }

    public void setLive_urls(List<String> live_urls) {
        this.live_urls = live_urls;
    }

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    /**
     * Unset times read as 0.
     */
    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }
}
