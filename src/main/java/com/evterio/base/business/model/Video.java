package com.evterio.base.business.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 视频: 播放地址和封面
 */
public class Video implements Parcelable {

    private String playUrl;
    /**
     * 封面
     */
    private String thumbnail;

    public Video() {
    }

    protected Video(Parcel in) {
        playUrl = in.readString();
        thumbnail = in.readString();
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
}
