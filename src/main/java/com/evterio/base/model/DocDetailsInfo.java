/*
 * Carries the full detail of one article and lets it travel between Android components through
 * Parcelable. writeToParcel writes a fixed sequence of fields, and the protected Parcel
 * constructor reads them back in the same sequence. The platform calls CREATOR to rebuild
 * instances. Only the fields in that sequence survive a round trip; all other fields come back at
 * their defaults. Apart from that path, the class is plain getters and setters.
 */
package com.evterio.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evterio.base.business.model.Image;

import java.util.List;

//文章详情
public class DocDetailsInfo implements Parcelable {

    private String author;//来源机构
    private int comment;//评论数
    private String docId;//文章id
    /**
     * Declared after docId, but in the parcel it travels after like; the order of declarations
     * does not matter, only the order of writes and reads.
     */
    private int source;
    private String htmlContent;//内容
    private boolean isAllowComment;//能否评论
    private boolean isAllowLike;//能否点赞
    private boolean isHasVoice;//语音文件是否存在
    private boolean isKeep;//是否收藏
    private boolean isShowColumn;//显示栏目
    private boolean isLike;//是否点赞
    private boolean isShowPublishTime;//显示发表时间
    private boolean isShowPv;//显示浏览数
    private boolean isShowRecommend;//显示推荐
    private int like;//点赞数
    /**
     * Publish time is a long here, while ColumnDocData keeps it as a string.
     */
    private long publishTime;//发布时间
    private long pv;//浏览量
    private String thumbnail;//封面
    private String title;//标题
    private List<Video> videos;//视频
    /**
     * images, contentImages, articleType, docType, mediaNumberProperty, recommendDocDtos and
     * isLike are not written to the parcel. After a round trip they are null, 0 or false.
     */
    private List<Image> images;
    private String voiceUrl;//音频文件
    private List<Image> contentImages;
    private String columnName;
    private String columnId;
    private String shareImage;
    private String articleType;
    private int docType;
    private MediaNumberPropertyInfo mediaNumberProperty;//自媒体
    private List<ColumnDocData> recommendDocDtos;               //相关推荐

    private String createUserId;

