/*
 * Holds one broadcast's beauty levels, camera side and filter choice, and implements Parcelable so
 * it can be passed between Android components. writeToParcel and the Parcel constructor must
 * handle the seven fields in exactly the same order, because a Parcel is read back by position
 * rather than by name.
 */
package com.evterio.live.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 直播配置
 */

public class LiveConfig implements Parcelable {
    // 磨皮, 默认0
    private int dermabrasionProgress = 0;

    // 美白, 默认0
    private int skinwhiteningProgress = 0;

    // 红润, 默认0
    private int ruddyProgress = 0;

    // 是否打开后置摄像头
    private boolean isBack = false;

    /**
     * Leaves every field at its default: the progress values at 0, all flags false, and filterName
     * null.
     */
    public LiveConfig() {
    }

    /**
     * Called through CREATOR to rebuild the object. Each boolean was written as one byte, 1 or 0,
     * so any nonzero byte reads as true.
     */
    protected LiveConfig(Parcel in) {
        dermabrasionProgress = in.readInt();
        skinwhiteningProgress = in.readInt();
        ruddyProgress = in.readInt();
        isBack = in.readByte() != 0;
        isBeautyOpen = in.readByte() != 0;
        isFilterOpen = in.readByte() != 0;
        filterName = in.readString();
    }

    /**
     * Android looks up this static field by name to create instances from a Parcel, so it must
     * stay public, static and named CREATOR.
     */
    public static final Creator<LiveConfig> CREATOR = new Creator<LiveConfig>() {
        @Override
        public LiveConfig createFromParcel(Parcel in) {
            return new LiveConfig(in);
        }

        @Override
        public LiveConfig[] newArray(int size) {
            return new LiveConfig[size];
        }
    };

    public int getDermabrasionProgress() {
        return dermabrasionProgress;
    }

    public void setDermabrasionProgress(int dermabrasionProgress) {
        this.dermabrasionProgress = dermabrasionProgress;
    }

    public int getSkinwhiteningProgress() {
        return skinwhiteningProgress;
    }

    public void setSkinwhiteningProgress(int skinwhiteningProgress) {
        this.skinwhiteningProgress = skinwhiteningProgress;
    }

    public int getRuddyProgress() {
        return ruddyProgress;
    }

    public void setRuddyProgress(int ruddyProgress) {
        this.ruddyProgress = ruddyProgress;
    }

    public boolean isBack() {
        return isBack;
    }

    public void setBack(boolean back) {
        isBack = back;
    }

    // 美颜是否开启
    private boolean isBeautyOpen = false;

    // 滤镜是否开启
    private boolean isFilterOpen = false;

    // 滤镜名称
    private String filterName;

    public boolean isBeautyOpen() {
        return isBeautyOpen;
    }

    public void setBeautyOpen(boolean beautyOpen) {
        isBeautyOpen = beautyOpen;
    }

    public boolean isFilterOpen() {
        return isFilterOpen;
    }

    public void setFilterOpen(boolean filterOpen) {
        isFilterOpen = filterOpen;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    @Override
    public int describeContents() {
        // Returning 0 signals that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(dermabrasionProgress);
        dest.writeInt(skinwhiteningProgress);
        dest.writeInt(ruddyProgress);
        dest.writeByte((byte) (isBack ? 1 : 0));
        dest.writeByte((byte) (isBeautyOpen ? 1 : 0));
        dest.writeByte((byte) (isFilterOpen ? 1 : 0));
        dest.writeString(filterName);
    }
}
