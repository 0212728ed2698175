/*
 * Text check for the time selector: null, empty and whitespace-only strings count as empty.
 */
package com.evterio.usercenter.widget.timeselector.Utils;

/**
 * 时间选择器自带的文字工具。
 */
public class TextUtil {

    /**
     * null、空串或只有空白时为 true。
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
