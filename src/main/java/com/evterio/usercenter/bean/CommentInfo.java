/*
 * Holds one comment record as a mutable bean: text, images, creation time, publishing state, the
 * ids and names on each side of the comment, and details of the commented item in a nested
 * PropertiesBean. String constants name the kinds of item a comment can belong to. Two nested
 * beans, PingLunRenBean and BeiPingLunRenBean, each hold the same five string attributes but are
 * unrelated types. No method validates or derives anything. Each getter returns exactly what its
 * setter stored, and unset fields stay null, 0 or 0L.
 */
package com.evterio.usercenter.bean;

import java.util.List;

public class CommentInfo {

    /**
     * 直播
     */
    public static final String TYPE_RADIO = "radio";
    /**
     * TYPE_TV and TYPE_VIDEOLIVE sit beside TYPE_RADIO under the same heading; no code in this
     * class compares stype or ptype against any of these constants.
     */
    public static final String TYPE_TV = "tv";
    public static final String TYPE_VIDEOLIVE = "videoLive";

    /**
     * 视频点播
     */
    public static final String TYPE_VOD = "vod";

    /**
     * 图文
     */

    public static final String TYPE_CONTENT = "content";

    /**
     * 社区
     */
    public static final String TYPE_UGC = "ugc";

    /**
     * 被评论位置
     */
    private String location;

    private String address;

    /**
     * Numeric form of the creation time, kept separate from the ctime string; the two setters do
     * not update each other, so a record can carry one without the other, and ctime_Long reads 0
     * until set.
     */
    private long ctime_Long;

    private String content;

    private String stype;

    /**
     * Image list stored by reference: setImages keeps the caller's list and getImages hands back
     * that same object, so changes made through either side show up in this bean; null until set.
     */
    private List<String> images;

    /**
     * _id, pid, sid and commentId are four independent string ids; the class ties none of them
     * together and checks none of them for null or duplicates.
     */
    private String _id;

    private String pid;

    private String beCommentedName;

    private String beCommentedId;

    private String ctime;

    private String userId;

    private String sid;

    private String doCommentName;

    private String doCommentId;

    private String title;//资讯标题

    /**
     * Numeric status, kept apart from status_zh and isRelease: setting one never changes the
     * others, and an unset status reads 0, which callers cannot tell from an explicit 0.
     */
    private int status;
    private String isRelease; //是否发布成功

    private String status_zh;
    private String isCache;
    private int articleType;
    private String appCode;

    private String doCommentPortrait; //评论用户的头像

    /**
     * Nested details of the commented item; null until setProperties is called, so readers must
     * check before calling its getters. Its title is distinct from the outer title field.
     */
    private PropertiesBean properties;
    private String ptype; //容器类型

    private String circleId;

    private String companyId;  //公司ID

    private String commentId;

    /**
     * Both counters are stored as given; nothing keeps subordinateQualifiedNum within
     * subordinateNum or either one non-negative, and both read 0 when unset.
     */
    private int subordinateNum;

    private int subordinateQualifiedNum;

    /**
     * The two party beans are separate types with the same five attributes, so copying from one to
     * the other has to go field by field; both are null until set.
     */
    private BeiPingLunRenBean beiPingLunRen;
    private PingLunRenBean pingLunRen;


    public String getBeCommentedName() {
        return beCommentedName;
    }

    public void setBeCommentedName(String beCommentedName) {
        this.beCommentedName = beCommentedName;
    }

    /**
     * Accessor names keep the field's leading underscore, as do getCtime_Long and getStatus_zh, so
     * bean property names derived from these methods include the underscore.
     */
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public String getIsRelease() {
        return isRelease;
    }

