/*
 * Formats a millisecond duration as zero-padded hours, minutes and seconds.
 */
package com.evterio.ui.utils;

import java.util.Locale;

/**
 * 时长格式化
 */
public class TimeFormateUtils {

    private TimeFormateUtils() {
    }

    /**
     * 毫秒时长格式化为 "HH:mm:ss"（小时不封顶，如 100 小时为 "100:00:00"）；null 或负数按 0 计
     */
    public static String formatTime(Long millis) {
        // Any sub-second remainder is dropped: 3725999 ms becomes 3725 s, which is 1 h, 2 min and
        // 5 s, so the result is "01:02:05".
        long totalSeconds = millis == null || millis < 0 ? 0 : millis / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds);
    }
}
