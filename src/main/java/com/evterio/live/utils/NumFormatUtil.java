package com.evterio.live.utils;

public class NumFormatUtil {
    /**
     * Negatives show "0". From 10000 up the count is shown in W units, e.g. 12345 gives "1.2W" and
     * 99999 rounds to "10.0W".
     */
    public static String formatNum(int count) {
        if (count < 0) {
            return String.valueOf(0);
        } else if (count < 10000) {
            return String.valueOf(count);
        } else {
            return String.format("%.1fW", count / 10000.0f);
        }
    }
}
