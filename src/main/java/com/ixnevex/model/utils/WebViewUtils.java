/*
 * Static helpers that read app-specific parameters from link strings, without decoding any values.
 * getUrlParms splits the query into an ordered map. getNeedTokenTag and judgeDelayLoginParam turn
 * needtoken and delaylogin into a login decision. The share helpers find their values by plain
 * text search instead of through the map.
 */
package com.ixnevex.model.utils;

import android.app.Activity;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 网页链接参数的处理。链接中可带的本系参数：
 * app_share_title / app_share_summary / app_share_logo(分享的标题、摘要、图标)，
 * needtoken(打开时的登录要求，2 表示需要登录信息)，delaylogin=1(需要登录信息时先浏览、用到时再登录)。
 */
public class WebViewUtils {

    public static final String ARG4 = "app_share_title=";
    public static final String ARG5 = "app_share_summary=";
    public static final String ARG6 = "app_share_logo=";
    public static final String NEED_TOKEN = "needtoken";
    public static final String DELAY_LOGIN = "delaylogin";

    /**
     * @return 链接的查询参数(按出现顺序，值不解码)；没有参数时为空 Map
     */
    public static LinkedHashMap<String, String> getUrlParms(String url) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        if (TextUtils.isEmpty(url) || !url.contains("?")) {
            return params;
        }
        // Everything after the first "?" counts as the query, and any "#" fragment is cut off.
        String query = url.substring(url.indexOf('?') + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        // Splitting on "?" as well handles links with a second "?". For example, "a?x=1&y&=3#f"
        // gives x→"1" and y→"", while "=3" is dropped because its key is empty.
        for (String pair : query.split("[&?]")) {
            if (TextUtils.isEmpty(pair)) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq > 0) {
                // A repeated key keeps its first position in the map but takes the last value.
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            } else if (eq < 0) {
                params.put(pair, "");
            }
        }
        return params;
    }

    /**
     * 第一个 "?" 之后再出现的 "?" 换成 "&"，如 "a?x=1?y=2" 为 "a?x=1&y=2"
     */
    public static String replaceDoubleQuesMark(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int first = url.indexOf('?');
        if (first < 0) {
            return url;
        }
        return url.substring(0, first + 1) + url.substring(first + 1).replace('?', '&');
    }

    /**
     * @return 链接的登录要求(needtoken 参数)，没有时为 0
     */
    public static int getNeedTokenTag(String url) {
        String value = getUrlParms(url).get(NEED_TOKEN);
        try {
            // The value is trimmed and then parsed; a non-numeric value such as "yes" gives 0, the
            // same as no parameter at all.
            return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * @return 需要登录信息(tokenTag 为 2)且链接要求延迟登录(delaylogin=1)
     */
    public static boolean judgeDelayLoginParam(Activity activity, int tokenTag, Map<String, String> params) {
        // For example, needtoken=2 with delaylogin=1 gives true, while delaylogin=0 or a tokenTag
        // of 1 gives false.
        return tokenTag == 2 && params != null && "1".equals(params.get(DELAY_LOGIN));
    }

    public static boolean conatinARG4(String url) {
        // Plain text search, so the key matches anywhere in the link, including the fragment.
        return url != null && url.contains(ARG4);
    }

    public static boolean conatinARG5(String url) {
        return url != null && url.contains(ARG5);
    }

    public static boolean conatinARG6(String url) {
        return url != null && url.contains(ARG6);
    }

    /**
     * @return 分享标题(app_share_title 的值)，没有时为空串
     */
    public static String getAppShareTitle(String url) {
        return valueAfter(url, ARG4);
    }

    public static String getAppShareSummary(String url) {
        return valueAfter(url, ARG5);
    }

    public static String getAppShareLogo(String url) {
        return valueAfter(url, ARG6);
    }

    private static String valueAfter(String url, String key) {
        // Uses the first occurrence of the key text. The value runs to the next "&" or to the end
        // of the link, so a "#" fragment after it stays in the value. For example,
        // "p?app_share_title=Hi&b=1" gives "Hi".
        if (url == null || !url.contains(key)) {
            return "";
        }
        String value = url.substring(url.indexOf(key) + key.length());
        int end = value.indexOf('&');
        return end >= 0 ? value.substring(0, end) : value;
    }
}
