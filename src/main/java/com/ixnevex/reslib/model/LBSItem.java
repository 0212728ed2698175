/*
 * A Parcelable holding an id and a name, both strings that may be null. The Parcel constructor
 * reads them in the order writeToParcel writes them, id then name. Changing the order on only one
 * side would swap the two values.
 */
package com.ixnevex.reslib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 栏目的位置(LBS)项：id 与名称
 */
public class LBSItem implements Parcelable {

    protected String id;
    protected String name;

    public LBSItem() {
    }

    protected LBSItem(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    public static final Creator<LBSItem> CREATOR = new Creator<LBSItem>() {
        @Override
        public LBSItem createFromParcel(Parcel source) {
            return new LBSItem(source);
        }

        @Override
        public LBSItem[] newArray(int size) {
            return new LBSItem[size];
        }
    };
}
