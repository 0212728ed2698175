/*
 * Holds one fan's profile as private fields behind plain getters and setters that store values
 * unchecked. The profile covers name, gender, counters, room number, thumbnail and description.
 */
package com.evterio.live.model;

public class FansInfo {

    private String name;
    /**
     * gender is a plain int, and no named values for it are defined here.
     */
    private int gender;
    /**
     * likeNum, volumeOfAttention, volumeOfFollowed and roomNum default to 0 when unset, so an
     * unset value reads the same as a real 0.
     */
    private int likeNum;
    private String thumbnail;
    private int volumeOfAttention;
    private int volumeOfFollowed;
    private int roomNum;
    /**
     * The String fields, userDesc among them, stay null until a setter runs.
     */
    private String userDesc;

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getVolumeOfAttention() {
        return volumeOfAttention;
    }

    public void setVolumeOfAttention(int volumeOfAttention) {
        this.volumeOfAttention = volumeOfAttention;
    }

    public int getVolumeOfFollowed() {
        return volumeOfFollowed;
    }

    public void setVolumeOfFollowed(int volumeOfFollowed) {
        this.volumeOfFollowed = volumeOfFollowed;
    }

    public int getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(int roomNum) {
        this.roomNum = roomNum;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }
}
