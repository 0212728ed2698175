/*
 * Date helpers built on Calendar and SimpleDateFormat. The week methods parse a text date, step
 * back to that week's Monday and, where needed, go six days on to Sunday. The rest list the days
 * between two dates, format today shifted back some days, or turn milliseconds into a digit-only
 * clock string. Each call builds its own Calendar and formatter, so calls share no state.
 */
package com.evterio.live.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarUtils {
	private CalendarUtils() {
	}

	/**
	 * 获取date所在周的起始和结束日期，默认周一为起始，以"_"连接
	 */
	public static String getFirstAndLastOfWeek(String date,String format,String dateFormat) {
		try {
			Calendar calendar = Calendar.getInstance();
			Date currentDate = new SimpleDateFormat(format).parse(date);
			calendar.setTime(currentDate);
			// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so 2 minus it moves back to
			// Monday, e.g. Wednesday 4 gives -2. Sunday would give +1, the next Monday, so it
			// takes a fixed -6 instead, which keeps Sunday as the last day of its week.
			int weekFirstDay = (Calendar.SUNDAY == calendar.get(Calendar.DAY_OF_WEEK))?(-6):(2 - calendar.get(Calendar.DAY_OF_WEEK));
			calendar.add(Calendar.DATE, weekFirstDay);
			String firstDay = new SimpleDateFormat(dateFormat).format(calendar.getTime());
			calendar.add(Calendar.DATE, 6);
			String lastDay = new SimpleDateFormat(dateFormat).format(calendar.getTime());
			return firstDay+"_"+lastDay;
		} catch (ParseException e) {
		}
		// A parse failure gives an empty string, while the Date versions below fall back to the
		// current time.
		return "";
	}

	/**
	 * 获取当前的时间
	 */
	public static String getCurrentTimeText(String format){
		String curDate = new SimpleDateFormat(format).format(new Date());
		return curDate == null ? "" : curDate;
	}

	/**
	 * 获取date所在周的周一日期
	 */
	public static Date getFirstOfWeek(String date,String format){
		try {
			Calendar calendar = Calendar.getInstance();
			Date currentDate = new SimpleDateFormat(format).parse(date);
			calendar.setTime(currentDate);
			int weekFirstDay = (Calendar.SUNDAY == calendar.get(Calendar.DAY_OF_WEEK))?(-6):(2 - calendar.get(Calendar.DAY_OF_WEEK));
			calendar.add(Calendar.DATE, weekFirstDay);
			// The parsed time of day is kept, so the result is that Monday at the parsed hour, not
			// at midnight.
			return calendar.getTime();
		} catch (ParseException e) {
		}
		return new Date();
	}

	/**
	 * 获取date所在周的最后一天 日期
	 */
	public static Date getLastOfWeek(String date,String format) {
		try {
			Calendar calendar = Calendar.getInstance();
			Date currentDate = new SimpleDateFormat(format).parse(date);
			calendar.setTime(currentDate);
			int weekFirstDay = (Calendar.SUNDAY == calendar.get(Calendar.DAY_OF_WEEK))?(-6):(2 - calendar.get(Calendar.DAY_OF_WEEK));
			calendar.add(Calendar.DATE, weekFirstDay);
			calendar.add(Calendar.DATE, 6);
			return calendar.getTime();
		} catch (ParseException e) {
		}
		return new Date();
	}
	/**
	 * 获取两个日期之间的所有日期
	 */
	public static List<Date> findDates(Date dBegin, Date dEnd)  
	{  
	    List<Date> lDate = new ArrayList<Date>();  	    
	    // dBegin is always the first entry, so if dEnd is not after it the list holds only dBegin.
	    // Otherwise one-day steps are added while dEnd is still after the current step, so the
	    // last entry is the first step that reaches or passes dEnd.
	    lDate.add(dBegin);
	    Calendar calBegin = Calendar.getInstance();  
	    // 使用给定的 Date 设置此 Calendar 的时间    
	    calBegin.setTime(dBegin);  
	    Calendar calEnd = Calendar.getInstance();  
	    // 使用给定的 Date 设置此 Calendar 的时间    
	    calEnd.setTime(dEnd);  
	    // 测试此日期是否在指定日期之后    
	    while (dEnd.after(calBegin.getTime()))  
	    {  
	      // 根据日历的规则，为给定的日历字段添加或减去指定的时间量    
	      calBegin.add(Calendar.DATE, 1);  
	      lDate.add(calBegin.getTime());  
	    }  
	    return lDate;  
	} 

	/**
	 * Formats the current moment moved back iDate days, e.g. 1 gives yesterday at this time; a
	 * negative value moves forward.
	 */
	public static String forwardDay(int iDate, String format) {
		// 创建实例对象；
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
		Date date = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		if (iDate != 0) {
			calendar.add(Calendar.DAY_OF_MONTH, -iDate);
		}
		return simpleDateFormat.format(calendar.getTime());
	}

	public static List<String> forwardMoreday(int iDate, String format) {
		List<String> daysList = new ArrayList<String>();
		// 创建实例对象；
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
		// Counts iDate down to 0, so the list holds iDate + 1 entries from oldest to today, e.g. 2
		// gives two days ago, yesterday and today; a negative iDate gives an empty list.
		while (iDate >= 0) {
			Date date = new Date();
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			if (iDate != 0) {
				calendar.add(Calendar.DAY_OF_MONTH, -iDate);
			}
			daysList.add(simpleDateFormat.format(calendar.getTime()));
			iDate--;
		}

		return daysList;
	}
	
	/*
	 * 毫秒转化时分秒
	 */
	public static String formTime(long s){
		StringBuilder timeStr = new StringBuilder();
		// Leftover milliseconds are dropped. For example 3725000 ms is 3725 s, which gives hour 1,
		// minute 2, second 5 and the text "010205" with no separators; for 65000 ms the hour is 0
		// and is left out, giving "0105".
		long allSecond = s/1000;
		long second = allSecond % 3600 % 60;
		long minute = allSecond % 3600 / 60;
		long hour = allSecond / 3600;
		if(hour != 0){
			if(hour <= 9 ){
				timeStr.append("0");
				timeStr.append(hour);
			} else {
				timeStr.append(hour);
			}
		}		
		if(minute <= 9){
			timeStr.append("0");
			timeStr.append(minute);
		}else{
			timeStr.append(minute);
		}
		if(second <= 9){
			timeStr.append("0");
			timeStr.append(second);
		}else{
			timeStr.append(second);
		}
		return timeStr.toString();
	}

}
