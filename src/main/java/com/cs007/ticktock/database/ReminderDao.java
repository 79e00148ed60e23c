/*
 * Reads and writes reminder rows of the tab_ticktock SQLite table through a TickTockDbHelper,
 * mapping each row to and from a TickTockInfo. Every public method opens its own database handle
 * from the helper and closes it before returning, so no connection is held between calls. Queries
 * split rows by the isalive column: "1" marks reminders still waiting to fire, "0" marks finished
 * ones, and usermills gives the firing time used for ordering. scheduleNext either moves a fired
 * reminder to finished or pushes it forward to its next occurrence. In the latter case,
 * buildTimeValues keeps the stored date and time columns in step with the new usermills.
 */
package com.cs007.ticktock.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cs007.ticktock.database2.TickTockDbHelper;
import com.cs007.ticktock.model.TickTockInfo;
import com.cs007.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ReminderDao {

	/**
	 * Helper built once per DAO in the constructor; each method asks it for a fresh database and
	 * closes that database when done.
	 */
	TickTockDbHelper dbHelper;
	/**
	 * Table named in every query, insert, update and delete below.
	 */
	public final String tableName = "tab_ticktock";

	public ReminderDao(Context context) {
		dbHelper = new TickTockDbHelper(context);

	}

	/**
	 * 更新操作
	 * @param id  id
	 * @param ticktock 修改之后的实体对象
	 * @return 影响行数
	 */
	public int updateReminder(int id, TickTockInfo ticktock) {
		// The same eleven columns as insertReminder are written, so every stored field of the row
		// is replaced; _id is not among them and stays as it is.
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("title", ticktock.getTitle());
		values.put("content", ticktock.getContent());
		values.put("year", ticktock.getYear());
		values.put("month", ticktock.getMonth());
		values.put("day", ticktock.getDay());
		values.put("hour", ticktock.getHour());
		values.put("minute", ticktock.getMinute());
		values.put("type", ticktock.getType());
		values.put("iswidget", ticktock.getWidget());
		values.put("isalive", ticktock.getAlive());
		values.put("usermills", ticktock.getUserMillis());
		// Returns the number of rows changed; 0 means no row had this id.
		int effect = sqLiteDatabase.update(tableName, values, "_id = ?",
				new String[] { String.valueOf(id) });
		sqLiteDatabase.close();
		return effect;
	}

	/**
	 * 插入
	 * @param reminder 新建的实体对象
	 * @return  插入数据条目id
	 */
	public long insertReminder(TickTockInfo reminder) {
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("title", reminder.getTitle());
		values.put("content", reminder.getContent());
		values.put("year", reminder.getYear());
		values.put("month", reminder.getMonth());
		values.put("day", reminder.getDay());
		values.put("hour", reminder.getHour());
		values.put("minute", reminder.getMinute());
		values.put("type", reminder.getType());
		values.put("iswidget", reminder.getWidget());
		values.put("isalive", reminder.getAlive());
		values.put("usermills", reminder.getUserMillis());
		// SQLiteDatabase.insert reports -1 instead of throwing when the row cannot be added,
		// otherwise the new row id.
		long result = sqLiteDatabase.insert(tableName, null, values);
		sqLiteDatabase.close();
		return result;
	}

	/**
	 * 获取最近一项活动,且按时间由先到后排序
	 * @return 排序之后的最前面一项实体对象
	 */
	public TickTockInfo getNextActive() {
		// Created up front so the method returns an empty TickTockInfo, never null, when no active
		// reminder exists; callers must tell that case apart by its unset fields.
		TickTockInfo reminder = new TickTockInfo();
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		// Active rows are sorted by usermills ascending, so the first row is the earliest firing
		// time, and only that one is read.
		Cursor c = sqLiteDatabase.query(tableName, new String[] { "_id",
				"title", "content", "year", "month", "day", "hour", "minute",
				"type", "usermills", "iswidget", "isalive" },
				"isalive = ?", new String[] { "1" }, null, null,
				"usermills");
		if (c.moveToNext()) {
			reminder.setTaskId((int) c.getLong(c.getColumnIndex("_id")));
			reminder.setTitle(c.getString(c.getColumnIndex("title")));
			String content = c.getString(c.getColumnIndex("content"));
			// Null or empty content is replaced by the placeholder 无; every read method below
			// applies the same rule.
			if (TextUtils.isEmpty(content)) {
				content = "无";
			}
			reminder.setContent(content);
			reminder.setYear(c.getInt(c.getColumnIndex("year")));
			reminder.setMonth(c.getInt(c.getColumnIndex("month")));
			reminder.setDay(c.getInt(c.getColumnIndex("day")));
			reminder.setHour(c.getInt(c.getColumnIndex("hour")));
			reminder.setMinute(c.getInt(c.getColumnIndex("minute")));
			reminder.setType(c.getString(c.getColumnIndex("type")));
			reminder.setWidget(c.getString(c.getColumnIndex("iswidget")));
			reminder.setAlive(c.getString(c.getColumnIndex("isalive")));
			reminder.setUserMillis(c.getLong(c.getColumnIndex("usermills")));
		}
		c.close();
		sqLiteDatabase.close();
		return reminder;
	}

	/**
	 * 根据id查找指定的实体
	 * @param id 事件id
	 * @return 查询到的实体对象,没有结果时为null
	 */
	public TickTockInfo findById(long id) {
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();

		Cursor c = sqLiteDatabase.query(tableName, new String[] { "_id",
				"title", "content", "year", "month", "day", "hour", "minute",
				"type", "usermills", "iswidget", "isalive" },
				" _id = ?", new String[] { String.valueOf(id) }, null, null,
				null);
		TickTockInfo ticktock = new TickTockInfo();
		// Unlike the other lookups, this returns null when nothing matches, after closing the
		// cursor and the database.
		if (c == null || c.getCount() <= 0) {
			if (c != null) {
				c.close();
			}
			sqLiteDatabase.close();
			return null;
		}
		System.out.println("有结果");
		while (c.moveToNext()) {
			// The id comes from the argument, not the cursor; if several rows matched, the fields
			// of the last one would remain.
			ticktock.setTaskId((int) id);
			ticktock.setTitle(c.getString(c.getColumnIndex("title")));
			String content = c.getString(c.getColumnIndex("content"));
			if (TextUtils.isEmpty(content)) {
				content = "无";
			}
			ticktock.setContent(content);
			ticktock.setYear(c.getInt(c.getColumnIndex("year")));
			ticktock.setMonth(c.getInt(c.getColumnIndex("month")));
			ticktock.setDay(c.getInt(c.getColumnIndex("day")));
			ticktock.setHour(c.getInt(c.getColumnIndex("hour")));
			ticktock.setMinute(c.getInt(c.getColumnIndex("minute")));
			ticktock.setType(c.getString(c.getColumnIndex("type")));
			ticktock.setWidget(c.getString(c.getColumnIndex("iswidget")));
			ticktock.setAlive(c.getString(c.getColumnIndex("isalive")));
			ticktock.setUserMillis(c.getLong(c.getColumnIndex("usermills")));
		}
		c.close();
		sqLiteDatabase.close();
		return ticktock;
	}

	/**
	 * 根据标题和今天的时、分查询事件
	 * @param title 标题
	 * @param hour 时
	 * @param minute 分
	 * @return 查询到的实体对象
	 */
	public TickTockInfo findByTitleAndTime(String title, int hour, int minute) {
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		TickTockInfo reminder = new TickTockInfo();
		Calendar myCalendar = Calendar.getInstance();
		int year = myCalendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, so one is added; in March, MONTH is 2 and the query
		// uses 3.
		int month = myCalendar.get(Calendar.MONTH) + 1;
		int day = myCalendar.get(Calendar.DAY_OF_MONTH);
		// Matches only reminders dated today at the given hour and minute with exactly this title;
		// only the first match is read.
		Cursor c = sqLiteDatabase.query(tableName, new String[] { "_id",
				"title", "content", "year", "month", "day", "hour", "minute",
				"type", "usermills", "iswidget", "isalive" }, " title = ? and year = ? and month = ? and day = ? and hour = ? and minute = ?",
				new String[] { title, String.valueOf(year),
						String.valueOf(month), String.valueOf(day),
						String.valueOf(hour), String.valueOf(minute) }, null,
				null, null);
		if (c.moveToNext()) {
			reminder.setTaskId((int) c.getLong(c.getColumnIndex("_id")));
			reminder.setTitle(title);
			String content = c.getString(c.getColumnIndex("content"));
			if (TextUtils.isEmpty(content)) {
				content = "无";
			}
			reminder.setContent(content);
			// Date and time are filled from the query arguments, which equal the row's values
			// because the query matched on them.
			reminder.setYear(year);
			reminder.setMonth(month);
			reminder.setDay(day);
			reminder.setHour(hour);
			reminder.setMinute(minute);
			reminder.setType(c.getString(c.getColumnIndex("type")));
			reminder.setWidget(c.getString(c.getColumnIndex("iswidget")));
			reminder.setAlive(c.getString(c.getColumnIndex("isalive")));
			reminder.setUserMillis(c.getLong(c.getColumnIndex("usermills")));
		}
		c.close();
		sqLiteDatabase.close();
		// With no match an empty TickTockInfo is returned rather than null.
		return reminder;
	}

	/**
	 * 根据日期获取具体日期的提醒事件
	 * @param year 年
	 * @param month 月
	 * @param day 日
	 * @return 查询到的实体对象
	 */
	public List getByDate(int year, int month, int day) {
		List ticktocks = new ArrayList();
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		String OrderBy = "usermills asc";
		Cursor c = sqLiteDatabase.query(tableName, new String[] { "_id",
				"title", "content", "year", "month", "day", "hour", "minute",
				"type", "usermills", "iswidget", "isalive" },
				"year = ? and month = ? and day = ?",
				new String[] { String.valueOf(year), String.valueOf(month),
						String.valueOf(day) }, null, null, OrderBy);
		// No rows gives a one-item list holding a placeholder titled 今日无提醒 with its other fields
		// unset, so callers never get an empty list here.
		if (c == null || c.getCount() <= 0){
			TickTockInfo info = new TickTockInfo();
			info.setTitle("今日无提醒");
			ticktocks.add(info);
			if (c != null) {
				c.close();
			}
			sqLiteDatabase.close();
			return ticktocks;
		}
		while (c.moveToNext()) {
			TickTockInfo ticktock = new TickTockInfo();
			ticktock.setTaskId((int) c.getLong(c.getColumnIndex("_id")));
			ticktock.setTitle(c.getString(c.getColumnIndex("title")));
			String content = c.getString(c.getColumnIndex("content"));
			if (TextUtils.isEmpty(content)) {
				content = "无";
			}
			ticktock.setContent(content);
			// Date fields are copied from the arguments since every returned row matched them.
			ticktock.setYear(year);
			ticktock.setMonth(month);
			ticktock.setDay(day);
			ticktock.setHour(c.getInt(c.getColumnIndex("hour")));
			ticktock.setMinute(c.getInt(c.getColumnIndex("minute")));
			ticktock.setType(c.getString(c.getColumnIndex("type")));
			ticktock.setWidget(c.getString(c.getColumnIndex("iswidget")));
			ticktock.setAlive(c.getString(c.getColumnIndex("isalive")));
			ticktock.setUserMillis(c.getLong(c.getColumnIndex("usermills")));
			ticktocks.add(ticktock);
		}
		c.close();
		sqLiteDatabase.close();
		return ticktocks;
	}

	/**
	 * 根据id删除对应的事件
	 * @param id 事件id
	 */
	public void deleteById(int id) {
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		// Deleting an id that is not present changes nothing and reports nothing.
		sqLiteDatabase.delete(tableName, "_id = ?",
				new String[] { String.valueOf(id) });
		sqLiteDatabase.close();
	}

	/**
	 * 获取所有在提醒队列中的活动事件
	 * @return 按时间由先到后排序的活动事件
	 */
	public List getActive() {
		// Read-only access suffices because this only queries; the handle is still closed at the
		// end like the writable ones.
		SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
		// How you want the results sorted in the resulting Cursor
		String OrderBy = "usermills asc";
		Cursor c = sqLiteDatabase.query(tableName, new String[] { "_id",
				"title", "content", "year", "month", "day", "hour", "minute",
				"type", "usermills", "iswidget", "isalive" },
				"isalive = ?", new String[] { "1" }, null, null, OrderBy);
		List ticktocks = new ArrayList();
		while (c.moveToNext()) {
			TickTockInfo ticktock = new TickTockInfo();
			ticktock.setTaskId((int) c.getLong(c.getColumnIndex("_id")));
			ticktock.setTitle(c.getString(c.getColumnIndex("title")));
			String content = c.getString(c.getColumnIndex("content"));
			if (TextUtils.isEmpty(content)) {
				content = "无";
			}
			ticktock.setContent(content);
			ticktock.setYear(c.getInt(c.getColumnIndex("year")));
			ticktock.setMonth(c.getInt(c.getColumnIndex("month")));
			ticktock.setDay(c.getInt(c.getColumnIndex("day")));
			ticktock.setHour(c.getInt(c.getColumnIndex("hour")));
			ticktock.setMinute(c.getInt(c.getColumnIndex("minute")));
			ticktock.setType(c.getString(c.getColumnIndex("type")));
			ticktock.setWidget(c.getString(c.getColumnIndex("iswidget")));
			ticktock.setAlive(c.getString(c.getColumnIndex("isalive")));
			ticktock.setUserMillis(c.getLong(c.getColumnIndex("usermills")));
			ticktocks.add(ticktock);
		}
		c.close();
		sqLiteDatabase.close();
		return ticktocks;
	}

	/**
	 * 给事件安排好下一次提醒的时间点
	 * 
	 * @param reminder 已提醒过的事件
	 */
	public void scheduleNext(TickTockInfo reminder) {
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();

		ContentValues values = null;
		long usermills = reminder.getUserMillis();
		String type = reminder.getType();

		// Type 0 is a one-time reminder: it is only marked finished, so getActive and
		// getNextActive stop returning it and getFinished picks it up.
		if ("0".equals(type)) {
			values = new ContentValues();
			values.put("isalive", "0");
		} else if ("1".equals(type)) {
			// Daily repeat adds 86,400,000 ms; for example, usermills 1,000,000 becomes
			// 87,400,000. The weekly step below, 604,800,000 ms, still fits in an int.
			long nextTimestamp = usermills + 1000 * 60 * 60 * 24;
			values = buildTimeValues(nextTimestamp);
		} else if ("2".equals(type)) {
			long nextTimestamp = usermills + 1000 * 60 * 60 * 24 * 7;
			values = buildTimeValues(nextTimestamp);
		} else if ("3".equals(type)) {
			// The long cast is needed before the multiplication: 30 days is 2,592,000,000 ms,
			// above the int maximum of 2,147,483,647, so int arithmetic would overflow. A month is
			// taken as a fixed 30 days and a year, below, as 365 days.
			long nextTimestamp = usermills + (long) 1000 * 60 * 60 * 24 * 30;
			values = buildTimeValues(nextTimestamp);
		} else if ("4".equals(type)) {
			long nextTimestamp = usermills + (long) 1000 * 60 * 60 * 24 * 365;
			values = buildTimeValues(nextTimestamp);
		}
		// The row is chosen by getTaskId, so the reminder must carry the id it was stored under.
		sqLiteDatabase.update(tableName, values, "_id = ?",
				new String[] { String.valueOf(reminder.getTaskId()) });
		sqLiteDatabase.close();
	}

	/**
	 * Puts the new usermills together with year, month, day, hour and minute, so the date columns
	 * and the timestamp describe the same moment.
	 */
	private ContentValues buildTimeValues(long nextTimestamp) {
		ContentValues values = new ContentValues();
		values.put("usermills", nextTimestamp);

		// Expects DateUtils.formatTimestamp to yield dash-separated fields in the order year,
		// month, day, hour, minute; fewer than five parts would throw
		// ArrayIndexOutOfBoundsException. The parts are stored as strings.
		String[] dateString = DateUtils.formatTimestamp(nextTimestamp).split(
				"-");
		values.put("year", dateString[0]);
		values.put("month", dateString[1]);
		values.put("day", dateString[2]);
		values.put("hour", dateString[3]);
		values.put("minute", dateString[4]);
		return values;
	}

	/**
	 * 获取所有已结束的事件,按时间由后到先排序
	 */
	public List getFinished() {
		SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
		// How you want the results sorted in the resulting Cursor
		String OrderBy = "usermills desc";
		// Finished rows come newest first, the reverse of the order getActive uses.
		Cursor c = sqLiteDatabase.query(tableName, new String[] { "_id",
				"title", "content", "year", "month", "day", "hour", "minute",
				"type", "usermills", "iswidget", "isalive" },
				"isalive = ?", new String[] { "0" }, null, null, OrderBy);
		List ticktocks = new ArrayList();
		while (c.moveToNext()) {
			TickTockInfo ticktock = new TickTockInfo();
			ticktock.setTaskId((int) c.getLong(c.getColumnIndex("_id")));
			ticktock.setTitle(c.getString(c.getColumnIndex("title")));
			String content = c.getString(c.getColumnIndex("content"));
			if (TextUtils.isEmpty(content)) {
				content = "无";
			}
			ticktock.setContent(content);
			ticktock.setYear(c.getInt(c.getColumnIndex("year")));
			ticktock.setMonth(c.getInt(c.getColumnIndex("month")));
			ticktock.setDay(c.getInt(c.getColumnIndex("day")));
			ticktock.setHour(c.getInt(c.getColumnIndex("hour")));
			ticktock.setMinute(c.getInt(c.getColumnIndex("minute")));
			ticktock.setType(c.getString(c.getColumnIndex("type")));
			ticktock.setWidget(c.getString(c.getColumnIndex("iswidget")));
			ticktock.setAlive(c.getString(c.getColumnIndex("isalive")));
			ticktock.setUserMillis(c.getLong(c.getColumnIndex("usermills")));
			ticktocks.add(ticktock);
		}

		c.close();
		sqLiteDatabase.close();
		return ticktocks;
	}
}
