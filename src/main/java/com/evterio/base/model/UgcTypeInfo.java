/*
 * Bean for one report category that also implements Parcelable, so it can travel in Intents and
 * Bundles. writeToParcel and the Parcel constructor must handle the same five fields in the same
 * order, with show packed into one byte. Android uses CREATOR to rebuild instances from that
 * stream.
 */
package com.evterio.base.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 爆料栏目(分类)
 */
public class UgcTypeInfo implements Parcelable {

    private String id;
    private String name;
    /**
     * 栏目图片
     */
    private String thumbnail;
    /**
     * 栏目来源id, 发布爆料时提交
     */
    private String sourceId;
    /**
     * 是否显示
     */
    private boolean show;

    /**
     * No-arg constructor for building instances by hand or by reflection.
     */
    public UgcTypeInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, name, thumbnail, sourceId, then show. A
     * new field must be added at the same position in both methods, or every later field is read
     * from the wrong bytes.
     */
    protected UgcTypeInfo(Parcel in) {
        id = in.readString();
        name = in.readString();
        thumbnail = in.readString();
        sourceId = in.readString();
        // Any nonzero byte counts as true, matching the 1 or 0 that writeToParcel stores.
        show = in.readByte() != 0;
    }

    public static final Creator<UgcTypeInfo> CREATOR = new Creator<UgcTypeInfo>() {
        @Override
        public UgcTypeInfo createFromParcel(Parcel in) {
            return new UgcTypeInfo(in);
        }

        @Override
        public UgcTypeInfo[] newArray(int size) {
            return new UgcTypeInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(thumbnail);
        dest.writeString(sourceId);
        dest.writeByte((byte) (show ? 1 : 0));
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
