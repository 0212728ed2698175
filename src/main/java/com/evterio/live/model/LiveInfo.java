/*
 * Holds one live room's details: list image, room name, ids, push and pull stream strings, review
 * and live status, and lists of cameras and labels. Plain getters and setters store and return
 * values unchanged, so the lists are shared by reference.
 */
package com.evterio.live.model;

import java.util.List;

public class LiveInfo {
    /**
     * These are the review states for checkStatus. Because they are Strings, compare them with
     * equals, and note that setCheckStatus accepts any text, not only these three.
     */
    public static final String CHECK_STATUS_CHECKING = "check";
    public static final String CHECK_STATUS_PASS = "pass";// 通过
    public static final String CHECK_STATUS_REFUSE = "refuse";

    private String listImg;
    private String roomName;
    private String id;
    private String pushStream;
    private String checkStatus;
    /**
     * liveStatus is free text, and no constants for it are defined in this class.
     */
    private String liveStatus;
    private String pullStream;
    private String liveRoomId;
    /**
     * This field and label start as null, so a room whose lists were never set returns null from
     * these getters rather than an empty list.
     */
    private List<MultiCamera> lives;
    private List<LabelBean> label;

    public List<MultiCamera> getLives() {
        return lives;
    }

    public void setLives(List<MultiCamera> lives) {
        this.lives = lives;
    }

    public List<LabelBean> getLabel() {
        return label;
    }

    public void setLabel(List<LabelBean> label) {
        this.label = label;
    }

    public String getListImg() {
        return listImg;
    }

    public void setListImg(String listImg) {
        this.listImg = listImg;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPushStream() {
        return pushStream;
    }

    public void setPushStream(String pushStream) {
        this.pushStream = pushStream;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
    }

    public String getPullStream() {
        return pullStream;
    }

    public void setPullStream(String pullStream) {
        this.pullStream = pullStream;
    }

    public String getLiveRoomId() {
        return liveRoomId;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }
}
