/*
 * Turns one body image into the JSON entry the gallery page reads.
 */
package com.ixnevex.newsmodule.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图文正文里的一张图片：src 为图片地址，info 为说明（取文章标题）。
 * 点击正文图片时按图集数据的格式 {"src","info"} 交给图集页面。
 */
public class JSImgItem {
    public String src;
    public String info;

    public JSONObject toJsonObject() throws JSONException {
        JSONObject obj = new JSONObject();
        // A null src or info becomes an empty string, so both keys always appear.
        obj.put("src", src == null ? "" : src);
        obj.put("info", info == null ? "" : info);
        return obj;
    }
}
