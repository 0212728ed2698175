/*
 * Holds one key-to-value mapping whose key and value both depend on OnAirConsts.COMPANY_RELEASE;
 * getWordType returns null for any other key.
 */
package com.evterio.base.business;

import com.evterio.base.onair.OnAirConsts;

import java.util.HashMap;
import java.util.Map;

public class WordKeyTypeManger {

    public static final String PAGE_BAOLIAO_TYPE = OnAirConsts.COMPANY_RELEASE ? "报料" : "eqeq";
    public static String PAGE_SOUCEID = "oFQgF8";
    public static String PAGE_SOUCENAME = "文明随拍";
    private static Map<String, String> pageTypes = new HashMap<>();

    static {
        pageTypes.put(PAGE_BAOLIAO_TYPE, !OnAirConsts.COMPANY_RELEASE ? "4vCgrR" : "报料");
    }

    public static String getWordType(String type) {
        return pageTypes.get(type);
    }
}