    public void setIsRelease(String isRelease) {
        this.isRelease = isRelease;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getDoCommentId() {
        return doCommentId;
    }

    public void setDoCommentId(String doCommentId) {
        this.doCommentId = doCommentId;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getBeCommentedId() {
        return beCommentedId;
    }

    public void setBeCommentedId(String beCommentedId) {
        this.beCommentedId = beCommentedId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public long getCtime_Long() {
        return ctime_Long;
    }

    public void setCtime_Long(long ctime_Long) {
        this.ctime_Long = ctime_Long;
    }

    public String getDoCommentName() {
        return doCommentName;
    }

    public void setDoCommentName(String doCommentName) {
        this.doCommentName = doCommentName;
    }


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStype() {
        return stype;
    }

    public void setStype(String stype) {
        this.stype = stype;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIsCache() {
        return isCache;
    }

    public void setIsCache(String isCache) {
        this.isCache = isCache;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getDoCommentPortrait() {
        return doCommentPortrait;
    }

    public void setDoCommentPortrait(String doCommentPortrait) {
        this.doCommentPortrait = doCommentPortrait;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getPtype() {
        return ptype;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public String getStatus_zh() {
        return status_zh;
    }

    public void setStatus_zh(String status_zh) {
        this.status_zh = status_zh;
    }

    public int getSubordinateNum() {
        return subordinateNum;
    }

    public void setSubordinateNum(int subordinateNum) {
        this.subordinateNum = subordinateNum;
    }

    public int getSubordinateQualifiedNum() {
        return subordinateQualifiedNum;
    }

    public void setSubordinateQualifiedNum(int subordinateQualifiedNum) {
        this.subordinateQualifiedNum = subordinateQualifiedNum;
    }

    public PingLunRenBean getPingLunRen() {
        return pingLunRen;
    }

    public void setPingLunRen(PingLunRenBean pingLunRen) {
        this.pingLunRen = pingLunRen;
    }

    public BeiPingLunRenBean getBeiPingLunRen() {
        return beiPingLunRen;
    }

    public void setBeiPingLunRen(BeiPingLunRenBean beiPingLunRen) {
        this.beiPingLunRen = beiPingLunRen;
    }

    public PropertiesBean getProperties() {
        return properties;
    }

    public void setProperties(PropertiesBean properties) {
        this.properties = properties;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Five string attributes with a pingLunRen_ prefix; its status is a String here, unlike the
     * int status of the outer class, so the two cannot be compared without conversion.
     */
    public static class PingLunRenBean {

        private String pingLunRen_status;
        private String pingLunRen_name;
        private String pingLunRen_id;
        private String pingLunRen_identity;
        private String pingLunRen_thumbnail;

        public String getPingLunRen_status() {
            return pingLunRen_status;
        }

        public void setPingLunRen_status(String pingLunRen_status) {
            this.pingLunRen_status = pingLunRen_status;
        }

        public String getPingLunRen_name() {
            return pingLunRen_name;
        }

        public void setPingLunRen_name(String pingLunRen_name) {
            this.pingLunRen_name = pingLunRen_name;
        }

        public String getPingLunRen_id() {
            return pingLunRen_id;
        }

        public void setPingLunRen_id(String pingLunRen_id) {
            this.pingLunRen_id = pingLunRen_id;
        }

        public String getPingLunRen_identity() {
            return pingLunRen_identity;
        }

        public void setPingLunRen_identity(String pingLunRen_identity) {
            this.pingLunRen_identity = pingLunRen_identity;
        }

        public String getPingLunRen_thumbnail() {
            return pingLunRen_thumbnail;
        }

        public void setPingLunRen_thumbnail(String pingLunRen_thumbnail) {
            this.pingLunRen_thumbnail = pingLunRen_thumbnail;
        }
    }


    /**
     * Same five attributes as PingLunRenBean under a beiPingLunRen_ prefix, declared in a
     * different order; field order has no effect on the accessors.
     */
    public static class BeiPingLunRenBean {

        private String beiPingLunRen_thumbnail;
        private String beiPingLunRen_identity;
        private String beiPingLunRen_name;
        private String beiPingLunRen_id;
        private String beiPingLunRen_status;

        public String getBeiPingLunRen_thumbnail() {
            return beiPingLunRen_thumbnail;
        }

        public void setBeiPingLunRen_thumbnail(String beiPingLunRen_thumbnail) {
            this.beiPingLunRen_thumbnail = beiPingLunRen_thumbnail;
        }

        public String getBeiPingLunRen_identity() {
            return beiPingLunRen_identity;
        }

        public void setBeiPingLunRen_identity(String beiPingLunRen_identity) {
            this.beiPingLunRen_identity = beiPingLunRen_identity;
        }

        public String getBeiPingLunRen_name() {
            return beiPingLunRen_name;
        }

        public void setBeiPingLunRen_name(String beiPingLunRen_name) {
            this.beiPingLunRen_name = beiPingLunRen_name;
        }

        public String getBeiPingLunRen_id() {
            return beiPingLunRen_id;
        }

        public void setBeiPingLunRen_id(String beiPingLunRen_id) {
            this.beiPingLunRen_id = beiPingLunRen_id;
        }

        public String getBeiPingLunRen_status() {
            return beiPingLunRen_status;
        }

        public void setBeiPingLunRen_status(String beiPingLunRen_status) {
            this.beiPingLunRen_status = beiPingLunRen_status;
        }
    }


    /**
     * Three strings describing the commented item; like the other beans here it is a plain holder
     * with no defaults, so an unset thumbnail, docId or title reads null.
     */
    public static class PropertiesBean {

        private String thumbnail;
        private String docId;
        private String title;

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getDocId() {
            return docId;
        }

        public void setDocId(String docId) {
            this.docId = docId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
