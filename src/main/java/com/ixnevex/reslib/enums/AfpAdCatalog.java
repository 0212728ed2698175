/*
 * Carries a single ad position id, 0 until set, and can be passed through a Parcel. writeToParcel
 * and the Parcel constructor must write and read fields in the same order. With one int this is
 * trivial, but it matters as soon as a second field exists.
 */
package com.ixnevex.reslib.enums;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 栏目配置的 AFP 广告位(接口的 ad.position_id)
 */
public class AfpAdCatalog implements Parcelable {

    protected int position_id;

    public AfpAdCatalog() {
    }

    public int getPosition_id() {
        return position_id;
    }

    public void setPosition_id(int position_id) {
        this.position_id = position_id;
    }

    protected AfpAdCatalog(Parcel in) {
        position_id = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(position_id);
    }

    public static final Creator<AfpAdCatalog> CREATOR = new Creator<AfpAdCatalog>() {
        @Override
        public AfpAdCatalog createFromParcel(Parcel source) {
            return new AfpAdCatalog(source);
        }

        @Override
        public AfpAdCatalog[] newArray(int size) {
            return new AfpAdCatalog[size];
        }
    };
}
