/*
 * Recognizes animated GIF image addresses by their file extension alone, without fetching
 * anything.
 */
package com.evterio.base.utils;

import android.text.TextUtils;

import java.util.Locale;

public class UrlUtils {

    /**
     * 地址 (去掉 ? 之后的参数) 以 .gif 结尾即为动图。
     */
    public static boolean isGif(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String path = url;
        // Query parameters are cut first, so "a.gif?w=100" counts and "a.jpg?f=.gif" does not; a
        // "#" fragment is not removed.
        int index = path.indexOf('?');
        if (index >= 0) {
            path = path.substring(0, index);
        }
        return path.toLowerCase(Locale.ROOT).endsWith(".gif");
    }
}
