/*
 * Keeps a reply-list response in raw form. readFromJson logs the payload and calls resolveJson,
 * which stores the whole object in data. Only when state is true does it also set page, pages and
 * the raw data array. Any exception is printed and swallowed.
 */
package com.ixnevex.newsmodule.model;

import android.util.Log;

import com.ixnevex.assembly.interfaces.IJsonParsable;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论的数据Reciver
 */
public class ReplyListHelper implements IJsonParsable {

    public int page;
    public int pages;
    public JSONArray datas;
    public JSONObject data;
    public boolean state;

    public void resolveJson(JSONObject json) throws Exception {
        state = json.optBoolean("state");
        // Stored before the state check, so data also holds failed responses.
        data = json;
        if (state) {
            try {
                page = json.optInt("page");
                pages = json.optInt("pages");
                datas = json.optJSONArray("data");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    @Override
    public void responseHeader(Header[] headers) {

    }

    @Override
    public void readFromJson(JSONObject jsonObject) throws JSONException {
        Log.i("test", "ReplyListHelper:" + jsonObject.toString());
        try {
            resolveJson(jsonObject);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
