/*
 * Bean for one playable program and its quality lines. The line list is created empty and has no
 * setter. getMediaItem returns that same list, so lines are added to it directly.
 */
package com.ixnevex.newsmodule.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放器的一个节目：标题、vid 和若干清晰度线路（tsAddress 中的每一项）。
 */
public class VideoPlayObj {
    protected String title;
    protected String VID;
    /**
     * Never null, so it can be iterated without a check even when no line was added.
     */
    protected List<VideoLineItem> mediaItem = new ArrayList<VideoLineItem>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVID() {
        return VID;
    }

    public void setVID(String VID) {
        this.VID = VID;
    }

    public List<VideoLineItem> getMediaItem() {
        // Returns the live list rather than a copy, so changes made through it change this object.
        return mediaItem;
    }

    /**
     * 一条线路：播放地址 address，清晰度名称 quality（如“标清”“高清”）。
     */
    public static class VideoLineItem {
        protected String address;
        protected String quality;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getQuality() {
            return quality;
        }

        public void setQuality(String quality) {
            this.quality = quality;
        }
    }
}
