/*
 * Holds one item a user is about to publish, such as text, HTML content, cover and video paths,
 * ids used for comments and feedback, and media picked as LocalMedia, all through plain getters
 * and setters. As a Parcelable it writes and reads back only the first eight String fields, title
 * through companyId, in one fixed order. Every other field therefore arrives null or 0 after a
 * round trip through CREATOR. The int publishType takes the TYPE_ constants, while the separate
 * PublishType enum tells image posts from video posts, and nothing in the class links the two.
 */
package com.evterio.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class PublishInfo implements Parcelable {
    private String title;//标题
    private String content;//内容
    private String contentHtml;//图文
    private String imgPath;//封面本地资源路径
    private String videoLocalPath;//视频本地资源路径
    private String imgUrl;//封面资源在缓存中路径
    private String videoUrl;//视频资源在缓存中路径
    private String companyId;//发布单位
    private String author;//作者
    /**
     * Set only by callers; nothing in this class keeps it equal to the size of totalList or
     * source.
     */
    private int imgSize;//图片个数
    private PublishType type;//发布类型
    private String src;//发布来源
    private String id;//收藏自媒体号id
    private String parentId;//评论父id 模块id
    private String userId;//评论用户id
    /**
     * Kept as a String rather than a boolean and never interpreted here, so callers decide which
     * values count as set.
     */
    private String isCache;
    private String moduleNamePinyin;
    private String locationAddress;
    private String pageType;
    private String isRelease;
    private String commentType;//模块/评论 判断
    private String feedbackTag;//意见反馈问题类型
    private String phone;//意见反馈联系电话
    private int publishType;//发布类型，取值见 TYPE_ 常量
    /**
     * Both list setters keep the reference they are given, so later changes to the caller's list
     * show up here, and a null list stays null.
     */
    private List<String> source;
    private List<LocalMedia> totalList;
    public List<LocalMedia>  getTotalList(){
        return  totalList;

    };
    public void setTotalList( List<LocalMedia> list){
        this.totalList=list;

    };

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getFeedbackTag() {
        return feedbackTag;
    }

    public void setFeedbackTag(String feedbackTag) {
        this.feedbackTag = feedbackTag;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getImgSize() {
        return imgSize;
    }

    public void setImgSize(int imgSize) {
        this.imgSize = imgSize;
    }

    public String getIsRelease() {
        return isRelease;
    }

    public void setIsRelease(String isRelease) {
        this.isRelease = isRelease;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    public String getModuleNamePinyin() {
        return moduleNamePinyin;
    }

    public void setModuleNamePinyin(String moduleNamePinyin) {
        this.moduleNamePinyin = moduleNamePinyin;
    }

    public String getIsCache() {
        return isCache;
    }

    public void setIsCache(String isCache) {
        this.isCache = isCache;
    }

    public String getCommentType() {
        return commentType;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getPublishType() {
        return publishType;
    }

    public void setPublishType(int publishType) {
        this.publishType = publishType;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public List<String> getSource() {
        return source;
    }

    public void setSource(List<String> source) {
        this.source = source;
    }

    public PublishType getType() {
        return type;
    }

    public void setType(PublishType type) {
        this.type = type;
    }

    /**
     * Leaves every field null or 0, so publishType matches none of the TYPE_ constants until it is
     * set.
     */
    public PublishInfo() {
    }

    public enum PublishType {
        IMAGES,
        VIDEO
    }

    /**
     * Values 1 to 5 are stored in publishType; the default 0 is not one of them.
     */
    public static final int TYPE_COMMENT = 1;
    public static final int TYPE_NOTE = 2;
    public static final int TYPE_DYNAMIC = 3;// 动态
    public static final int TYPE_FEEDBACK = 4;//意见反馈
    public static final int TYPE_UGC = 5;//会员中心动态发布类型

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentHtml() {
        return contentHtml;
    }

    public void setContentHtml(String contentHtml) {
        this.contentHtml = contentHtml;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getVideoLocalPath() {
        return videoLocalPath;
    }

    public void setVideoLocalPath(String videoLocalPath) {
        this.videoLocalPath = videoLocalPath;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written to the parcel is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor string for string. A field added in one
        // place but not the other, or at a different position, shifts every later value into the
        // wrong field.
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.contentHtml);
        dest.writeString(this.imgPath);
        dest.writeString(this.videoLocalPath);
        dest.writeString(this.imgUrl);
        dest.writeString(this.videoUrl);
        dest.writeString(this.companyId);
    }

    /**
     * Protected so other code builds instances through CREATOR; fields it does not read keep their
     * Java defaults.
     */
    protected PublishInfo(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
        this.contentHtml = in.readString();
        this.imgPath = in.readString();
        this.videoLocalPath = in.readString();
        this.imgUrl = in.readString();
        this.videoUrl = in.readString();
        this.companyId = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR when it rebuilds a PublishInfo, or an
     * array of them, from a Parcel.
     */
    public static final Creator<PublishInfo> CREATOR = new Creator<PublishInfo>() {
        @Override
        public PublishInfo createFromParcel(Parcel source) {
            return new PublishInfo(source);
        }

        @Override
        public PublishInfo[] newArray(int size) {
            // Gives an array of the requested length with every slot null.
            return new PublishInfo[size];
        }
    };
}
