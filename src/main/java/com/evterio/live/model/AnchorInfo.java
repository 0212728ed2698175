/*
 * Holds one anchor profile as a mutable bean. It keeps identity and status codes, contact and
 * document strings, follow and content counters, the creation time in two forms, and a list of
 * attachment strings. Each field is reached only through its own getter and setter, which store
 * and return the value as given, with no validation or conversion.
 */
package com.evterio.live.model;

import java.util.List;

public class AnchorInfo {

    /**
     * identity and status are plain ints, and this class defines no named values for them, so
     * callers must agree on what each number means.
     */
    private int identity;
    /**
     * The accessors get_id and set_id keep this underscore spelling, so renaming the field means
     * renaming both accessors to keep the pair matched.
     */
    private String _id;
    private int status;
    private String colorfulCloudIdCard;
    private String colorfulCloudName;
    /**
     * The counters volumeOfFollowed, volumeOfAttention, contentNum and likeNum default to 0 when
     * never set, so an unset count reads the same as a real 0.
     */
    private int volumeOfFollowed;
    private String fansId;
    private String colorfulCloudBusinessLicense;
    private String colorfulCloudEmail;
    private int volumeOfAttention;
    private String thumbnail;
    private String nickname;
    private String companyId;
    private String colorfulCloudPhone;
    private String cuserId;
    private String appCode;
    /**
     * The creation time is held twice, once as the string ctime and once as the long ctimeStamp.
     * Nothing here keeps the two in step, so setting one leaves the other unchanged.
     */
    private String ctime;
    private long ctimeStamp;
    /**
     * This is stored as a String rather than a boolean, so tests on it must compare text.
     */
    private String isDel;
    /**
     * This field and cuserName are typed Object, so any value fits, and readers must check or cast
     * the value before using it.
     */
    private Object uuserName;
    private Object cuserName;
    private int contentNum;
    private int likeNum;
    /**
     * This starts as null. The getter hands back the same list reference it holds, so changes made
     * through that reference show up in this object.
     */
    private List<String> colorfulCloudAnnex;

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

    /**
     * Returns the long form of the creation time, which is 0 when it was never set.
     */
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
}
