/*
 * A plain data holder for one member's profile and standing, read and written only through getters
 * and setters, with no logic between the fields.
 */
package com.evterio.base.business.model;

public class MemberModel {

    /**
     * Separate from memberId; each has its own accessors, so setting one leaves the other
     * unchanged.
     */
    private String _id;

    private int pvCount;
    private int fanCount;
    /**
     * Held as a long while ctime is a String, so the two times cannot be compared without
     * converting one of them.
     */
    private long joinTime;
    private int position;
    private int status;
    /**
     * 用户权限
     */
    private int identity;
    /**
     * An int flag rather than a boolean, so an unset value reads as 0.
     */
    private int isManager;
    private String memberId;
    private String memberName;
    private String memberPhoto;
    private String ctime;

    private String userDesc;

    /**
     * Another int flag; like the other ints except speakStatus, it starts at 0.
     */
    private int isAttention;

    /**
     * 1、解禁。2、禁言
     */
    private int speakStatus = 1;


    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    public int getPvCount() {
        return pvCount;
    }

    public void setPvCount(int pvCount) {
        this.pvCount = pvCount;
    }

    public int getFanCount() {
        return fanCount;
    }

    public void setFanCount(int fanCount) {
        this.fanCount = fanCount;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getMemberPhoto() {
        return memberPhoto;
    }

    public void setMemberPhoto(String memberPhoto) {
        this.memberPhoto = memberPhoto;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    /**
     * Returns 1 for an instance whose speakStatus was never set, because that field starts at 1
     * rather than the int default of 0.
     */
    public int getSpeakStatus() {
        return speakStatus;
    }

    public void setSpeakStatus(int speakStatus) {
        this.speakStatus = speakStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public int getIsManager() {
        return isManager;
    }

    public void setIsManager(int isManager) {
        this.isManager = isManager;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

}
