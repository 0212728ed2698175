/*
 * Holds one feed item as plain mutable fields with getters and setters: text fields, counters, an
 * author UserBean, a StatisticBean, and lists of VideosBean and Image entries. Two getters add
 * fallbacks. getSrcontent returns the title when srcontent is empty, and getCompanyid returns
 * companyId when companyid is empty. Parceling writes a fixed sequence of fields in writeToParcel
 * and reads the same sequence back in the Parcel constructor, which CREATOR calls. The nested
 * UserBean does the same for its five fields. Six fields are left out of that sequence and come
 * back at their defaults.
 */
package com.evterio.base.business.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Every field is independent storage, and no setter validates or updates another field. So values
 * such as imageCount and the size of images can disagree unless the caller keeps them in step.
 */
public class DynamicInfo implements Parcelable {

    private String circleId;
    private String circleName;
    private String nickname;
    /**
     * Kept as a String, not a boolean, and nothing here parses it. writeToParcel does not write
     * it, so an instance rebuilt from a Parcel has isFollow null.
     */
    private String isFollow;
    /**
     * A String flag that, unlike isFollow, is parceled; it is written right after weight.
     */
    private String isNew;
    private String contentType;
    private int likeNum;//点赞数量
    private int viewCount;//浏览数量
    /**
     * The only nested object that travels through the Parcel as Parcelable, through
     * writeParcelable and readParcelable.
     */
    private UserBean user;
    /**
     * Not parceled, and StatisticBean implements neither Parcelable nor Serializable. Its counters
     * are separate from the top-level support, commentNum, pv and checkFlag fields, and no method
     * here copies values between the two.
     */
    private StatisticBean statistic;
    /**
     * Written with writeList, and the elements survive because VideosBean is Serializable.
     * getVideos hands out this same list, so edits by a caller change this item.
     */
    private List<VideosBean> videos;
    private List<Image> images;
    /**
     * Not parceled; null after a Parcel round trip.
     */
    private String authorThumbnail;
    private boolean isLiked;
    /**
     * Not parceled, and independent of user.identity.
     */
    private int identity;
    /**
     * Separate from the lower-case docid field below; only docid is written to the Parcel, so this
     * one is null after a round trip.
     */
    private String docId;
    /**
     * Serves as the fallback inside getCompanyid, but is not itself parceled.
     */
    private String companyId;//创建用户的scrcompanyid
    /**
     * These three counts are stored values; nothing here derives them from the images or videos
     * lists.
     */
    private int audioCount;
    private int videoCount;
    private int imageCount;

