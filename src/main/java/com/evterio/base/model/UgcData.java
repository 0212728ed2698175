/*
 * Represents one user-generated post: author, counts of comments, likes and pv, creation info,
 * title, classify id and name, HTML content, image and video lists, and nested UgcData entries in
 * ugcDtos. It is Parcelable, with a write order and a read order that match field for field. The
 * nested lists are written as typed lists and rebuilt with each element type's CREATOR, so a whole
 * tree of UgcData can cross a Parcel recursively. Apart from the fansThumbnail getter, every
 * accessor just stores or returns its field.
 */
package com.evterio.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evterio.base.business.ImageSizeUtils;

import java.util.List;

public class UgcData implements Parcelable {
    private String author;
    private int comment;
    private String createTime;
    private String createUserId;
    private String docId;
    private String fansThumbnail;
    /**
     * isKeep travels as a byte of 1 or 0, while isLike uses writeBoolean and readBoolean; each
     * must keep its own pair of calls.
     */
    private boolean isKeep;
    private int like;
    private int pv;
    private String title;
    private String ugcCalssifyId;
    private String ugcClassifyName;
    private String htmlContent;
    private List<com.evterio.base.business.model.Image> images;
    private List<Video> videos;
    private long publishTime;
    private boolean isLike;
    /**
     * Holds nested posts of the same type. Writing recurses into each one, so the nesting must
     * end; an item that contains itself would recurse without limit.
     */
    private List<UgcData> ugcDtos;

    public UgcData() {
    }

    /**
     * Reads in the order writeToParcel writes: strings and numbers first, then images, videos and
     * ugcDtos, with isLike last.
     */
    protected UgcData(Parcel in) {
        this.author = in.readString();
        this.comment = in.readInt();
        this.createTime = in.readString();
        this.createUserId = in.readString();
        this.docId = in.readString();
        this.fansThumbnail = in.readString();
        this.htmlContent = in.readString();
        this.publishTime = in.readLong();
        // Any non-zero byte counts as true; the writer only ever emits 1 or 0.
        this.isKeep = in.readByte() != 0;
        this.like = in.readInt();
        this.pv = in.readInt();
        this.title = in.readString();
        this.ugcCalssifyId = in.readString();
        this.ugcClassifyName = in.readString();
        // createTypedArrayList builds a new list using each element type's CREATOR. It returns
        // null when the writer had a null list, so null lists stay null here.
        this.images = in.createTypedArrayList(com.evterio.base.business.model.Image.CREATOR);
        this.videos = in.createTypedArrayList(Video.CREATOR);
        this.ugcDtos = in.createTypedArrayList(UgcData.CREATOR);
        this.isLike = in.readBoolean();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.author);
        dest.writeInt(this.comment);
        dest.writeString(this.createTime);
        dest.writeString(this.createUserId);
        dest.writeString(this.docId);
        dest.writeString(this.fansThumbnail);
        dest.writeString(this.htmlContent);
        dest.writeLong(this.publishTime);
        dest.writeByte((byte) (this.isKeep ? 1 : 0));
        dest.writeInt(this.like);
        dest.writeInt(this.pv);
        dest.writeString(this.title);
        dest.writeString(this.ugcCalssifyId);
        dest.writeString(this.ugcClassifyName);
        // writeTypedList writes the count and then each element through its own writeToParcel.
        // Image and Video must therefore be Parcelable, with CREATORs that match what they write.
        dest.writeTypedList(this.images);
        dest.writeTypedList(this.videos);
        dest.writeTypedList(this.ugcDtos);
        dest.writeBoolean(this.isLike);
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getFansThumbnail() {
        // Returns the stored value after passing it through ImageSizeUtils.loadOtherImg with a
        // second argument of 0, not the raw string given to the setter.
        return ImageSizeUtils.loadOtherImg(fansThumbnail, 0);
    }

    public void setFansThumbnail(String fansThumbnail) {
        this.fansThumbnail = fansThumbnail;
    }


    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public boolean isKeep() {
        return isKeep;
    }

    public void setIsKeep(boolean isKeep) {
        this.isKeep = isKeep;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUgcCalssifyId() {
        return ugcCalssifyId;
    }

    public void setUgcCalssifyId(String ugcCalssifyId) {
        this.ugcCalssifyId = ugcCalssifyId;
    }

    public List<com.evterio.base.business.model.Image> getImages() {
        return images;
    }

    public void setImages(List<com.evterio.base.business.model.Image> images) {
        this.images = images;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    public String getUgcClassifyName() {
        return ugcClassifyName;
    }

    public void setUgcClassifyName(String ugcClassifyName) {
        this.ugcClassifyName = ugcClassifyName;
    }

    public List<UgcData> getUgcDtos() {
        return ugcDtos;
    }

    public void setUgcDtos(List<UgcData> ugcDtos) {
        this.ugcDtos = ugcDtos;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by name. It also rebuilds the nested ugcDtos list in the
     * constructor above.
     */
    public static final Creator<UgcData> CREATOR = new Creator<UgcData>() {
        @Override
        public UgcData createFromParcel(Parcel source) {
            return new UgcData(source);
        }

        @Override
        public UgcData[] newArray(int size) {
            return new UgcData[size];
        }
    };
}
