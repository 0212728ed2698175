/*
 * Extends the article list parse with a second list read from data.video. That list is filled only
 * when the base parse reports success.
 */
package com.ixnevex.model.news;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑栏目的文章列表：在栏目文章列表之外，data.video 为视频组的文章(audioList 为音频组)
 */
public class AlbumListData extends ArticleListData {

    public List<ArticleItem> videoList = new ArrayList<>();

    @Override
    public void readFromJson(JSONObject object) throws JSONException {
        super.readFromJson(object);
        if (state) {
            // Cleared before refilling, so parsing another response replaces the videos rather
            // than appending to them.
            videoList.clear();
            JSONObject data = object.optJSONObject("data");
            JSONArray video = data != null ? data.optJSONArray("video") : null;
            // A missing data or video field leaves the list empty, and entries that are not
            // objects are skipped.
            for (int i = 0; video != null && i < video.length(); i++) {
                JSONObject jsonObject = video.optJSONObject(i);
                if (jsonObject != null) {
                    videoList.add(ArticleItem.parse(jsonObject));
                }
            }
        }
    }
}
