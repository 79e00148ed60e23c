/*
 * Converts between epoch milliseconds and local-time strings in a dash-separated year-to-second
 * pattern, gives the millisecond gap between two such strings, formats a year-month-day date and
 * names its weekday in Chinese. Each call builds its own formatter in the default time zone.
 */
package com.cs007.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtils {
	
	/**
	 * 
	 *  timestamp --> long
	 */
	public static long parseTimestamp(String time) throws ParseException {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		// Parsing uses the default zone and lenient fields; text that does not fit the pattern
		// throws ParseException.
		Date date = f.parse(time);
		return date.getTime();
	}

	/**
	 * timestamp1 - timestamp2 = timeIntervel
	 */
	public static long diffMillis(String timestamp1, String timestamp2)
			throws ParseException {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		Date date1 = f.parse(timestamp1);
		Date date2 = f.parse(timestamp2);
		// Positive when timestamp1 is later; two stamps a minute apart give 60000.
		long timeDiff = date1.getTime() - date2.getTime();
		return timeDiff;
	}

	// long --> timestamp
	public static String formatTimestamp(long timeMillis) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timeMillis);

		return f.format(cal.getTime());
	}
	/**
	 * 转换成日期 2012-10-10
	 */
	public String formatDate(long timeMillis){
		Date date = new Date(timeMillis);
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(date);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(gc.getTime());
	}
	

	/**
	 * string年 月 日，转化成week 
	 * 
	 */
	public String getWeekday(String date) {
		String weekday="";
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(formatter.parse(date));		//"2007-09-24"
		} catch (Exception e) {
			e.printStackTrace();
			// A date that does not parse has no weekday.
			return weekday;
		}
		// DAY_OF_WEEK holds one value, so exactly one of these seven checks appends a label, such
		// as 周一 for a Monday.
		if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
			weekday = weekday + "周日";
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
			weekday = weekday + "周一";
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
			weekday = weekday + "周二";
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
			weekday = weekday + "周三";
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
			weekday = weekday + "周四";
		}

		if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
			weekday = weekday + "周五";
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
			weekday = weekday + "周六";
		}

		return weekday;
	}

}
