/*
 * Holds one account record as plain mutable fields, each reached only through a getter and setter
 * pair. The record includes identifiers, creation time as both a String and a long, follower,
 * following, content and like counts, and profile text. Nothing here validates, converts or
 * derives one field from another. The class has no Parcelable or Serializable support of its own.
 * Only isFocus has an explicit starting value, false; every other field keeps its Java default
 * until a setter runs.
 */
package com.evterio.base.business.model;

import java.util.List;

public class MediaNumFocusInfo {
    /**
     * Stored next to the String ctime, but no method keeps the two in step. A caller that sets one
     * must also set the other if both are read later.
     */
    private long ctimeStamp;
    private String fansId;
    private String appCode;
    private String isDel;
    private String ctime;
    private String _id;
    /**
     * Typed as Object, like cuserName, so callers must check the runtime type before casting. The
     * getter returns whatever was stored, possibly null.
     */
    private Object uuserName;
    private String cuserId;
    private int volumeOfFollowed;//粉丝数
    private int volumeOfAttention;//关注数
    private int status;
    private int contentNum; //内容
    /**
     * A separate identifier from cuserId, fansId, userid and _id; no method here relates these
     * values to each other.
     */
    private String companyId;
    private int likeNum;//点赞数量
    private Object cuserName;
    private String nickname;
    /**
     * The setter stores the caller's list and the getter returns that same instance, so edits on
     * either side show up in this object.
     */
    private List<String> colorfulCloudAnnex;
    private String colorfulCloudBusinessLicense;
    private String colorfulCloudIdCard;
    private String colorfulCloudName;
    private String colorfulCloudPhone;
    private String colorfulCloudEmail;
    private String thumbnail;
    private String userid;
    private int identity;

    /**
     * False on every new instance; only setFocus changes it, and it is not tied to any other
     * field.
     */
    private boolean isFocus = false;

    public boolean isFocus() {
        return isFocus;
    }

    /**
     * Does not adjust volumeOfFollowed or volumeOfAttention, so counts shown next to the focus
     * state must be updated separately.
     */
    public void setFocus(boolean focus) {
        isFocus = focus;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getColorfulCloudIdCard() {
        return colorfulCloudIdCard;
    }

    public void setColorfulCloudIdCard(String colorfulCloudIdCard) {
        this.colorfulCloudIdCard = colorfulCloudIdCard;
    }

    public String getColorfulCloudName() {
        return colorfulCloudName;
    }

    public void setColorfulCloudName(String colorfulCloudName) {
        this.colorfulCloudName = colorfulCloudName;
    }

    public int getVolumeOfFollowed() {
        return volumeOfFollowed;
    }

    public void setVolumeOfFollowed(int volumeOfFollowed) {
        this.volumeOfFollowed = volumeOfFollowed;
    }

    public String getFansId() {
        return fansId;
    }

    public void setFansId(String fansId) {
        this.fansId = fansId;
    }
    public String getColorfulCloudBusinessLicense() {
        return colorfulCloudBusinessLicense;
    }

    public void setColorfulCloudBusinessLicense(String colorfulCloudBusinessLicense) {
        this.colorfulCloudBusinessLicense = colorfulCloudBusinessLicense;
    }

    public String getColorfulCloudEmail() {
        return colorfulCloudEmail;
    }

    public void setColorfulCloudEmail(String colorfulCloudEmail) {
        this.colorfulCloudEmail = colorfulCloudEmail;
    }

    public int getVolumeOfAttention() {
        return volumeOfAttention;
    }

    public void setVolumeOfAttention(int volumeOfAttention) {
        this.volumeOfAttention = volumeOfAttention;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getColorfulCloudPhone() {
        return colorfulCloudPhone;
    }

    public void setColorfulCloudPhone(String colorfulCloudPhone) {
        this.colorfulCloudPhone = colorfulCloudPhone;
    }

    public String getCuserId() {
        return cuserId;
    }

    public void setCuserId(String cuserId) {
        this.cuserId = cuserId;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public long getCtimeStamp() {
        return ctimeStamp;
    }

    public void setCtimeStamp(long ctimeStamp) {
        this.ctimeStamp = ctimeStamp;
    }

    public String getIsDel() {
        return isDel;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    /**
     * Returns the raw Object; for example, stored text comes back as a String only if a String was
     * set.
     */
    public Object getUuserName() {
        return uuserName;
    }

    public void setUuserName(Object uuserName) {
        this.uuserName = uuserName;
    }

    public Object getCuserName() {
        return cuserName;
    }

    public void setCuserName(Object cuserName) {
        this.cuserName = cuserName;
    }

    public int getContentNum() {
        return contentNum;
    }

    public void setContentNum(int contentNum) {
        this.contentNum = contentNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public List<String> getColorfulCloudAnnex() {
        return colorfulCloudAnnex;
    }

    public void setColorfulCloudAnnex(List<String> colorfulCloudAnnex) {
        this.colorfulCloudAnnex = colorfulCloudAnnex;
    }
    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
