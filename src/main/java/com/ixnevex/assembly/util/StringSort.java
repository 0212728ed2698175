/*
 * Builds signature text from request parameters by ordering them by key with a TreeMap and joining
 * them in one of two forms; there is also an MD5 helper.
 */
package com.ixnevex.assembly.util;

import com.ixnevex.assembly.common.MD5Encoder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 参数按键排序后拼接，用于接口签名
 */
public class StringSort {

    /**
     * @return 按键(字典序)排好的新 Map
     */
    public static Map<String, String> sortMap(Map<String, String> map) {
        // The LinkedHashMap keeps the sorted order as its insertion order, so keys added later go
        // at the end, out of order.
        return new LinkedHashMap<>(new TreeMap<>(map));
    }

    /**
     * @return 按键排序后各值直接相连，如 {b=2, a=1} 为 "12"
     */
    public static String getMapSortValue(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        // TreeMap orders keys with String.compareTo, so upper case sorts before lower case and
        // "a10" before "a2". A null key throws NullPointerException.
        for (String value : new TreeMap<>(map).values()) {
            sb.append(value);
        }
        return sb.toString();
    }

    /**
     * @return 按键排序后的 "a=1&b=2"
     */
    public static String getMapSortKeyAndValue(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(map).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Nothing is encoded, and a null value is written as "null". An empty map gives "".
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }

    /**
     * @return MD5(小写十六进制)
     */
    public static String MD5Convert(String string) {
        return MD5Encoder.encode(string);
    }
}
