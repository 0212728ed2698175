/*
 * Plain data holder for one media number's profile, kept as a flat set of private fields. Each
 * field has a getter and a setter that read and write it directly, with no checks or conversion.
 * Nothing is computed or validated here, so every value stays as the last setter or parser left
 * it.
 */
package com.evterio.medianumber.model;

import java.util.List;

public class MediaNumberDetailInfo {
    /**
     * _id and fansId are separate fields, and nothing here keeps them equal.
     */
    private String _id;
    /**
     * companyId and the lower-case companyid further down are two separate fields, and setting one
     * never changes the other.
     */
    private String companyId;
    private String fansId; //粉丝ID
    private String thumbnail;  // 头像
    private String nickname; // 昵称
    private String colorfulCloudName;  // 个人姓名
    private String colorfulCloudPhone; // 个人联系电话
    private String colorfulCloudEmail;  // 个人email
    private String colorfulCloudIdCard; // 身份证号码
    private String colorfulCloudBusinessLicense; // 营业执照号码
    private String colorfulCloudBackGround;  // 个人背景照地址
    private String profiles; // 简介
    /**
     * An int field such as identity starts at 0, so an unset value cannot be told apart from a
     * real 0.
     */
    private int identity; //粉丝身份
    private String backImgLinkUrl; // 个人背景图片链接地址
    private String userDesc; // 描述
    /**
     * The counts are plain int values, so they start at 0 and top out at 2147483647.
     */
    private int volumeOfAttention; // 关注量
    private int volumeOfFollowed; // 被关注量
    private int status; // 状态
    private String cuserId; //创建人
    private String appCode; // app标识符
    /**
     * ctime holds the creation time as text and ctimeStamp holds it as a long. They are set
     * independently, and nothing here keeps them in step.
     */
    private String ctime; // 创建 时间
    private long ctimeStamp; //创建时间戳
    /**
     * isDel is a String flag, not a boolean, so callers must compare its text; it is null until
     * set.
     */
    private String isDel; // 刪除标识
    private String uuserName;
    private String cuserName;
    /**
     * The list is held by reference; see setColorfulCloudAnnex.
     */
    private List<String> colorfulCloudAnnex; // 资质，个人照片地址
    private String companyid;
    /**
     * likeNum and contentNum are int counts that start at 0, like the other counters.
     */
    private int likeNum; //点赞数量
    private int contentNum; //发布数量


    /**
     * Reads only the lower-case companyid, never companyId.
     */
    public String getCompanyid() {
        return companyid;
    }

    /**
     * Writes only companyid; getCompanyId still returns its own, separate value.
     */
    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getBackImgLinkUrl() {
        return backImgLinkUrl;
    }

    public void setBackImgLinkUrl(String backImgLinkUrl) {
        this.backImgLinkUrl = backImgLinkUrl;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public String getColorfulCloudBackGround() {
        return colorfulCloudBackGround;
    }

    public void setColorfulCloudBackGround(String colorfulCloudBackGround) {
        this.colorfulCloudBackGround = colorfulCloudBackGround;
    }

    public String getProfiles() {
        return profiles;
    }

    public void setProfiles(String profiles) {
        this.profiles = profiles;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getFansId() {
        return fansId;
    }

    public void setFansId(String fansId) {
        this.fansId = fansId;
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

    public String getColorfulCloudName() {
        return colorfulCloudName;
    }

    public void setColorfulCloudName(String colorfulCloudName) {
        this.colorfulCloudName = colorfulCloudName;
    }

    public String getColorfulCloudPhone() {
        return colorfulCloudPhone;
    }

    public void setColorfulCloudPhone(String colorfulCloudPhone) {
        this.colorfulCloudPhone = colorfulCloudPhone;
    }

    public String getColorfulCloudEmail() {
        return colorfulCloudEmail;
    }

    public void setColorfulCloudEmail(String colorfulCloudEmail) {
        this.colorfulCloudEmail = colorfulCloudEmail;
    }

    public String getColorfulCloudIdCard() {
        return colorfulCloudIdCard;
    }

    public void setColorfulCloudIdCard(String colorfulCloudIdCard) {
        this.colorfulCloudIdCard = colorfulCloudIdCard;
    }

    public String getColorfulCloudBusinessLicense() {
        return colorfulCloudBusinessLicense;
    }

    public void setColorfulCloudBusinessLicense(String colorfulCloudBusinessLicense) {
        this.colorfulCloudBusinessLicense = colorfulCloudBusinessLicense;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public String getUuserName() {
        return uuserName;
    }

    public void setUuserName(String uuserName) {
        this.uuserName = uuserName;
    }

    public String getCuserName() {
        return cuserName;
    }

    public void setCuserName(String cuserName) {
        this.cuserName = cuserName;
    }

    /**
     * Returns the stored list itself, so any change made through it alters this object's value.
     */
    public List<String> getColorfulCloudAnnex() {
        return colorfulCloudAnnex;
    }

    /**
     * Keeps the caller's list, not a copy, so later edits to that list show up here; null is
     * accepted and returned as is.
     */
    public void setColorfulCloudAnnex(List<String> colorfulCloudAnnex) {
        this.colorfulCloudAnnex = colorfulCloudAnnex;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getContentNum() {
        return contentNum;
    }

    public void setContentNum(int contentNum) {
        this.contentNum = contentNum;
    }
}
