/*
 * Turns timestamps and date strings into display text. The public string methods go through parse,
 * which accepts digit-only timestamps in seconds or milliseconds and a fixed list of date
 * patterns. They then render either a relative label from the elapsed time or a plain yyyy-MM-dd
 * date, and hand back unparsable input unchanged. The duration helpers work on seconds and do not
 * touch the date paths.
 */
package com.evterio.base.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示：相对时间 (刚刚 / x分钟前 / x小时前 / 昨天 / x天前，再早显示日期) 与时长格式。
 */
public class RelativeDateFormat {

    private static final long ONE_MINUTE = 60 * 1000L;
    private static final long ONE_HOUR = 60 * ONE_MINUTE;
    private static final long ONE_DAY = 24 * ONE_HOUR;

    /**
     * Longer patterns come first because parsing stops once a prefix matches: tried first,
     * "yyyy-MM-dd" would accept a full timestamp and drop its time of day.
     */
    private static final String[] DATE_PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd"
    };

    /**
     * 毫秒时间戳 → 相对时间。
     */
    public static String formatLongTo(long time) {
        return format(new Date(time));
    }

    /**
     * 日期串 ("yyyy-MM-dd HH:mm:ss" 等) 或毫秒时间戳串 → 相对时间；解析不了时原样返回。
     */
    public static String format(String date) {
        Date d = parse(date);
        if (d == null) {
            return date == null ? "" : date;
        }
        return format(d);
    }

    private static String format(Date date) {
        // Labels come from elapsed milliseconds, not calendar days: an event 25 hours ago gets
        // "昨天", and one 50 hours ago gets "2天前" because 50 / 24 truncates to 2.
        long delta = System.currentTimeMillis() - date.getTime();
        if (delta < ONE_MINUTE) {
            // 包括服务器时间略快于本机的情况
            return "刚刚";
        }
        if (delta < ONE_HOUR) {
            return delta / ONE_MINUTE + "分钟前";
        }
        if (delta < ONE_DAY) {
            // Integer division truncates, so 150 minutes shows as 2小时前.
            return delta / ONE_HOUR + "小时前";
        }
        if (delta < 2 * ONE_DAY) {
            return "昨天";
        }
        if (delta < 7 * ONE_DAY) {
            return delta / ONE_DAY + "天前";
        }
        // Seven days or more shows the absolute date in the default locale and time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    /**
     * 带时分的日期串 (或毫秒时间戳串) → "yyyy-MM-dd"；解析不了时原样返回。
     */
    public static String formatHHmmToYYMMdd(String date) {
        return formatYYMMdd(date);
    }

    /**
     * 日期串 (或毫秒时间戳串) → "yyyy-MM-dd"；解析不了时原样返回。
     */
    public static String formatYYMMdd(String date) {
        Date d = parse(date);
        if (d == null) {
            return date == null ? "" : date;
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(d);
    }

    /**
     * 今天的日期 "yyyy-MM-dd"。
     */
    public static String formatCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    /**
     * 秒数 → "mm:ss"，满一小时 "HH:mm:ss"。
     */
    public static String formatDuration(long seconds) {
        // Negative input is clamped to zero, giving "00:00".
        if (seconds < 0) {
            seconds = 0;
        }
        // Example: 3725 seconds splits into 1 hour, 2 minutes and 5 seconds and prints 01:02:05;
        // 125 seconds prints 02:05.
        long hour = seconds / 3600;
        long minute = seconds % 3600 / 60;
        long second = seconds % 60;
        if (hour > 0) {
            return String.format(Locale.ROOT, "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.ROOT, "%02d:%02d", minute, second);
    }

    /**
     * 视频时长 (秒) → "mm:ss"，满一小时 "HH:mm:ss"。
     */
    public static String getDByLong(long seconds) {
        return formatDuration(seconds);
    }

    private static Date parse(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        String value = date.trim();
        // Digit-only strings are epoch timestamps: up to 10 digits are seconds and are multiplied
        // by 1000, and longer ones are milliseconds. Values too long for a long throw
        // NumberFormatException and give null.
        if (TextUtils.isDigitsOnly(value)) {
            try {
                long time = Long.parseLong(value);
                // 10 位为秒级时间戳
                return new Date(value.length() <= 10 ? time * 1000L : time);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        for (String pattern : DATE_PATTERNS) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
                // Non-lenient parsing rejects out-of-range fields such as month 13 instead of
                // rolling them into the next year.
                sdf.setLenient(false);
                return sdf.parse(value);
            } catch (ParseException ignored) {
            }
        }
        // No pattern matched; the callers then return the input string itself.
        return null;
    }
}
