/*
 * A Parcelable with no fields: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so passing it through a Parcel yields a fresh empty instance. Any field given to it
 * needs matching write and read steps in the same order.
 */
package com.ixnevex.reslib.enums;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 栏目/组件的其他样式设置(接口的 style_other，fastjson 解析)，随栏目、组件一起传递
 */
public class StyleOther implements Parcelable {

    public StyleOther() {
    }

    protected StyleOther(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<StyleOther> CREATOR = new Creator<StyleOther>() {
        @Override
        public StyleOther createFromParcel(Parcel source) {
            return new StyleOther(source);
        }

        @Override
        public StyleOther[] newArray(int size) {
            return new StyleOther[size];
        }
    };
}