    /**
     * Starts at 1 on objects made with the no-arg constructor. The Parcel constructor overwrites
     * it with the last int it reads.
     */
    private int articleType = 1;

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    /**
     * Leaves every field at its Java default except articleType, which its initializer sets to 1.
     * Values are then filled in through the setters.
     */
    public DynamicInfo() {

    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public String getAuthorThumbnail() {
        return authorThumbnail;
    }

    public void setAuthorThumbnail(String authorThumbnail) {
        this.authorThumbnail = authorThumbnail;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    private int isTop;

    public int getSupport() {
        return support;
    }

    public void setSupport(int support) {
        this.support = support;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public boolean isCheckFlag() {
        return checkFlag;
    }

    public void setCheckFlag(boolean checkFlag) {
        this.checkFlag = checkFlag;
    }

    /**
     * These three and pv share names with StatisticBean fields but are separate storage, so
     * setting one never changes the other.
     */
    private int support;
    private int commentNum;
    private boolean checkFlag;

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public int getAudioCount() {
        return audioCount;
    }

    public void setAudioCount(int audioCount) {
        this.audioCount = audioCount;
    }

    private int pv;

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public StatisticBean getStatistic() {
        return statistic;
    }

    public void setStatistic(StatisticBean statistic) {
        this.statistic = statistic;
    }

    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    /**
     * Author details that parcel themselves through their own CREATOR, which lets DynamicInfo nest
     * them with writeParcelable and readParcelable.
     */
    public static class UserBean implements Parcelable {
        private String thumbnail;
        private String userId;
        private String name;
        private int identity;
        private int status;

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getIdentity() {
            return identity;
        }

        public void setIdentity(int identity) {
            this.identity = identity;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Returning 0 declares that no file descriptors are among the written contents.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.thumbnail);
            dest.writeString(this.userId);
            dest.writeString(this.name);
            dest.writeInt(this.identity);
            dest.writeInt(this.status);
        }

        public UserBean() {
        }

        /**
         * Mirrors writeToParcel field by field; CREATOR calls it for each UserBean read back.
         */
        protected UserBean(Parcel in) {
            this.thumbnail = in.readString();
            this.userId = in.readString();
            this.name = in.readString();
            this.identity = in.readInt();
            this.status = in.readInt();
        }

        /**
         * Android looks up this static field by name when it rebuilds a UserBean from a Parcel.
         * newArray supplies typed arrays of the requested size.
         */
        public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
            @Override
            public UserBean createFromParcel(Parcel source) {
                return new UserBean(source);
            }

            @Override
            public UserBean[] newArray(int size) {
                return new UserBean[size];
            }
        };
    }

    public static class StatisticBean {
        private int commentNum;
        private int support;
        private int pv;
        private boolean checkFlag;

        public int getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(int commentNum) {
            this.commentNum = commentNum;
        }

        public int getSupport() {
            return support;
        }

        public void setSupport(int support) {
            this.support = support;
        }

        public int getPv() {
            return pv;
        }

        public void setPv(int pv) {
            this.pv = pv;
        }

        public boolean isCheckFlag() {
            return checkFlag;
        }

        public void setCheckFlag(boolean checkFlag) {
            this.checkFlag = checkFlag;
        }
    }

    /**
     * Serializable rather than Parcelable, so writeList stores each element through Java
     * serialization. Changing its fields changes that serialized form.
     */
    public static class VideosBean implements Serializable {
        private int width;
        private int height;
        private int duration;
        private String vpcurl;
        private String vname;
        private String vh5url;
        private String describe;
        private String vurl;
        private String vthumburl;

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public String getVpcurl() {
            return vpcurl;
        }

        public void setVpcurl(String vpcurl) {
            this.vpcurl = vpcurl;
        }

        public String getVname() {
            return vname;
        }

        public void setVname(String vname) {
            this.vname = vname;
        }

        public String getVh5url() {
            return vh5url;
        }

        public void setVh5url(String vh5url) {
            this.vh5url = vh5url;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getVurl() {
            return vurl;
        }

        public void setVurl(String vurl) {
            this.vurl = vurl;
        }

        public String getVthumburl() {
            return vthumburl;
        }

        public void setVthumburl(String vthumburl) {
            this.vthumburl = vthumburl;
        }
    }

    private String indexid;
    private String summary;//	摘要
    private String isChoise;//	是否精品 0 否 1 是
    private String contentLength;//	内容字数
    private String ctime;//	创建时间
    private String isRelease;//	是否已发布，1正式，2草稿
    private String intime;//	时间
    private String pushtime;//	发布时间
    private String utime;//	更新时间
    private String isIndex;//	是否首页展示
    private int srcType;//	推送来源
    private String author;//	作者
    private int repetnum;//	重复次数
    /**
     * A separate identifier from docId and docid; it is parceled as-is.
     */
    private String _id;
    private String srcontent;//	内容摘要
    private String source;//	内容来源
    private String userid;//	用户ID
    private String content;//	内容
    private String companyid;//	企业ID
    private String vocabulary;//	词汇
    private String servicecode;//	业务编码
    private String thumbnail;//	标注图地址
    private String docid;//	文档ID，跳转用
    private String title;//	标题
    private String appcode;//	业务编码
    private int weight;//	权重

    /**
     * 本地标记
     */

    private boolean isScan;//是否浏览记录


    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    /**
     * Falls back to getTitle when srcontent is null or empty: srcontent "" with title "News"
     * returns "News". If both are empty, the title comes back unchanged, possibly null.
     * writeToParcel stores the raw field, so the rebuilt copy applies the same fallback again.
     */
    public String getSrcontent() {
        if (TextUtils.isEmpty(srcontent))
            return getTitle();
        return srcontent;
    }

    public void setSrcontent(String srcontent) {
        this.srcontent = srcontent;
    }

    public String getIntime() {
        return intime;
    }

    public void setIntime(String intime) {
        this.intime = intime;
    }

    public int getRepetnum() {
        return repetnum;
    }

    public void setRepetnum(int repetnum) {
        this.repetnum = repetnum;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIsRelease() {
        return isRelease;
    }

    public void setIsRelease(String isRelease) {
        this.isRelease = isRelease;
    }

    /**
     * Returns companyId when companyid is null or empty: companyid null with companyId "c1" gives
     * "c1". Only companyid is parceled, so on an object rebuilt from a Parcel this fallback yields
     * null whenever companyid was empty.
     */
    public String getCompanyid() {
        if (TextUtils.isEmpty(companyid))
            return getCompanyId();
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getVocabulary() {
        return vocabulary;
    }

    public void setVocabulary(String vocabulary) {
        this.vocabulary = vocabulary;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }


    public int getSrcType() {
        return srcType;
    }

    public void setSrcType(int srcType) {
        this.srcType = srcType;
    }

    public String getServicecode() {
        return servicecode;
    }

    public void setServicecode(String servicecode) {
        this.servicecode = servicecode;
    }

    public String getAppcode() {
        return appcode;
    }

    public void setAppcode(String appcode) {
        this.appcode = appcode;
    }

    public String getContentLength() {
        return contentLength;
    }

    public void setContentLength(String contentLength) {
        this.contentLength = contentLength;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Serializable for the same reason as VideosBean: writeList and readList move the images list
     * through the Parcel element by element.
     */
    public static class Image implements Serializable {
        private String itype;
        private String iname;
        private String describe;
        private String iurl;

        public String getIurl() {
            return iurl;
        }

        public void setIurl(String iurl) {
            this.iurl = iurl;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getItype() {
            return itype;
        }

        public void setItype(String itype) {
            this.itype = itype;
        }

        public String getIname() {
            return iname;
        }

        public void setIname(String iname) {
            this.iname = iname;
        }
    }

    /**
     * Independent of UserBean.status; this one is parceled right after contentLength.
     */
    private int status;//	发布审核状态


    public String getIsIndex() {
        return isIndex;
    }

    public void setIsIndex(String isIndex) {
        this.isIndex = isIndex;
    }


    public String getPushtime() {
        return pushtime;
    }

    public void setPushtime(String pushtime) {
        this.pushtime = pushtime;
    }

    public String getIsChoise() {
        return isChoise;
    }

    public void setIsChoise(String isChoise) {
        this.isChoise = isChoise;
    }

    public static class CibiaoBean {
        private String cbname;
        private String cbid;

        public String getCbname() {
            return cbname;
        }

        public void setCbname(String cbname) {
            this.cbname = cbname;
        }

        public String getCbid() {
            return cbid;
        }

        public void setCbid(String cbid) {
            this.cbid = cbid;
        }
    }


    public String getIndexid() {
        return indexid;
    }

    public void setIndexid(String indexid) {
        this.indexid = indexid;
    }


    /**
     * Returns the stored list itself, which is null on a fresh no-arg instance until setVideos is
     * called.
     */
    public List<VideosBean> getVideos() {
        return videos;
    }

    public void setVideos(List<VideosBean> videos) {
        this.videos = videos;
    }


    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean isScan() {
        return isScan;
    }

    public void setScan(boolean scan) {
        isScan = scan;
    }


    /**
     * The order below is the wire format. The Parcel constructor reads the same fields, with the
     * same types, in the same order, so a new field must go at the matching position in both
     * methods. isFollow, statistic, authorThumbnail, identity, docId and companyId are not
     * written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go out as one byte, 1 for true and 0 for false; the reader treats any non-zero
        // byte as true.
        dest.writeByte(this.isScan ? (byte) 1 : (byte) 0);
        dest.writeInt(this.viewCount);
        dest.writeInt(this.isTop);
        dest.writeInt(this.support);
        dest.writeInt(this.commentNum);
        dest.writeByte(this.checkFlag ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLiked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.pv);
        dest.writeInt(this.imageCount);
        dest.writeInt(this.videoCount);
        dest.writeInt(this.audioCount);
        dest.writeString(this.circleId);
        dest.writeString(this.contentType);
        // writeParcelable records the UserBean class name ahead of its fields, and a null user
        // reads back as null.
        dest.writeParcelable(this.user, flags);
        dest.writeInt(this.likeNum);
        dest.writeString(this._id);
        dest.writeString(this.srcontent);
        dest.writeString(this.intime);
        dest.writeInt(this.repetnum);
        dest.writeString(this.source);
        dest.writeString(this.title);
        dest.writeString(this.userid);
        dest.writeString(this.content);
        dest.writeString(this.isRelease);
        dest.writeString(this.companyid);
        dest.writeString(this.vocabulary);
        dest.writeString(this.ctime);
        dest.writeString(this.summary);
        dest.writeString(this.thumbnail);
        dest.writeString(this.utime);
        dest.writeString(this.docid);
        dest.writeString(this.author);
        dest.writeInt(this.weight);
        dest.writeString(this.isNew);
        dest.writeInt(this.srcType);
        dest.writeString(this.servicecode);
        dest.writeString(this.appcode);
        dest.writeString(this.contentLength);
        dest.writeInt(this.status);
        dest.writeString(this.isIndex);
        dest.writeString(this.pushtime);
        dest.writeString(this.isChoise);
        dest.writeString(this.indexid);
        // writeList writes the list size and then each element as a value; VideosBean and Image
        // items go through Serializable.
        dest.writeList(this.videos);
        dest.writeList(this.images);
        dest.writeString(this.nickname);
        dest.writeString(this.circleName);
        // Written last, so the constructor reads it last and replaces the initializer's value of
        // 1.
        dest.writeInt(this.articleType);
    }

    /**
     * Field initializers run before this body, so articleType holds 1 until the final readInt
     * replaces it.
     */
    protected DynamicInfo(Parcel in) {
        this.isScan = in.readByte() != 0;
        this.viewCount = in.readInt();
        this.isTop = in.readInt();
        this.support = in.readInt();
        this.commentNum = in.readInt();
        this.checkFlag = in.readByte() != 0;
        this.isLiked = in.readByte() != 0;
        this.pv = in.readInt();
        this.imageCount = in.readInt();
        this.videoCount = in.readInt();
        this.audioCount = in.readInt();
        this.circleId = in.readString();
        this.contentType = in.readString();
        // Passing the UserBean class loader lets readParcelable resolve UserBean.CREATOR from the
        // class name written earlier.
        this.user = in.readParcelable(UserBean.class.getClassLoader());
        this.likeNum = in.readInt();
        this._id = in.readString();
        this.srcontent = in.readString();
        this.intime = in.readString();
        this.repetnum = in.readInt();
        this.source = in.readString();
        this.title = in.readString();
        this.userid = in.readString();
        this.content = in.readString();
        this.isRelease = in.readString();
        this.companyid = in.readString();
        this.vocabulary = in.readString();
        this.ctime = in.readString();
        this.summary = in.readString();
        this.thumbnail = in.readString();
        this.utime = in.readString();
        this.docid = in.readString();
        this.author = in.readString();
        this.weight = in.readInt();
        this.isNew = in.readString();
        this.srcType = in.readInt();
        this.servicecode = in.readString();
        this.appcode = in.readString();
        this.contentLength = in.readString();
        this.status = in.readInt();
        this.isIndex = in.readString();
        this.pushtime = in.readString();
        this.isChoise = in.readString();
        this.indexid = in.readString();
        // Each list is a fresh ArrayList filled by readList, so the rebuilt object does not share
        // list instances with the one that was written.
        this.videos = new ArrayList<VideosBean>();
        in.readList(this.videos, VideosBean.class.getClassLoader());
        this.images = new ArrayList<Image>();
        in.readList(this.images, Image.class.getClassLoader());
        this.nickname = in.readString();
        this.circleName = in.readString();
        this.articleType = in.readInt();
    }

    /**
     * Returning 0 means none of the written fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android reads this static field by name to rebuild instances; createFromParcel delegates to
     * the protected Parcel constructor.
     */
    public static final Creator<DynamicInfo> CREATOR = new Creator<DynamicInfo>() {
        @Override
        public DynamicInfo createFromParcel(Parcel source) {
            return new DynamicInfo(source);
        }

        @Override
        public DynamicInfo[] newArray(int size) {
            return new DynamicInfo[size];
        }
    };
}
