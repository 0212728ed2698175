/*
 * Stores a capped, most-recent-first search history per SharedPreferences key. saveSearchHistory
 * reads the list through getSearchHistory, reorders it and writes it back as one joined string.
 */
package com.evterio.base.utils;

import android.text.TextUtils;

import com.evterio.base.manager.sp.SpKey;
import com.evterio.base.manager.sp.SpManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史，存在 key 对应的 SharedPreferences 项中 (以 SpKey.ARRAY_SPLIT 连接)，
 * 最新的在前，重复的词移到最前，最多保留 MAX_COUNT 条。
 */
public class SearchHistoryUtils {

    private static final int MAX_COUNT = 10;

    public static List<String> getSearchHistory(String key) {
        List<String> list = new ArrayList<>();
        String saved = SpManager.getInstance().get(key, "");
        if (!TextUtils.isEmpty(saved)) {
            // Empty pieces are skipped, so a cleared value or doubled separators yield no blank
            // entries.
            for (String item : saved.split(SpKey.ARRAY_SPLIT)) {
                if (!TextUtils.isEmpty(item)) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    public static void saveSearchHistory(String key, String keyword) {
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
            return;
        }
        // Trimming before the removal lets " news " replace an earlier "news" instead of adding a
        // copy.
        String word = keyword.trim();
        List<String> list = getSearchHistory(key);
        // Example: [a, b, c] saved with b becomes [a, c] and then [b, a, c].
        list.remove(word);
        list.add(0, word);
        // An eleventh entry pushes out the oldest one, which is the last element.
        while (list.size() > MAX_COUNT) {
            list.remove(list.size() - 1);
        }
        SpManager.getInstance().set(key, TextUtils.join(SpKey.ARRAY_SPLIT, list));
    }

    public static void clearSearchHistory(String key) {
        SpManager.getInstance().set(key, "");
    }
}
