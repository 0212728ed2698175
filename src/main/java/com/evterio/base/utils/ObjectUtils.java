/*
 * Decides whether a value counts as present: null is absent, strings, collections, maps and arrays
 * need at least one element, and any other non-null object is present.
 */
package com.evterio.base.utils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class ObjectUtils {

    /**
     * 非 null，且字符序列、集合、Map、数组不为空。
     */
    public static boolean notEmpty(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof CharSequence) {
            // Length is checked without trimming, so " " counts as present and only "" does not.
            return ((CharSequence) obj).length() > 0;
        }
        if (obj instanceof Collection) {
            return !((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return !((Map<?, ?>) obj).isEmpty();
        }
        // Reflection also covers primitive arrays such as int[], which cannot be cast to Object[].
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) > 0;
        }
        // Other types are present just by being non-null, so an Integer 0 yields true.
        return true;
    }
}
