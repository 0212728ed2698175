package com.evterio.base.sqlite;

import java.util.Map;
import java.util.TreeMap;

/**
 * 请求地址工具
 */
public class HttpUtils {

    /**
     * 把参数按键名排序后拼到地址后面，如 http://a/b?x=1 + {y=2} -> http://a/b?x=1&y=2 ；
     * 同样的参数总得到同样的地址，可作缓存的键
     */
    public static String jointParams(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url == null ? "" : url);
        boolean hasQuery = sb.indexOf("?") >= 0;
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (!hasQuery) {
                sb.append('?');
                hasQuery = true;
            } else if (sb.charAt(sb.length() - 1) != '?' && sb.charAt(sb.length() - 1) != '&') {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        return sb.toString();
    }
}
