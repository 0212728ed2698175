/*
 * Parses the drama-info reply. When state is true and data.mp4 exists, it keeps the raw array and
 * builds mUrls in the same order, and getUrl picks one entry by index.
 */
package com.ixnevex.newsmodule.drama;

import com.ixnevex.assembly.interfaces.IJsonParsable;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 剧集视频信息（GET api/content/drama-info?article_id=&catalog_id=）：
 * {state, data:{mp4:[{title:"标清", url:"..."}, ...]}}。
 * mp4Json 为码率数组（交给码率选择控件），mUrls 为各码率的地址，顺序相同。
 */
public class DramaVideoHelper implements IJsonParsable {

    public boolean state;
    public JSONArray mp4Json;
    public ArrayList<String> mUrls;

    @Override
    public void responseHeader(Header[] headers) {

    }

    @Override
    public void readFromJson(JSONObject jsonObject) throws JSONException {
        state = jsonObject.optBoolean("state");
        // When state is false or the data object is missing, mp4Json and mUrls keep their previous
        // values.
        if (!state) {
            return;
        }
        JSONObject data = jsonObject.optJSONObject("data");
        if (data == null) {
            return;
        }
        mp4Json = data.optJSONArray("mp4");
        if (mp4Json != null) {
            mUrls = new ArrayList<String>();
            for (int i = 0; i < mp4Json.length(); i++) {
                JSONObject rate = mp4Json.optJSONObject(i);
                // An entry that is not an object adds an empty url, which keeps mUrls
                // index-aligned with mp4Json.
                mUrls.add(rate != null ? rate.optString("url") : "");
            }
        }
    }

    /**
     * 第 rate 个码率的地址；下标越界时取第一个，没有地址时为 null。
     */
    public String getUrl(int rate) {
        if (mUrls == null || mUrls.isEmpty()) {
            return null;
        }
        // An out-of-range index falls back to the first url: with 3 urls, rate 5 or -1 returns
        // mUrls.get(0).
        if (rate < 0 || rate >= mUrls.size()) {
            rate = 0;
        }
        return mUrls.get(rate);
    }
}
