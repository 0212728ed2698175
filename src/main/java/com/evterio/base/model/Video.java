/*
 * Parcelable bean for one video's play URL, cover, duration in milliseconds and size. The Parcel
 * constructor and writeToParcel handle the same five fields in the same order: the two strings
 * first, then the long, then the two ints. Android uses CREATOR to rebuild instances from that
 * stream.
 */
package com.evterio.base.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 视频: 播放地址、封面、时长(毫秒)和宽高
 */
public class Video implements Parcelable {

    private String playUrl;
    /**
     * 封面
     */
    private String thumbnail;
    /**
     * 时长, 毫秒
     */
    private long duration;
    /**
     * width and height stay 0 until set, for example when the size is unknown.
     */
    private int width;
    private int height;

    public Video() {
    }

    /**
     * The order must match writeToParcel exactly. Swapping width and height on only one side would
     * silently exchange them, because both are ints and the parcel carries no field names.
     */
    protected Video(Parcel in) {
        playUrl = in.readString();
        thumbnail = in.readString();
        duration = in.readLong();
        width = in.readInt();
        height = in.readInt();
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(playUrl);
        dest.writeString(thumbnail);
        dest.writeLong(duration);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * In milliseconds, so 90000 means one and a half minutes.
     */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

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
}
