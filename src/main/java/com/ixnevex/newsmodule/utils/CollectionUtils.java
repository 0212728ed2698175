/*
 * Keeps each user's favourites as one JSON array string in private SharedPreferences, under
 * collection_ plus the user id. Every operation reads the whole array through
 * getCollectionNewsList, edits the list in memory and writes it all back through save. save
 * serializes items with fastjson minus the excluded fields and writes extendField by hand.
 */
package com.ixnevex.newsmodule.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.ixnevex.model.news.ArticleItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地收藏：按用户 id 把收藏的文章存在本机（游客统一用 id "UserInfo"），最新收藏排在最前。
 * 同一文章以 id 判断是否已收藏。正文 content 与原始 JSON 不保存，打开时由详情接口重新取。
 */
public class CollectionUtils {

    protected static final String PREFS = "ixnevex_collection";
    protected static final String KEY_PREFIX = "collection_";

    /**
     * Matches by getId only, so a stored copy whose other fields differ still counts as collected.
     */
    public static boolean hadCollectionNewsItem(Context context, String userId, ArticleItem articleItem) {
        if (context == null || articleItem == null) {
            return false;
        }
        for (ArticleItem item : getCollectionNewsList(context, userId)) {
            if (item.getId() == articleItem.getId()) {
                return true;
            }
        }
        return false;
    }

    public static void addCollectionNewsItem(Context context, String userId, ArticleItem articleItem) {
        if (context == null || articleItem == null) {
            return;
        }
        List<ArticleItem> list = getCollectionNewsList(context, userId);
        // Removes every earlier entry with the same id, then inserts at index 0, which moves a
        // re-added item to the top: [A, B, C] plus B gives [B, A, C].
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getId() == articleItem.getId()) {
                list.remove(i);
            }
        }
        list.add(0, articleItem);
        save(context, userId, list);
    }

    public static void deleteCollectionNewsItem(Context context, String userId, ArticleItem articleItem) {
        if (context == null || articleItem == null) {
            return;
        }
        List<ArticleItem> list = getCollectionNewsList(context, userId);
        boolean changed = false;
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getId() == articleItem.getId()) {
                list.remove(i);
                changed = true;
            }
        }
        // Writes only when something was removed, which avoids a needless rewrite.
        if (changed) {
            save(context, userId, list);
        }
    }

    /**
     * 返回该用户的收藏列表（新列表，可随意修改），没有收藏时为空列表。
     */
    public static List<ArticleItem> getCollectionNewsList(Context context, String userId) {
        List<ArticleItem> list = new ArrayList<ArticleItem>();
        if (context == null) {
            return list;
        }
        // A null userId reads the key collection_null, which save also uses for that id.
        String stored = prefs(context).getString(KEY_PREFIX + userId, null);
        if (TextUtils.isEmpty(stored)) {
            return list;
        }
        // One exception ends the loop, but the entries parsed before it are still returned.
        try {
            JSONArray array = new JSONArray(stored);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    ArticleItem item = ArticleItem.parse(obj.toString());
                    // 收藏时存入的栏目 id
                    if (obj.has("extendField")) {
                        // save writes extendField separately as plain text, so it is restored here
                        // apart from ArticleItem.parse.
                        item.extendField = obj.optString("extendField");
                    }
                    list.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    protected static void save(Context context, String userId, List<ArticleItem> list) {
        SimplePropertyPreFilter filter = new SimplePropertyPreFilter(ArticleItem.class);
        // These fields are left out of the stored JSON; extendField is excluded from fastjson and
        // written below as text only when it is a String or a Number.
        filter.getExcludes().add("content");
        filter.getExcludes().add("orginData");
        filter.getExcludes().add("orginDataObject");
        filter.getExcludes().add("cmsCustomStyle");
        filter.getExcludes().add("extendField");
        JSONArray array = new JSONArray();
        for (ArticleItem item : list) {
            try {
                JSONObject obj = new JSONObject(JSON.toJSONString(item, filter));
                if (item.extendField != null && (item.extendField instanceof String || item.extendField instanceof Number)) {
                    obj.put("extendField", String.valueOf(item.extendField));
                }
                array.put(obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // apply writes asynchronously, while the in-memory preferences already hold the new array
        // for the next read.
        prefs(context).edit().putString(KEY_PREFIX + userId, array.toString()).apply();
    }

    protected static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
