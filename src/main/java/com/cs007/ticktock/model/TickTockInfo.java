/*
 * Plain holder for one reminder, with a getter and setter per field and no logic of its own;
 * AlarmReceiver, MyNotification and the tests read reminders returned by ReminderDao through these
 * getters.
 */
package com.cs007.ticktock.model;

/**
 * One reminder, a row of tab_ticktock: its time both as year to minute and as userMillis, its
 * repeat type ("0" once to "4" yearly) and whether it is still active (alive "1").
 */
public class TickTockInfo {

    /**
     * Passed as "edit_id" by HomeItemClickListener and used by AlarmScheduler as the alarm's
     * request code, so it must identify a single reminder.
     */
    private int taskId;
    private String title;
    private String content;
    private int year;
    /**
     * One-based: a reminder saved for June and then moved on by one month reads back as 7.
     */
    private int month;
    private int day;
    /**
     * 24-hour clock: a 10:00 reminder moved on by one hour reads back as 11.
     */
    private int hour;
    private int minute;
    /**
     * AlarmReceiver compares this with "0" to tell a one-time reminder from a repeating one; the
     * tests save "1" for a daily reminder.
     */
    private String type;
    private String widget;
    private String alive;
    /**
     * Wall-clock milliseconds handed to AlarmManager as an RTC_WAKEUP trigger; it must name the
     * same moment as year to minute, as the daily-reminder test checks.
     */
    private long userMillis;

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWidget() {
        return widget;
    }

    public void setWidget(String widget) {
        this.widget = widget;
    }

    public String getAlive() {
        return alive;
    }

    public void setAlive(String alive) {
        this.alive = alive;
    }

    public long getUserMillis() {
        return userMillis;
    }

    public void setUserMillis(long userMillis) {
        this.userMillis = userMillis;
    }
}
