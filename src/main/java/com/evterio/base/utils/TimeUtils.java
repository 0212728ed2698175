/*
 * Converts clock strings, timestamps and durations for program schedules. parseTime is the shared
 * reader behind formatTimeTwo and getTimeInMillis. It accepts digit-only epoch values, full dates
 * with minutes or seconds, and a bare clock time, which it places on today through clockToMill.
 * getTimeInMillis compares the parsed start and end with the current time to yield one of the
 * status constants.
 */
package com.evterio.base.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * 节目状态：未开始
     */
    private static final int STATUS_NOT_START = 0;
    /**
     * 节目状态：直播中
     */
    private static final int STATUS_LIVING = 1;
    /**
     * 节目状态：已结束 (可回看)
     */
    private static final int STATUS_END = 2;

    /**
     * The seconds pattern is tried first because parsing accepts a matching prefix; otherwise the
     * minutes pattern would read a full timestamp and lose its seconds.
     */
    private static final String[] DATE_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"};

    /**
     * 钟点 "HH:mm:ss" 或 "HH:mm" → 当天零点起的毫秒数，如 "14:30:05" → 52205000；
     * 已是纯数字时视为毫秒数原样返回；格式不对返回 0。
     */
    public static long clockToMill(String clock) {
        if (TextUtils.isEmpty(clock)) {
            return 0;
        }
        String value = clock.trim();
        try {
            // Digit-only input is already milliseconds and is returned without conversion.
            if (TextUtils.isDigitsOnly(value)) {
                return Long.parseLong(value);
            }
            // Missing parts count as zero, so "08:15" gives (8*60+15)*60*1000 = 29700000. Anything
            // non-numeric, including an empty first part as in ":30", throws and returns 0.
            String[] parts = value.split(":");
            long hour = Long.parseLong(parts[0].trim());
            long minute = parts.length > 1 ? Long.parseLong(parts[1].trim()) : 0;
            long second = parts.length > 2 ? Long.parseLong(parts[2].trim()) : 0;
            // Fields are not range-checked: "25:00" gives 90000000, more than one day.
            return ((hour * 60 + minute) * 60 + second) * 1000;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 毫秒时间戳 → "yyyy-MM-dd HH:mm"。
     */
    public static String longToString(long time) {
        // Renders in the default locale and time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /**
     * 时长 (毫秒) → "mm:ss"。
     */
    public static String longToStringMin(long duration) {
        long totalSeconds = Math.max(duration, 0) / 1000;
        // Minutes are not wrapped into hours: 3725000 ms gives "62:05".
        return String.format(Locale.ROOT, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    /**
     * 时长 (毫秒) → "mm:ss"，满一小时 "HH:mm:ss"。
     */
    public static String formatTime(long duration) {
        // Negative durations clamp to zero. Example: 3725000 ms is 3725 seconds and prints
        // 01:02:05, while 65000 ms prints 01:05.
        long totalSeconds = Math.max(duration, 0) / 1000;
        long hour = totalSeconds / 3600;
        long minute = totalSeconds % 3600 / 60;
        long second = totalSeconds % 60;
        if (hour > 0) {
            return String.format(Locale.ROOT, "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.ROOT, "%02d:%02d", minute, second);
    }

    /**
     * 节目开始时间 → 节目单上显示的 "HH:mm"；解析不了时原样返回。
     */
    public static String formatTimeTwo(String time) {
        Date date = parseTime(time);
        if (date == null) {
            // Null becomes "", and any other unreadable text is returned unchanged.
            return time == null ? "" : time;
        }
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
    }

    /**
     * 当前时间毫秒数。
     */
    public static long getCurrentTimeForLong() {
        return System.currentTimeMillis();
    }

    /**
     * 以当前时间判断节目状态：未到开始为 0，开始与结束之间为 1 (直播中)，已过结束为 2。
     * 时间解析不了时按已结束处理。
     */
    public static int getTimeInMillis(String startTime, String endTime) {
        Date start = parseTime(startTime);
        Date end = parseTime(endTime);
        // If the start or end time cannot be parsed, the program is put in the ended state rather
        // than an exception being thrown.
        if (start == null || end == null) {
            return STATUS_END;
        }
        long now = System.currentTimeMillis();
        // The start is inclusive and the end exclusive, so at exactly the end time the status is
        // already 2.
        if (now < start.getTime()) {
            return STATUS_NOT_START;
        }
        if (now < end.getTime()) {
            return STATUS_LIVING;
        }
        return STATUS_END;
    }

    /**
     * 支持秒或毫秒时间戳串、"yyyy-MM-dd HH:mm(:ss)"、以及当天的 "HH:mm(:ss)"。
     */
    private static Date parseTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        String value = time.trim();
        if (TextUtils.isDigitsOnly(value)) {
            try {
                long t = Long.parseLong(value);
                // Up to 10 digits are seconds and are scaled by 1000; longer values are
                // milliseconds.
                return new Date(value.length() <= 10 ? t * 1000L : t);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        for (String pattern : DATE_PATTERNS) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
                sdf.setLenient(false);
                return sdf.parse(value);
            } catch (ParseException ignored) {
            }
        }
        // Clock-only values are offset from today's midnight in the default time zone, so "25:00"
        // lands at 01:00 tomorrow.
        if (value.contains(":")) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            long mill = clockToMill(value);
            // clockToMill returns 0 both for midnight and for failure, so 0 is accepted only when
            // the text starts with "00", as in "00:00".
            if (mill > 0 || value.startsWith("00")) {
                return new Date(calendar.getTimeInMillis() + mill);
            }
        }
        return null;
    }
}
