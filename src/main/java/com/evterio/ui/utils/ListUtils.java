/*
 * Null-safe emptiness check that treats a null list the same as one with no elements.
 */
package com.evterio.ui.utils;

import java.util.List;

/**
 * 列表工具
 */
public class ListUtils {

    private ListUtils() {
    }

    /**
     * 列表为null或没有元素
     */
    public static boolean isEmpty(List list) {
        return list == null || list.isEmpty();
    }
}