    /**
     * Leaves every field at its default. Because the Parcel constructor is protected, outside code
     * rebuilds parcelled instances through CREATOR.
     */
    public DocDetailsInfo() {
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public MediaNumberPropertyInfo getMediaNumberProperty() {
        return mediaNumberProperty;
    }

    public void setMediaNumberProperty(MediaNumberPropertyInfo mediaNumberProperty) {
        this.mediaNumberProperty = mediaNumberProperty;
    }

    /**
     * Must read values in exactly the order writeToParcel writes them, since a Parcel has no field
     * names. For example, swapping the reads of like and source would put each int into the other
     * field. A missing read would shift every later value.
     */
    protected DocDetailsInfo(Parcel in) {
        author = in.readString();
        comment = in.readInt();
        docId = in.readString();
        htmlContent = in.readString();
        // Any nonzero byte counts as true; writeToParcel only ever writes 1 or 0.
        isAllowComment = in.readByte() != 0;
        isAllowLike = in.readByte() != 0;
        isHasVoice = in.readByte() != 0;
        isKeep = in.readByte() != 0;
        isShowColumn = in.readByte() != 0;
        isShowPublishTime = in.readByte() != 0;
        isShowPv = in.readByte() != 0;
        isShowRecommend = in.readByte() != 0;
        // like and source are both ints and are read in this order to match the writes.
        like = in.readInt();
        source = in.readInt();
        publishTime = in.readLong();
        pv = in.readLong();
        thumbnail = in.readString();
        title = in.readString();
        // Rebuilds the list with Video.CREATOR. If the writer had a null list, this returns null
        // rather than an empty list.
        videos = in.createTypedArrayList(Video.CREATOR);
        voiceUrl = in.readString();
        columnName = in.readString();
        columnId = in.readString();
        shareImage = in.readString();
        createUserId = in.readString();
    }

    /**
     * Android looks this field up by the name CREATOR when it unparcels the class, so it must stay
     * public, static and named exactly this.
     */
    public static final Creator<DocDetailsInfo> CREATOR = new Creator<DocDetailsInfo>() {
        @Override
        public DocDetailsInfo createFromParcel(Parcel in) {
            return new DocDetailsInfo(in);
        }

        @Override
        public DocDetailsInfo[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new DocDetailsInfo[size];
        }
    };


    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    public boolean isAllowComment() {
        return isAllowComment;
    }

    public void setIsAllowComment(boolean isAllowComment) {
        this.isAllowComment = isAllowComment;
    }

    public boolean isAllowLike() {
        return isAllowLike;
    }

    public void setAllowLike(boolean isAllowLike) {
        this.isAllowLike = isAllowLike;
    }

    public boolean isHasVoice() {
        return isHasVoice;
    }

    public void setHasVoice(boolean isHasVoice) {
        this.isHasVoice = isHasVoice;
    }


    public boolean isKeep() {
        return isKeep;
    }

    public void setIsKeep(boolean isKeep) {
        this.isKeep = isKeep;
    }

    public boolean isShowColumn() {
        return isShowColumn;
    }

    public void setShowColumn(boolean isShowColumn) {
        this.isShowColumn = isShowColumn;
    }

    public boolean isShowPublishTime() {
        return isShowPublishTime;
    }

    public void setIsShowPublishTime(boolean isShowPublishTime) {
        this.isShowPublishTime = isShowPublishTime;
    }

    public boolean isShowPv() {
        return isShowPv;
    }

    public void setShowPv(boolean isShowPv) {
        this.isShowPv = isShowPv;
    }

    public boolean isShowRecommend() {
        return isShowRecommend;
    }

    public void setIsShowRecommend(boolean isShowRecommend) {
        this.isShowRecommend = isShowRecommend;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public long getPv() {
        return pv;
    }

    public void setPv(long pv) {
        this.pv = pv;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public List<Image> getContentImages() {
        return contentImages;
    }

    public void setContentImages(List<Image> contentImages) {
        this.contentImages = contentImages;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes must follow the same order as the reads in the Parcel constructor, starting with
        // author, comment, docId and htmlContent.
        parcel.writeString(author);
        parcel.writeInt(comment);
        parcel.writeString(docId);
        parcel.writeString(htmlContent);
        // Each flag goes out as one byte, 1 for true and 0 for false, which the constructor turns
        // back into a boolean with readByte() != 0.
        parcel.writeByte((byte) (isAllowComment ? 1 : 0));
        parcel.writeByte((byte) (isAllowLike ? 1 : 0));
        parcel.writeByte((byte) (isHasVoice ? 1 : 0));
        parcel.writeByte((byte) (isKeep ? 1 : 0));
        parcel.writeByte((byte) (isShowColumn ? 1 : 0));
        parcel.writeByte((byte) (isShowPublishTime ? 1 : 0));
        parcel.writeByte((byte) (isShowPv ? 1 : 0));
        parcel.writeByte((byte) (isShowRecommend ? 1 : 0));
        parcel.writeInt(like);
        parcel.writeInt(source);
        parcel.writeLong(publishTime);
        parcel.writeLong(pv);
        parcel.writeString(thumbnail);
        parcel.writeString(title);
        // Video must be Parcelable for this call. A null list is written as a marker that
        // createTypedArrayList turns back into null.
        parcel.writeTypedList(videos);
        parcel.writeString(voiceUrl);
        parcel.writeString(columnName);
        parcel.writeString(columnId);
        parcel.writeString(shareImage);
        // createUserId is the last value. A new parcelled field must be written here and read at
        // the end of the constructor in the same position.
        parcel.writeString(createUserId);
    }

    public String getShareImage() {
        return shareImage;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public int getDocType() {
        return docType;
    }

    public void setDocType(int docType) {
        this.docType = docType;
    }

    public String getArticleType() {
        return articleType;
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    public List<ColumnDocData> getRecommendDocDtos() {
        return recommendDocDtos;
    }

    public void setRecommendDocDtos(List<ColumnDocData> recommendDocDtos) {
        this.recommendDocDtos = recommendDocDtos;
    }

    public boolean isLike() {
        return isLike;
    }

    /**
     * Named setIsLike so it stays distinct from setLike, which writes the int like count.
     */
    public void setIsLike(boolean like) {
        isLike = like;
    }
}
