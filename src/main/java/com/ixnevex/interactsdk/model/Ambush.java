/*
 * Holds an interactive trigger's id and scene type. It is built either from a JSON object through
 * parse or from a Parcel, and it can be written back to a Parcel so it can be passed between
 * Android components.
 */
package com.ixnevex.interactsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 互动"埋伏"：在某个场景(type，如登录 "login")触发的互动活动，id 用于取得活动详情
 */
public class Ambush implements Parcelable {

    protected String id;
    protected String type;

    public Ambush() {
    }

    /**
     * 由接口(配置)的 JSON 创建：{id, type}
     */
    public static Ambush parse(JSONObject json) {
        Ambush ambush = new Ambush();
        // optString yields an empty string rather than null for a missing key, so neither field is
        // null after parse.
        ambush.id = json.optString("id");
        ambush.type = json.optString("type");
        return ambush;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    /**
     * Fields are read in the order writeToParcel writes them (id, then type). Changing one order
     * without the other would swap the two values.
     */
    protected Ambush(Parcel in) {
        id = in.readString();
        type = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
    }

    public static final Creator<Ambush> CREATOR = new Creator<Ambush>() {
        @Override
        public Ambush createFromParcel(Parcel source) {
            return new Ambush(source);
        }

        @Override
        public Ambush[] newArray(int size) {
            return new Ambush[size];
        }
    };
}
