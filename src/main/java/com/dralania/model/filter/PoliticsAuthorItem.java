/*
 * Parcelable value that carries a chosen object's id and display name between activities as a
 * result extra. The parcel constructor reads the fields in exactly the order writeToParcel writes
 * them.
 */
package com.dralania.model.filter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 问政对象(接受问政的部门/单位)：authorId 与名称
 */
public class PoliticsAuthorItem implements Parcelable {

    private String authorId;
    private String userName;

    /**
     * Leaves both fields null.
     */
    public PoliticsAuthorItem() {
    }

    public PoliticsAuthorItem(String authorId, String userName) {
        this.authorId = authorId;
        this.userName = userName;
    }

    public String getAuthorId() {
        return authorId;
    }

    public String getUserName() {
        return userName;
    }

    protected PoliticsAuthorItem(Parcel in) {
        // The read order must match writeToParcel: authorId first, then userName. Swapping one
        // side would exchange the two values.
        authorId = in.readString();
        userName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(authorId);
        dest.writeString(userName);
    }

    /**
     * getParcelableExtra uses this creator to rebuild the item on the receiving side.
     */
    public static final Creator<PoliticsAuthorItem> CREATOR = new Creator<PoliticsAuthorItem>() {
        @Override
        public PoliticsAuthorItem createFromParcel(Parcel source) {
            return new PoliticsAuthorItem(source);
        }

        @Override
        public PoliticsAuthorItem[] newArray(int size) {
            return new PoliticsAuthorItem[size];
        }
    };
}
