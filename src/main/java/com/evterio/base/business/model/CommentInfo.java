/*
 * Holds one comment: who wrote it and about what, its content, location, images, like count and
 * flag, sub-comments, and a list position. Accessors mostly read and write fields directly.
 * getDoCommentPortrait instead returns the stored portrait passed through
 * ImageSizeUtils.loadOtherImg with argument 0. The class implements Parcelable: writeToParcel and
 * the Parcel constructor handle a fixed sequence of strings, then the image list, a long, an int
 * and a boolean, in the same order on both sides. Parcel.readBoolean and writeBoolean exist only
 * from Android API level 29.
 */
package com.evterio.base.business.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evterio.base.business.ImageSizeUtils;

import java.util.List;

public class CommentInfo implements Parcelable {
    /**
     * 业务id
     */
    private String beCommentedId;
    /**
     * 工程id
     */
    private String scid;
    /**
     * 评论时间
     */
    private String ctime;
    /**
     * Kept separately from the string ctime; each has its own setter and both go into the parcel.
     */
    private long ctimeLong;
    /**
     * 评论id
     */
    private String _id;
    /**
     * 被回复人
     */
    private String beCommentedName;
    /**
     * 企业id
     */
    private String companyId;
    /**
     * 回复人头像
     */
    private String doCommentPortrait;
    /**
     * 回复id
     */
    private String commentId;
    /**
     * 回复人id
     */
    private String doCommentId;
    /**
     * 是否缓存
     */
    private String isCache;
    /**
     * 应用Id
     */
    private String sid;
    /**
     * 评论来源标识
     */
    private String stype;
    /**
     * 评论人名字
     */
    private String doCommentName;
    /**
     * 上一级id
     */
    private String pid;

    /**
     * 评论内容
     */
    private String content;
    private String location;
    /**
     * 点赞数量
     */
    private int like;
    /**
     * 是否点赞
     */
    private boolean isLike;
    /**
     * Image entries held as plain strings; the parcel writes them with writeStringList and reads
     * them back with createStringArrayList, so a null list comes back as null.
     */
    private List<String> images;
    private List<SubCommentList> subCommentList;
    /**
     * 评论下级数量
     */
    private int subordinateNum;
    /**
     * 用户标签
     */
    private String identity;
    /**
     * Starts at -1 and keeps that value until setPosition is called.
     */
    private int position = -1;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }


    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getScid() {
        return scid;
    }

    public void setScid(String scid) {
        this.scid = scid;
    }

    public String getBeCommentedId() {
        return beCommentedId;
    }

    public void setBeCommentedId(String beCommentedId) {
        this.beCommentedId = beCommentedId;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getBeCommentedName() {
        return beCommentedName;
    }

    public void setBeCommentedName(String beCommentedName) {
        this.beCommentedName = beCommentedName;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    /**
     * Returns the processed value rather than the raw field, while writeToParcel writes the raw
     * field, so a parcel round trip does not apply the processing twice.
     */
    public String getDoCommentPortrait() {
        return ImageSizeUtils.loadOtherImg(doCommentPortrait, 0);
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

    public String getDoCommentId() {
        return doCommentId;
    }

    public void setDoCommentId(String doCommentId) {
        this.doCommentId = doCommentId;
    }

    public String getIsCache() {
        return isCache;
    }

    public void setIsCache(String isCache) {
        this.isCache = isCache;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getStype() {
        return stype;
    }

    public void setStype(String stype) {
        this.stype = stype;
    }

    public int getSubordinateNum() {
        return subordinateNum;
    }

    public void setSubordinateNum(int subordinateNum) {
        this.subordinateNum = subordinateNum;
    }

    public String getDoCommentName() {
        return doCommentName;
    }

    public void setDoCommentName(String doCommentName) {
        this.doCommentName = doCommentName;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the like count; the separate boolean isLike records whether a like is set.
     */
    public int getLike() {
        return like;
    }

    /**
     * Changes only the count; the boolean is changed through setIsLike.
     */
    public void setLike(int like) {
        this.like = like;
    }

    public boolean isLike() {
        return isLike;
    }

    /**
     * Named setIsLike, not setLike, because setLike already sets the int count.
     */
    public void setIsLike(boolean like) {
        isLike = like;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<SubCommentList> getSubCommentList() {
        return subCommentList;
    }

    public void setSubCommentList(List<SubCommentList> subCommentList) {
        this.subCommentList = subCommentList;
    }

    public long getCtimeLong() {
        return ctimeLong;
    }

    public void setCtimeLong(long ctimeLong) {
        this.ctimeLong = ctimeLong;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    /**
     * Declared explicitly because the Parcel constructor would otherwise remove the implicit
     * no-argument constructor; it leaves position at -1 and other fields at their defaults.
     */
    public CommentInfo() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; a Parcel stores no field names,
     * so a mismatch on either side shifts every later value.
     */
    protected CommentInfo(Parcel in) {
        beCommentedId = in.readString();
        ctime = in.readString();
        _id = in.readString();
        beCommentedName = in.readString();
        companyId = in.readString();
        doCommentPortrait = in.readString();
        commentId = in.readString();
        doCommentId = in.readString();
        isCache = in.readString();
        sid = in.readString();
        stype = in.readString();
        doCommentName = in.readString();
        pid = in.readString();
        content = in.readString();
        location = in.readString();
        // Produces an ArrayList of strings, or null when a null list was written.
        images = in.createStringArrayList();
        // The long is read after the image list and before the int, mirroring the write order.
        ctimeLong = in.readLong();
        like = in.readInt();
        // Reads the boolean written by writeBoolean; it must stay the last read, just as it is the
        // last write.
        isLike = in.readBoolean();
    }

    /**
     * Android looks up this public static field, named exactly CREATOR, to rebuild instances from
     * a parcel; it delegates to the protected Parcel constructor.
     */
    public static final Creator<CommentInfo> CREATOR = new Creator<CommentInfo>() {
        @Override
        public CommentInfo createFromParcel(Parcel in) {
            return new CommentInfo(in);
        }

        @Override
        public CommentInfo[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new CommentInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(beCommentedId);
        dest.writeString(ctime);
        dest.writeString(_id);
        dest.writeString(beCommentedName);
        dest.writeString(companyId);
        // Writes the stored portrait directly, not the value returned by getDoCommentPortrait.
        dest.writeString(doCommentPortrait);
        dest.writeString(commentId);
        dest.writeString(doCommentId);
        dest.writeString(isCache);
        dest.writeString(sid);
        dest.writeString(stype);
        dest.writeString(doCommentName);
        dest.writeString(pid);
        dest.writeString(content);
        dest.writeString(location);
        // Writes the image list in a form that createStringArrayList can read back, null included.
        dest.writeStringList(images);
        dest.writeLong(ctimeLong);
        dest.writeInt(like);
        // Must remain the last write so that it lines up with readBoolean at the end of the Parcel
        // constructor.
        dest.writeBoolean(isLike);
    }
}
