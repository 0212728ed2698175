/*
 * Turns a timestamp into short display text relative to now. A moment earlier today within the
 * last day shows as hours and minutes, other moments this year as month and day, and moments in
 * another year also show the year. format parses a full date-time string and hands its
 * milliseconds to formatRoad.
 */
package com.evterio.live.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateFormat {
	
	private final static long ONE_HOUR = 1000 * 60 * 60;
    private final static long ONE_DAY = ONE_HOUR * 24;

	public static String format(String pattern) {
		if (TextUtils.isEmpty(pattern)) {
			return "";
		}

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date startDate = dateFormat.parse(pattern);

			return formatRoad(startDate.getTime());

		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Unparseable text falls back to the current time, which formatRoad shows as the current
		// HH:mm.
		return formatRoad(System.currentTimeMillis());

	}

    public static String formatRoad(long dateTime) {
        long currentTime = System.currentTimeMillis();

        // Midnight is taken from the local day using the raw zone offset, so daylight saving is
        // ignored.
        long todayZeroPoint = (currentTime + TimeZone.getDefault().getRawOffset()) / ONE_DAY * ONE_DAY - TimeZone.getDefault().getRawOffset();
        // todayEndPoint - ONE_DAY is one millisecond before today's midnight, so the second branch
        // takes any moment before today.
        long todayEndPoint = todayZeroPoint + ONE_DAY - 1;

        if (dateTime >= todayZeroPoint && dateTime <= currentTime && currentTime - dateTime < 24 * ONE_HOUR) {
            Date date = new Date(dateTime);
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
            return dateFormat.format(date);
        } else if (dateTime <= todayEndPoint - ONE_DAY && String.format("%tY", dateTime).equals(String.format("%tY", currentTime))) {
            // An earlier day of this year; other years go on below, with the year shown.
            Date date = new Date(dateTime);
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
            return dateFormat.format(date);
        } else {
            // Reached by moments later than now and by moments in another year, e.g. a time later
            // tonight shows as MM-dd; here Calendar compares the years.
            Date date = new Date(dateTime);
            SimpleDateFormat dateFormat;
            Calendar thenDate = Calendar.getInstance();
            thenDate.setTime(date);

            Calendar today = Calendar.getInstance();
            today.setTime(new Date());

            boolean yearIsEqual = thenDate.get(Calendar.YEAR) == today.get(Calendar.YEAR);
            if (yearIsEqual) {
                dateFormat = new SimpleDateFormat("MM-dd");
            } else {
                dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            }

            return dateFormat.format(date);
        }

    }
	
}
