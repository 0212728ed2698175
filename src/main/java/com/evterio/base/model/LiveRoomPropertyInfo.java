/*
 * Holds only a live-room H5 link and a live-room type as strings, the same pair DocPropertyInfo
 * also carries; both stay null until set.
 */
package com.evterio.base.model;

public class LiveRoomPropertyInfo {

    private String liveRoomH5Link;
    private String liveRoomType;

    public String getLiveRoomH5Link() {
        return liveRoomH5Link;
    }

    public void setLiveRoomH5Link(String liveRoomH5Link) {
        this.liveRoomH5Link = liveRoomH5Link;
    }

    public String getLiveRoomType() {
        return liveRoomType;
    }

    public void setLiveRoomType(String liveRoomType) {
        this.liveRoomType = liveRoomType;
    }
}
