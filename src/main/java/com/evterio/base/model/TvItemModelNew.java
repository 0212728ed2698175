/*
 * Bean for the channel-list response: data holds one DataBean per channel, with a numeric id,
 * name, cover, description, current programme and play URLs. It has no logic, and the accessors
 * keep the snake_case names of the fields, for example getCover_url.
 */
package com.evterio.base.model;

import java.util.List;

/**
 * 电视频道列表接口(新)的返回, 由TvRadioPagePresenter转换成TvItemModel
 */
public class TvItemModelNew {

    /**
     * Stays null when the response has no channel list; nothing here replaces it with an empty
     * list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * 一个频道
     */
    public static class DataBean {
        /**
         * 频道id(数字)
         */
        private long id;
        private String name;
        /**
         * 封面
         */
        private String cover_url;
        /**
         * 简介
         */
        private String remark;
        /**
         * 正在播出的节目名
         */
        private String current_play_name;
        /**
         * 播放地址, 最后一个为直播流地址, 倒数第二个为m3u8地址
         */
        private List<String> push_play_urls;

        /**
         * A long rather than a String, so callers that need a text id must convert it, for example
         * 1024L to "1024".
         */
        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCover_url() {
            return cover_url;
        }

        public void setCover_url(String cover_url) {
            this.cover_url = cover_url;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getCurrent_play_name() {
            return current_play_name;
        }

        public void setCurrent_play_name(String current_play_name) {
            this.current_play_name = current_play_name;
        }

        /**
         * With the order described at the field, a list of three URLs has the live stream at index
         * 2 and the m3u8 at index 1. A list with only one entry has no m3u8 position, and the list
         * itself is null until set.
         */
        public List<String> getPush_play_urls() {
            return push_play_urls;
        }

        public void setPush_play_urls(List<String> push_play_urls) {
            this.push_play_urls = push_play_urls;
        }
    }
}
