/*
 * A Serializable record of an interactive activity's details, filled straight from JSON. It is the
 * object that InteractDataIView.showInteractData receives.
 */
package com.ixnevex.interactsdk.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 互动活动的详情：{id, type, title, url}
 */
public class AmbushDetail implements Serializable {

    public String id;
    public String type;
    public String title;
    public String url;

    public static AmbushDetail parse(JSONObject json) {
        AmbushDetail detail = new AmbushDetail();
        // A missing key becomes an empty string through optString, so no field is null after
        // parse.
        detail.id = json.optString("id");
        detail.type = json.optString("type");
        detail.title = json.optString("title");
        detail.url = json.optString("url");
        return detail;
    }
}
