/*
 * Parcelable pair of image link and caption, so images can be put into Intents and Bundles and
 * passed between screens.
 */
package com.evterio.base.business.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片: 地址和说明
 */
public class Image implements Parcelable {

    private String url;
    /**
     * 图片说明
     */
    private String desc;

    public Image() {
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them, url then desc; reordering
     * either side would swap the two values.
     */
    protected Image(Parcel in) {
        url = in.readString();
        desc = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild Image objects and arrays from
     * a Parcel.
     */
    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(desc);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
