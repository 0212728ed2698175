/*
 * Bean for one comment that can cross Android component boundaries as a Parcelable. The
 * no-argument constructor and setters let a JSON mapper fill it. The Parcel constructor rebuilds
 * it by reading fields in exactly the order writeToParcel writes them. The two flag fields are not
 * part of the server data; list code sets them on the first entry of a group.
 */
package com.ixnevex.newsmodule.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一条新闻评论（评论列表接口 data 数组中的一项，由 fastjson 填充）。
 * replays 保存该评论下的回复数组的 JSON 文本，reply 为回复总数；
 * fisrtRelative / newest 由列表标记在“最新评论”“热门评论”分组的第一条上。
 */
public class NewsCommentItem implements Parcelable {

    protected String commentid;
    protected String uid;
    protected String content;
    protected String created;
    protected String nickname;
    protected String avatar;
    /**
     * Like count, read as an int.
     */
    protected int supports;
    /**
     * Whether the current user has liked it, stored as an int flag.
     */
    protected int issupport;
    protected String replays;
    protected int reply;
    protected String area_grade;
    protected String addUserLeaveFlag;
    protected boolean fisrtRelative;
    protected boolean newest;

    /**
     * A JSON mapper needs this constructor to create the object before it calls the setters.
     */
    public NewsCommentItem() {
    }

    public String getCommentid() {
        return commentid;
    }

    public void setCommentid(String commentid) {
        this.commentid = commentid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getSupports() {
        return supports;
    }

    public void setSupports(int supports) {
        this.supports = supports;
    }

    public int getIssupport() {
        return issupport;
    }

    public void setIssupport(int issupport) {
        this.issupport = issupport;
    }

    public String getReplays() {
        return replays;
    }

    /**
     * 服务端给的是回复数组，这里保存它的 JSON 文本；给的是字符串时原样保存。
     */
    public void setReplays(Object replays) {
        // Any object is reduced to its toString text, so a JSON array becomes its serialized form.
        // Null stays null instead of the text "null".
        this.replays = replays == null ? null : replays.toString();
    }

    public int getReply() {
        return reply;
    }

    public void setReply(int reply) {
        this.reply = reply;
    }

    public String getArea_grade() {
        return area_grade;
    }

    public void setArea_grade(String area_grade) {
        this.area_grade = area_grade;
    }

    public String getAddUserLeaveFlag() {
        return addUserLeaveFlag;
    }

    public void setAddUserLeaveFlag(String addUserLeaveFlag) {
        this.addUserLeaveFlag = addUserLeaveFlag;
    }

    public boolean isFisrtRelative() {
        return fisrtRelative;
    }

    public void setFisrtRelative(boolean fisrtRelative) {
        this.fisrtRelative = fisrtRelative;
    }

    public boolean isNewest() {
        return newest;
    }

    public void setNewest(boolean newest) {
        this.newest = newest;
    }

    /**
     * The read order must match writeToParcel field for field. Adding a field means adding it at
     * the same position in both places.
     */
    protected NewsCommentItem(Parcel in) {
        commentid = in.readString();
        uid = in.readString();
        content = in.readString();
        created = in.readString();
        nickname = in.readString();
        avatar = in.readString();
        supports = in.readInt();
        issupport = in.readInt();
        replays = in.readString();
        reply = in.readInt();
        area_grade = in.readString();
        addUserLeaveFlag = in.readString();
        // Booleans travel as one byte, and any non-zero value reads as true.
        fisrtRelative = in.readByte() != 0;
        newest = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(commentid);
        dest.writeString(uid);
        dest.writeString(content);
        dest.writeString(created);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeInt(supports);
        dest.writeInt(issupport);
        dest.writeString(replays);
        dest.writeInt(reply);
        dest.writeString(area_grade);
        dest.writeString(addUserLeaveFlag);
        // Writes 1 or 0 to match the non-zero test on the read side.
        dest.writeByte((byte) (fisrtRelative ? 1 : 0));
        dest.writeByte((byte) (newest ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Parcelable requires this public static field named CREATOR to rebuild instances and arrays.
     */
    public static final Creator<NewsCommentItem> CREATOR = new Creator<NewsCommentItem>() {
        @Override
        public NewsCommentItem createFromParcel(Parcel in) {
            return new NewsCommentItem(in);
        }

        @Override
        public NewsCommentItem[] newArray(int size) {
            return new NewsCommentItem[size];
        }
    };
}
