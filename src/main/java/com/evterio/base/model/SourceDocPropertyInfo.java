/*
 * Carries the properties of one source document, such as ids, several links, live room type and
 * status, title, show time, and image and video lists, as a bean that also implements Parcelable.
 * writeToParcel sends seven Strings and then the videos and images lists in a fixed order, and the
 * Parcel constructor reads them back the same way. showTime and contentImages are not sent, so
 * they are null on the receiving side. The LIVE_ constants name string values, and nothing in this
 * class compares liveStatus with them.
 */
package com.evterio.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evterio.base.business.model.Image;

import java.util.ArrayList;
import java.util.List;

public class SourceDocPropertyInfo implements Parcelable {
    private String sourceId;
    private String activityLink;
    private String srclink;
    private String liveRoomH5Link;
    private String liveRoomType;//直播类型
    private String liveStatus;//状态
    private String title;
    private String showTime;
    /**
     * contentImages and images hold the same element type but are separate lists, set and read
     * independently.
     */
    private List<Image> contentImages;
    private List<Video> videos;
    private List<Image> images;

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public List<Image> getContentImages() {
        return contentImages;
    }

    public void setContentImages(List<Image> contentImages) {
        this.contentImages = contentImages;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getActivityLink() {
        return activityLink;
    }

    public void setActivityLink(String activityLink) {
        this.activityLink = activityLink;
    }

    public String getSrclink() {
        return srclink;
    }

    public void setSrclink(String srclink) {
        this.srclink = srclink;
    }

    public String getLiveRoomH5Link() {
        return liveRoomH5Link;
    }

    public void setLiveRoomH5Link(String liveRoomH5Link) {
        this.liveRoomH5Link = liveRoomH5Link;
    }

    public String getLiveRoomType() {
        return liveRoomType;
    }

    public void setLiveRoomType(String liveRoomType) {
        this.liveRoomType = liveRoomType;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sourceId);
        dest.writeString(this.activityLink);
        dest.writeString(this.srclink);
        dest.writeString(this.liveRoomH5Link);
        dest.writeString(this.liveRoomType);
        dest.writeString(this.liveStatus);
        dest.writeString(this.title);
        // writeList stores a count and then each element with a type tag, so every element must be
        // a type Parcel can write. A null list goes out as a marker, which readList turns into an
        // empty list rather than null, because the constructor always supplies a fresh list.
        dest.writeList(videos);
        dest.writeList(images);
    }

    /**
     * These are plain String constants, so comparing liveStatus against them needs equals, not ==.
     */
    public static final String LIVE_WAIT = "wait";
    public static final String LIVE_PAUSE = "pause";
    public static final String LIVE_LIVE = "live";
    public static final String LIVE_BACK = "back";
    public static final String LIVE_END = "end";
    public static final String LIVE_CANCLE = "cancle";
    /**
     * Starts with every field null, including the three lists.
     */
    public SourceDocPropertyInfo() {
    }

    protected SourceDocPropertyInfo(Parcel in) {
        this.sourceId = in.readString();
        this.activityLink = in.readString();
        this.srclink = in.readString();
        this.liveRoomH5Link = in.readString();
        this.liveRoomType = in.readString();
        this.liveStatus = in.readString();
        this.title = in.readString();
        // readList fills an existing list, so the targets must be created first
        this.videos = new ArrayList<>();
        // Videos are read before images because writeToParcel wrote them in that order; swapping
        // either side would put each list's elements into the other.
        in.readList(videos, Video.class.getClassLoader());
        this.images = new ArrayList<>();
        in.readList(images, Video.class.getClassLoader());
    }

    /**
     * Android finds this field by name to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<SourceDocPropertyInfo> CREATOR = new Creator<SourceDocPropertyInfo>() {
        @Override
        public SourceDocPropertyInfo createFromParcel(Parcel source) {
            return new SourceDocPropertyInfo(source);
        }

        @Override
        public SourceDocPropertyInfo[] newArray(int size) {
            return new SourceDocPropertyInfo[size];
        }
    };
}
