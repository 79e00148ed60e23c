/*
 * Builds reminder text for a dialog: if the reminder's local date equals today's, the text is its
 * hour and minute, otherwise a fixed no-notice message. The text passes through the shared static
 * dialogText, which each call overwrites.
 */
package com.cs007.util;

import com.cs007.ticktock.model.TickTockInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DialogTimeUtils {

	private static String dialogText;
	public static String formatDateTime(long timeMillis){
		SimpleDateFormat f = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
		// format receives a long, which DateFormat accepts as a Number of epoch milliseconds.
		return f.format(timeMillis);
	
	}
	public static String getDialogText(TickTockInfo ti){

		dialogText = formatDate(ti.getUserMillis());
		// 获取当天日期
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		String time = f.format(new Date()).trim();  //当前日期时间
		System.out.println("DataForDialog.getTimeOfMyDialog()" + time+ "-----------" + dialogText + "-----------" + time.equals(dialogText));
			// Both sides are yyyy-MM-dd strings in the default zone, so the match is by calendar
			// day.
			if (time.equals(dialogText)) {
				minutesUntil(ti.getUserMillis());
				dialogText = formatTime(ti.getUserMillis());
			} else {
				dialogText = "今天没有通知";
			}
		
		return dialogText;
	}
	public static String formatDate(long timeMillis) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timeMillis);

		return f.format(cal.getTime());
	}

	public static String formatTime(long timeMillis) {
		SimpleDateFormat f = new SimpleDateFormat("HH:mm");
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timeMillis);
		return f.format(cal.getTime());
	}
	//返回固定分钟的差别
	public static int minutesUntil(long timeMillis) {
		final long now = System.currentTimeMillis();

		long secondsFromNow = (timeMillis - now) / 1000;
		// Division truncates toward zero: 90 s ahead gives 1, 90 s past gives -1.
		return (int) (secondsFromNow / 60);
	}
}
