/*
 * Parses a user list response into a numeric state, a string field and one map per user.
 */
package com.ixnevex.model.news;

import com.alibaba.fastjson.JSON;
import com.ixnevex.assembly.interfaces.IJsonParsable;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 订阅者板块用户列表的返回：{state(200 为成功), authorization_spider, data:[{...}]}；
 * data 的每个用户保存为键值表，随 Intent 传给订阅者板块页面。
 */
public class SubUserReceiver implements IJsonParsable {

    public int state;

    public String authorization_spider;

    public ArrayList<HashMap<String, Object>> data = new ArrayList<>();

    @Override
    public void responseHeader(Header[] headers) {

    }

    @Override
    public void readFromJson(JSONObject jsonObject) throws JSONException {
        // A missing state reads as 0, and a missing authorization_spider reads as an empty string.
        state = jsonObject.optInt("state");
        authorization_spider = jsonObject.optString("authorization_spider");
        // Cleared first, so a second parse replaces the list rather than adding to it.
        data.clear();
        JSONArray array = jsonObject.optJSONArray("data");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                // Each object is re-parsed by fastjson from its text and copied into a HashMap.
                // The copy is shallow, so nested values stay fastjson types. Entries that are not
                // objects are skipped.
                data.add(new HashMap<String, Object>(JSON.parseObject(item.toString())));
            }
        }
    }
}
