/*
 * Checks ReminderDao against a real SQLite database from Robolectric. reminder builds a
 * TickTockInfo whose date fields are split out from a millisecond time. It is public so the screen
 * helpers can save rows the same way. Times are cut to whole minutes, so stored milliseconds agree
 * with the minute fields. Tests cover a full round trip, how active and finished lists are
 * ordered, lookup by date and by title and time, and how scheduleNext finishes one-time reminders
 * or moves repeating ones on by their period.
 */
package com.cs007.ticktock.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import com.cs007.ticktock.model.TickTockInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReminderDaoTest {

    /**
     * One day is 86,400,000 ms.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Each test instance gets its own DAO over the application Robolectric sets up for that test.
     */
    private final ReminderDao dao = new ReminderDao(RuntimeEnvironment.getApplication());

    /**
     * The month is stored starting from 1, the content is the title plus " content", and alive is
     * "1". For example, 2029-01-03 07:05 gives year 2029, month 1, day 3, hour 7 and minute 5. The
     * widget field is not set.
     */
    public static TickTockInfo reminder(String title, long millis, String type) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(millis);
        TickTockInfo info = new TickTockInfo();
        info.setTitle(title);
        info.setContent(title + " content");
        info.setYear(time.get(Calendar.YEAR));
        info.setMonth(time.get(Calendar.MONTH) + 1);
        info.setDay(time.get(Calendar.DAY_OF_MONTH));
        info.setHour(time.get(Calendar.HOUR_OF_DAY));
        info.setMinute(time.get(Calendar.MINUTE));
        info.setUserMillis(millis);
        info.setType(type);
        info.setAlive("1");
        return info;
    }

    private int insert(String title, long millis, String type) {
        return (int) dao.insertReminder(reminder(title, millis, type));
    }

    private static List<String> titles(List<TickTockInfo> reminders) {
        List<String> titles = new ArrayList<String>();
        for (TickTockInfo reminder : reminders) {
            titles.add(reminder.getTitle());
        }
        return titles;
    }

    private static long minute(long millis) {
        // This cuts the time down to a whole minute: 125,000 ms becomes 120,000 ms.
        return millis - millis % 60000;
    }

    @Test
    public void insertedReminderReadsBackWhole() {
        long millis = minute(System.currentTimeMillis()) + 3 * DAY;
        TickTockInfo saved = reminder("dentist", millis, "2");
        // reminder leaves the widget field unset, so it is set here to be part of the round trip.
        saved.setWidget("0");
        int id = (int) dao.insertReminder(saved);

        TickTockInfo read = dao.findById(id);
        assertEquals(id, read.getTaskId());
        for (TickTockInfo info : new TickTockInfo[] {saved, read}) {
            // Only the stored row has an id, so both get it before their descriptions are
            // compared.
            info.setTaskId(id);
        }
        assertEquals(describe(saved), describe(read));
        // No row exists at the next id, and findById returns null for it.
        assertNull(dao.findById(id + 1));
    }

    private static String describe(TickTockInfo r) {
        return r.getTaskId() + r.getTitle() + r.getContent() + r.getYear() + "-" + r.getMonth() + "-"
                + r.getDay() + " " + r.getHour() + ":" + r.getMinute() + " " + r.getType()
                + r.getWidget() + r.getAlive() + r.getUserMillis();
    }

    @Test
    public void activeIsEarliestFirstAndFinishedNewestFirst() {
        long now = minute(System.currentTimeMillis());
        insert("later", now + 2 * DAY, "0");
        insert("sooner", now + DAY, "0");
        int old = insert("old", now - 2 * DAY, "0");
        int older = insert("older", now - 3 * DAY, "0");
        // Both past one-time reminders are finished by scheduleNext. The two future ones stay
        // active.
        dao.scheduleNext(dao.findById(older));
        dao.scheduleNext(dao.findById(old));

        // Active reminders come earliest first and finished ones newest first, whatever order they
        // were inserted in.
        assertEquals(List.of("sooner", "later"), titles(dao.getActive()));
        assertEquals(List.of("old", "older"), titles(dao.getFinished()));
        assertEquals("sooner", dao.getNextActive().getTitle());
    }

    @Test
    public void byDateListsThatDayOrSaysThereIsNone() {
        Calendar day = Calendar.getInstance();
        day.set(2030, Calendar.MARCH, 5, 9, 30, 0);
        // Evening is inserted before morning, so the expected order shows sorting by time, not by
        // insertion.
        long morning = minute(day.getTimeInMillis());
        insert("evening", morning + 10 * 3600000L, "0");
        insert("morning", morning, "0");
        insert("next day", morning + DAY, "0");

        assertEquals(List.of("morning", "evening"), titles(dao.getByDate(2030, 3, 5)));
        // The readable database is opened before the empty-day lookup. After the lookup it must be
        // closed.
        SQLiteDatabase db = dao.dbHelper.getReadableDatabase();
        List<TickTockInfo> none = dao.getByDate(2030, 3, 7);
        // A day with no reminders gives one placeholder entry with hour 0 instead of an empty
        // list.
        assertEquals(List.of("今日无提醒"), titles(none));
        assertEquals(0, none.get(0).getHour());
        assertFalse(db.isOpen());
    }

    @Test
    public void titleAndTimeFindTodaysReminderOnly() {
        long now = minute(System.currentTimeMillis());
        int today = insert("call", now, "0");
        insert("call", now + DAY, "0");
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(now);
        int hour = time.get(Calendar.HOUR_OF_DAY);
        int minute = time.get(Calendar.MINUTE);

        assertEquals(today, dao.findByTitleAndTime("call", hour, minute).getTaskId());
        // (hour + 1) % 24 wraps 23 to 0. A lookup that fails returns an info with a null title,
        // not null.
        assertNull(dao.findByTitleAndTime("call", (hour + 1) % 24, minute).getTitle());
    }

    @Test
    public void oneTimeReminderFinishesAndKeepsItsTime() {
        // The time is one minute in the past. scheduleNext marks the reminder finished with alive
        // "0" and leaves its time unchanged.
        long millis = minute(System.currentTimeMillis()) - 60000;
        int id = insert("once", millis, "0");
        dao.scheduleNext(dao.findById(id));

        TickTockInfo done = dao.findById(id);
        assertEquals("0", done.getAlive());
        assertEquals(millis, done.getUserMillis());
    }

    @Test
    public void repeatingRemindersMoveOnByTheirPeriod() {
        String[] types = {"1", "2", "3", "4"};
        // Types 1 to 4 step by 1, 7, 30 and 365 days. From 2029-01-03, 30 days on is February 2,
        // and 365 days on is 2030-01-03.
        long[] days = {1, 7, 30, 365};
        Calendar start = Calendar.getInstance();
        start.set(2029, Calendar.JANUARY, 3, 7, 5, 0);
        long millis = minute(start.getTimeInMillis());
        for (int i = 0; i < types.length; i++) {
            int id = insert("repeat " + types[i], millis, types[i]);
            dao.scheduleNext(dao.findById(id));

            TickTockInfo next = dao.findById(id);
            long expected = millis + days[i] * DAY;
            assertEquals(expected, next.getUserMillis());
            assertEquals("1", next.getAlive());
            // A reminder built at the expected time gives the date fields the stored row must now
            // hold.
            TickTockInfo fields = reminder("", expected, types[i]);
            assertEquals(fields.getYear() + "-" + fields.getMonth() + "-" + fields.getDay() + " "
                            + fields.getHour() + ":" + fields.getMinute(),
                    next.getYear() + "-" + next.getMonth() + "-" + next.getDay() + " "
                            + next.getHour() + ":" + next.getMinute());
            // Each moved reminder lands on its own day, so that day lists only it.
            assertEquals(List.of("repeat " + types[i]), titles(
                    dao.getByDate(fields.getYear(), fields.getMonth(), fields.getDay())));
        }
    }
}
