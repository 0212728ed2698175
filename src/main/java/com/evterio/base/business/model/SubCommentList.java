/*
 * A single sub-comment record that Android can pass between components as a Parcelable.
 * writeToParcel writes a fixed sequence of fields, and the protected Parcel constructor reads them
 * back in the same sequence. CREATOR is the entry point Android calls to rebuild instances on the
 * receiving side. The remaining fields can only be filled through setters and exist only in the
 * local object.
 */
package com.evterio.base.business.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SubCommentList implements Parcelable {

    private boolean isLike;

    /**
     * Not written to the parcel, so it arrives as 0 after unparcelling.
     */
    private int position;

    private String commentId;

    /**
     * 评论人名称
     */
    private String doCommentName;
    /**
     * 评论人Id
     */
    private String doCommentId;
    /**
     * 内容
     */
    private String content;
    /**
     * 被评论者ID
     */
    private String beCommentedId;

    private String beCommentedName;
    /**
     * 评论人头像
     */
    private String doCommentPortrait;

    private String location;

    //时间戳
    private String ctime;

    private String identity;

    /**
     * Kept beside the String ctime. It is not parcelled, so it comes back as 0.
     */
    private long ctimeLong;

    /**
     * Each read must line up with the matching write in writeToParcel. If a field is added to one
     * method and not the other, or at a different position, every later value is read from the
     * wrong slot.
     */
    protected SubCommentList(Parcel in) {
        doCommentName = in.readString();
        doCommentId = in.readString();
        content = in.readString();
        beCommentedId = in.readString();
        beCommentedName = in.readString();
        location = in.readString();
        ctime = in.readString();
        // 与 writeToParcel 的写入顺序一致
        isLike = in.readBoolean();
        // Read last because writeToParcel writes it last.
        like = in.readInt();
    }

    public boolean isLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Declared here, among the methods, but it is part of the parcelled state and is the last
     * value in the sequence.
     */
    private int like;

    /**
     * Android's Parcelable contract looks up this public static field. createFromParcel hands the
     * parcel to the protected constructor, and newArray returns an array of nulls of the requested
     * size.
     */
    public static final Creator<SubCommentList> CREATOR = new Creator<SubCommentList>() {
        @Override
        public SubCommentList createFromParcel(Parcel in) {
            return new SubCommentList(in);
        }

        @Override
        public SubCommentList[] newArray(int size) {
            return new SubCommentList[size];
        }
    };

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getCtimeLong() {
        return ctimeLong;
    }

    public void setCtimeLong(long ctimeLong) {
        this.ctimeLong = ctimeLong;
    }

    /**
     * Leaves every String null, every number 0 and isLike false until the setters are called.
     */
    public SubCommentList() {
    }


    public String getDoCommentName() {
        return doCommentName;
    }

    public void setDoCommentName(String doCommentName) {
        this.doCommentName = doCommentName;
    }

    public String getDoCommentId() {
        return doCommentId;
    }

    public void setDoCommentId(String doCommentId) {
        this.doCommentId = doCommentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBeCommentedId() {
        return beCommentedId;
    }

    public void setBeCommentedId(String beCommentedId) {
        this.beCommentedId = beCommentedId;
    }

    public String getBeCommentedName() {
        return beCommentedName;
    }

    public void setBeCommentedName(String beCommentedName) {
        this.beCommentedName = beCommentedName;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getDoCommentPortrait() {
        return doCommentPortrait;
    }

    public void setDoCommentPortrait(String doCommentPortrait) {
        this.doCommentPortrait = doCommentPortrait;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(doCommentName);
        dest.writeString(doCommentId);
        dest.writeString(content);
        dest.writeString(beCommentedId);
        dest.writeString(beCommentedName);
        dest.writeString(location);
        dest.writeString(ctime);
        dest.writeBoolean(isLike);
        dest.writeInt(like);
    }
}
