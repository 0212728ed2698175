/*
 * Static string helpers for paths, durations, playback rates and file sizes. Both public duration
 * formatters pass through one package-private millisToString, which splits milliseconds into
 * hours, minutes and seconds and picks a clock or text form. No state is shared between calls, and
 * each duration call builds its own US-locale number format for zero padding.
 */
package com.evterio.mediaplayer.utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * String manipulation utils
 */
public class Strings
{
    public final static String TAG = "VLC/Util/Strings";

    //  清除末尾的斜杠
    public static String stripTrailingSlash(String path) {
        // Only one trailing slash is removed, and a lone "/" is kept so a root path never becomes
        // empty; a null path throws NullPointerException.
        if (path.endsWith("/") && path.length() > 1) {
            return path.substring(0, path.length() - 1);
        }
        return path;
    }

    //  判断字符串是否以数组中任一前缀开头
    static boolean StartsWith(String str[], String location){
        for (String s : str)
            if (location.startsWith(s))
                return true;
        return false;
    }

    //  毫秒转时间字符串（h:mm:ss 或 m:ss）
    public static String millisToString(long millis) {
        return millisToString(millis, false);
    }

    //  毫秒转文字时长（如 1h05min、5min、30s）
    public static String millisToText(long millis) {
        return millisToString(millis, true);
    }

    //  毫秒转多少小时/多少分钟
    static String millisToString(long millis, boolean text) {
        // The sign is saved and the magnitude formatted, so -61000 gives "-1:01"; any sub-second
        // remainder is dropped by the integer division.
        boolean negative = millis < 0;
        millis = java.lang.Math.abs(millis);

        millis /= 1000;
        int sec = (int) (millis % 60);
        millis /= 60;
        int min = (int) (millis % 60);
        millis /= 60;
        int hours = (int) millis;

        String time;
        DecimalFormat format = (DecimalFormat)
                NumberFormat.getInstance(Locale.US);
        format.applyPattern("00");
        if (text) {
            // After the last division millis holds the hour count, so the hour form appears only
            // from one hour up; e.g. 3,930,000 ms gives "1h05min" here and "1:05:30" in the clock
            // branch.
            if (millis > 0)
                time = (negative ? "-" : "") + hours + "h" + format.format(min) + "min";
            else if (min > 0)
                time = (negative ? "-" : "") + min + "min";
            else
                time = (negative ? "-" : "") + sec + "s";
        }
        else {
            if (millis > 0)
                time = (negative ? "-" : "") + hours + ":" + format.format(min)
                        + ":" + format.format(sec);
            else
                time = (negative ? "-" : "") + min + ":" + format.format(sec);
        }
        return time;
    }

    /**
     * Checks if string equality, taking nulls in account
     * @param a first object to compare
     * @param b second object to compare
     * @return true if equal, else false
     */
    public static boolean nullEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Convert float to a readable value for rate
     * @param rate the given value
     * @return readable string in the format [xx.xx]x
     */
    public static String formatRateString(float rate) {
        return String.format(Locale.US, "%.2fx", rate);
    }

    // 获得易读的文件大小
    public static String readableFileSize(long size) {
        // Zero and negative sizes return "0" early, which also keeps log10 away from non-positive
        // input.
        if(size <= 0) return "0";
        final String[] units = new String[]{"B", "kB", "MB", "GB", "TB"};
        // The unit index is the floor of the size's base-1024 logarithm; e.g. 1,572,864 gives
        // index 2 and prints as "1.5 MB".
        int unitIndex = (int) (Math.log10(size) / Math.log10(1024));
        DecimalFormat dec = new DecimalFormat("#,##0.#");
        return dec.format(size / Math.pow(1024, unitIndex)) + " " + units[unitIndex];
    }

    // 获得名称
    public static String getName(String path){
        if(path == null) return "";
        int idx = path.lastIndexOf('/');
        if(idx > -1) path = path.substring(idx + 1);
        return path;
    }
}
