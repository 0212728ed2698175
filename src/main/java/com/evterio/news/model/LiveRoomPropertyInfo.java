/*
 * Holds a live room's H5 link and its type, both plain strings that stay null until set; the type
 * is text, so it must be compared with equals.
 */
package com.evterio.news.model;

//直播间属性
public class LiveRoomPropertyInfo {

    //直播h5链接
    private String liveRoomH5Link;

   //直播类型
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
