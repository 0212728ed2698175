/*
 * Turns date text into Date values and display strings. Every public method first goes through
 * tryParse, which tries the one given pattern or the three defaults. Each method then has its own
 * fallback for unreadable text: now, false, the text unchanged, or an empty string. newsdays and
 * newsdays2 share relative and differ only in the patterns used for dates more than a day old.
 */
package com.ixnevex.assembly.util;

import android.content.Context;
import android.text.TextUtils;

import com.ixnevex.assemblyl.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期解析与显示。未给出格式(null)时按 "yyyy-MM-dd HH:mm:ss"、"yyyy-MM-dd HH:mm"、"yyyy-MM-dd" 依次尝试。
 */
public class DateParse {

    /**
     * Longest pattern first: SimpleDateFormat.parse(String) may stop before the end of the text,
     * so trying "yyyy-MM-dd" first would accept text that has a time of day and silently drop the
     * time.
     */
    private static final String[] DEFAULT_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /**
     * @return 解析出的日期；无法解析时为当前时间
     */
    public static Date parseDate(String date, String pattern) {
        Date result = tryParse(date, pattern);
        // Unreadable text gives the current time, so callers can't tell a failed parse from "now".
        return result != null ? result : new Date();
    }

    /**
     * @return 日期是否在今年之前；无法解析时为 false
     */
    public static boolean isLastYear(String date, String pattern) {
        Date d = tryParse(date, pattern);
        if (d == null) {
            return false;
        }
        Calendar then = Calendar.getInstance();
        then.setTime(d);
        // Only the calendar year is compared, so any date in the current or a later year gives
        // false.
        return then.get(Calendar.YEAR) < Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 日期加上年、月、日、小时的偏移后按 outPattern 显示
     *
     * @return 显示文字；无法解析时原样返回
     */
    public static String getDate(int year, int month, int day, int hour, String date, String pattern, String outPattern) {
        Date d = tryParse(date, pattern);
        if (d == null) {
            return date;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        // Offsets are applied in the order year, month, day, hour, and Calendar clamps the day to
        // a shorter month: the 31st of January plus one month lands on the last day of February.
        calendar.add(Calendar.YEAR, year);
        calendar.add(Calendar.MONTH, month);
        calendar.add(Calendar.DAY_OF_MONTH, day);
        calendar.add(Calendar.HOUR_OF_DAY, hour);
        return new SimpleDateFormat(outPattern, Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * 新闻列表的时间：一分钟内"刚刚"、一小时内"N分钟前"、一天内"N小时前"，更早的今年为"MM-dd"，往年为"yyyy-MM-dd"
     *
     * @param pattern date 的格式
     */
    public static String newsdays(String date, String pattern, Context context) {
        return relative(date, pattern, context, "MM-dd", "yyyy-MM-dd");
    }

    /**
     * 评论的时间：与 newsdays 相同，但一天以前的带时刻("MM-dd HH:mm"，往年"yyyy-MM-dd HH:mm")
     *
     * @param pattern date 的格式
     */
    public static String newsdays2(String date, String pattern, Context context) {
        return relative(date, pattern, context, "MM-dd HH:mm", "yyyy-MM-dd HH:mm");
    }

    private static String relative(String date, String pattern, Context context, String thisYearPattern, String otherYearPattern) {
        Date d = tryParse(date, pattern);
        if (d == null) {
            return date == null ? "" : date;
        }
        // A positive diff is how far the date lies in the past; a future date makes it negative
        // and skips the relative wording.
        long diff = System.currentTimeMillis() - d.getTime();
        long minute = 60 * 1000L;
        if (diff >= 0 && diff < minute) {
            return context.getString(R.string.dateparse_just_now);
        } else if (diff >= 0 && diff < 60 * minute) {
            // Whole minutes rounded down: a diff of 150000 ms shows 2.
            return context.getString(R.string.dateparse_minutes_ago, diff / minute);
        } else if (diff >= 0 && diff < 24 * 60 * minute) {
            // 7,500,000 ms is 125 minutes and shows as 2 hours.
            return context.getString(R.string.dateparse_hours_ago, diff / (60 * minute));
        }
        // isLastYear parses the text again with the same pattern. Earlier years get the pattern
        // with the year; this and later years don't.
        String out = isLastYear(date, pattern) ? otherYearPattern : thisYearPattern;
        return new SimpleDateFormat(out, Locale.getDefault()).format(d);
    }

    private static Date tryParse(String date, String pattern) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        String[] patterns = pattern != null ? new String[]{pattern} : DEFAULT_PATTERNS;
        for (String p : patterns) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(p, Locale.getDefault());
                // Strict parsing rejects out-of-range fields such as month 13 instead of rolling
                // them into the next year.
                format.setLenient(false);
                // Surrounding spaces are trimmed, and the first pattern that parses wins.
                return format.parse(date.trim());
            } catch (ParseException e) {
                // 试下一个格式
            }
        }
        return null;
    }
}
