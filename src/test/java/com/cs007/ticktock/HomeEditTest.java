package com.cs007.ticktock;

import static com.cs007.ticktock.Screens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.os.Vibrator;
import android.widget.ListView;
import android.widget.TextView;

import com.cs007.ticktock.database.ReminderDao;
import com.cs007.ticktock.model.TickTockInfo;
import com.cs007.ticktock.ui.PickerDriver;
import com.cs007.util.DateUtils;

import java.io.File;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeEditTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ReminderDao dao = new ReminderDao(app);
    private final ShadowAlarmManager alarms =
            shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    private static Calendar tomorrowAt(int hour) {
        // Exactly one day ahead, then set to the given hour with minute zero. Called at 23:50 on
        // the 31st of a month, tomorrowAt(9) gives 9:00 on the 1st of the next month.
        Calendar time = minutesFromNow(24 * 60);
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, 0);
        return time;
    }

    @Test
    public void savedRemindersShowWithTheirDayHeaders() throws Exception {
        // At 23:59 one minute from now is 0:00 on the next day, so a reminder meant for "today"
        // would fall tomorrow. The loop waits a second at a time until midnight has passed.
        while (minutesFromNow(1).get(Calendar.HOUR_OF_DAY) == 0
                && minutesFromNow(1).get(Calendar.MINUTE) == 0) {
            Thread.sleep(1000); // no minute later today is left: wait for tomorrow
        }
        ActivityController<HomeActivity> controller = home();
        HomeActivity home = controller.get();
        Calendar tomorrow = tomorrowAt(9);
        Calendar today = minutesFromNow(1);
        // Tomorrow's reminder is added first, yet the rows below expect today's at position 0, so
        // the list is ordered by time rather than by insertion.
        addReminder(home, "明天开会", "", tomorrow);
        addReminder(home, "买菜", "土豆", today);
        // The list is expected to refresh only on resume, so the added reminders appear after a
        // pause and resume.
        controller.pause().resume();

        assertEquals(2, ((ListView) home.findViewById(R.id.lv_list_all)).getCount());
        // Each row gives an unpadded month-day header, the weekday from DateUtils, the "今日" marker
        // only for today, the time as hour:minute with the minute padded (9:05 reads "9:05"), the
        // title and the content. An empty content shows as "无".
        String[] todayRow = {(today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DAY_OF_MONTH),
                new DateUtils().getWeekday(today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1)
                        + "-" + today.get(Calendar.DAY_OF_MONTH)),
                "今日", String.format("%d:%02d", today.get(Calendar.HOUR_OF_DAY), today.get(Calendar.MINUTE)), "买菜", "土豆"};
        String[] tomorrowRow = {(tomorrow.get(Calendar.MONTH) + 1) + "-" + tomorrow.get(Calendar.DAY_OF_MONTH),
                new DateUtils().getWeekday(tomorrow.get(Calendar.YEAR) + "-"
                        + (tomorrow.get(Calendar.MONTH) + 1) + "-" + tomorrow.get(Calendar.DAY_OF_MONTH)),
                "", "9:00", "明天开会", "无"};
        assertArrayEquals(todayRow, rowTexts(home, 0));
        assertArrayEquals(tomorrowRow, rowTexts(home, 1));

        List<ShadowAlarmManager.ScheduledAlarm> set = alarms.getScheduledAlarms();
        assertEquals(2, set.size());
        // Comparing the sum of both trigger times keeps the check independent of the order in
        // which the shadow lists the alarms.
        assertEquals(tomorrow.getTimeInMillis() + today.getTimeInMillis(),
                set.get(0).getTriggerAtMs() + set.get(1).getTriggerAtMs());
    }

    private static String[] rowTexts(HomeActivity home, int position) {
        View row = row(home, position);
        return new String[] {text(row, R.id.tv_month), text(row, R.id.tv_week), text(row, R.id.tv_today),
                text(row, R.id.tv_time), text(row, R.id.tv_title_content), text(row, R.id.tv_content)};
    }

    @Test
    public void emptyTitleIsRefusedWithShakeToastAndVibration() {
        // An intent without "edit_id" opens the screen for a new reminder.
        EditActivity edit = edit(new Intent(app, EditActivity.class));
        TextView title = edit.findViewById(R.id.et_edit_title);
        // A title of only spaces counts as empty.
        title.setText("  ");
        click(edit, "保存");

        assertEquals("请输入标题！", ShadowToast.getTextOfLatestToast());
        // A set animation shows that the shake was started on the title field.
        assertNotNull(title.getAnimation());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertFalse(edit.isFinishing());
        assertTrue(dao.getActive().isEmpty());
    }

    @Test
    public void timeNotLaterThanNowIsRefused() {
        // With the pickers left at their initial time, which is not later than now, a title alone
        // is refused. No row is written and no alarm is set.
        EditActivity edit = edit(new Intent(app, EditActivity.class));
        ((TextView) edit.findViewById(R.id.et_edit_title)).setText("太早");
        click(edit, "保存");
        assertEquals("无效的时间，请重置", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertTrue(dao.getActive().isEmpty());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void tappedRowOpensFilledAndSavesItsChanges() throws Exception {
        Calendar time = tomorrowAt(10);
        int id = saved("开会", time, "1");
        ActivityController<HomeActivity> controller = home();
        HomeActivity home = controller.get();
        ListView list = home.findViewById(R.id.lv_list_all);
        // A click on row 0 goes to HomeItemClickListener, which sends the row's task id as
        // "edit_id"; nextActivity() returns that intent.
        list.performItemClick(row(home, 0), 0, 0);

        EditActivity edit = edit(nextActivity());
        assertEquals(id, edit.editId);
        assertEquals("编辑事项", text(edit.getWindow().getDecorView(), R.id.tv_edit_title));
        TextView title = edit.findViewById(R.id.et_edit_title);
        assertEquals("开会", title.getText().toString());
        assertEquals("开会 content", text(edit.getWindow().getDecorView(), R.id.et_edit_content));
        // Type "1" must open with the everyday radio button checked.
        assertEquals(R.id.rb_everyday, ((RadioGroup) edit.findViewById(R.id.rg_edit_select)).getCheckedRadioButtonId());

        title.setText("改期开会");
        // Moves 10:00 to 11:00. Saving sets the alarm again under the same request code, so
        // exactly one alarm remains, at the new time.
        time.add(Calendar.HOUR_OF_DAY, 1);
        pickTime(edit, time);
        click(edit, "保存");
        assertTrue(edit.isFinishing());
        assertEquals(11, dao.findById(id).getHour());
        List<ShadowAlarmManager.ScheduledAlarm> set = alarms.getScheduledAlarms();
        assertEquals(1, set.size());
        assertEquals(time.getTimeInMillis(), set.get(0).getTriggerAtMs());

        // The changed title shows only after a resume reloads the list.
        controller.pause().resume();
        assertEquals("改期开会", text(row(home, 0), R.id.tv_title_content));
    }

    @Test
    public void rowAndEditScreenDeleteTheReminderAndItsAlarm() {
        int first = saved("早会", tomorrowAt(9), "0");
        int second = saved("晚会", tomorrowAt(19), "0");
        ActivityController<HomeActivity> controller = home();
        HomeActivity home = controller.get();
        ListView list = home.findViewById(R.id.lv_list_all);

        // The row's delete icon updates the list at once, before any resume. It removes the first
        // reminder's row and its alarm, leaving the other alarm.
        row(home, 0).findViewById(R.id.iv_item_del).performClick();
        assertEquals(1, list.getCount());
        assertNull(dao.findById(first));
        assertEquals(1, alarms.getScheduledAlarms().size());
        controller.pause().resume();
        assertEquals(1, list.getCount());
        assertEquals("晚会", text(row(home, 0), R.id.tv_title_content));

        list.performItemClick(row(home, 0), 0, 0);
        EditActivity edit = edit(nextActivity());
        edit.findViewById(R.id.iv_edit_delete).performClick();
        assertTrue(edit.isFinishing());
        assertNull(dao.findById(second));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // The edit screen's delete is expected as the second broadcast sent in this test.
        assertEquals("com.cs007.ticktock.deleteNewTodayTask",
                shadowOf(app).getBroadcastIntents().get(1).getAction());
        controller.pause().resume();
        assertEquals(0, list.getCount());
    }

    @Test
    public void menuIconSwitchesToTheFinishedListAndBack() {
        saved("进行中", tomorrowAt(9), "0");
        // Saved an hour ago as one-time, so scheduleNext moves it to the finished list.
        int old = saved("已完成", minutesFromNow(-60), "0");
        dao.scheduleNext(dao.findById(old));
        HomeActivity home = home().get();
        ImageView menu = home.findViewById(R.id.iv_menu);

        String[] states = {"提醒我", "我知道了", "提醒我"};
        String[] titles = {"进行中", "已完成", "进行中"};
        int[] icons = {R.drawable.history_icon, R.drawable.toward_icon, R.drawable.history_icon};
        // Step 0 is the initial active list with homeState 0. Step 1, after one click, is the
        // finished list with homeState 1. Step 2 returns to the active list, so i % 2 gives the
        // expected homeState.
        for (int i = 0; i < states.length; i++) {
            if (i > 0) {
                menu.performClick();
            }
            assertEquals(i % 2, app.getSharedPreferences("config", 0).getInt("homeState", 0));
            assertEquals(states[i], text(home.getWindow().getDecorView(), R.id.cn_text));
            assertEquals(icons[i], shadowOf(menu.getBackground()).getCreatedFromResId());
            assertEquals(titles[i], text(row(home, 0), R.id.tv_title_content));
        }
    }

    /** The gallery's part: answers the picked image's file path. */
    public static class Gallery extends ContentProvider {
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {path});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void pickedTitlePictureIsStoredAndShownAgain() {
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        // Points to a real PNG so that the picked image can be decoded.
        Gallery.path = new File("src/main/res/drawable/guide_1.png").getAbsolutePath();
        HomeActivity home = home().get();
        home.findViewById(R.id.titlepic).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        // RESULT_OK with the URI makes the home screen query the provider and store the path as
        // "picpath" in "config".
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery/images/1")));
        assertEquals(Gallery.path, app.getSharedPreferences("config", 0).getString("picpath", ""));
        // The second, freshly built home screen shows that the picture is loaded again from the
        // stored path.
        for (HomeActivity shown : new HomeActivity[] {home, home().get()}) {
            Drawable picture = ((ImageView) shown.findViewById(R.id.titlepic)).getDrawable();
            assertEquals(36, ((BitmapDrawable) picture).getBitmap().getWidth());
        }
    }

    @Test
    public void swipeOnTheContentShowsTheSettingsMenu() {
        HomeActivity home = home().get();
        // The settings menu is the fragment tagged "Menu", hidden at start.
        View menu = home.getSupportFragmentManager().findFragmentByTag("Menu").getView();
        assertFalse(menu.isShown());
        View root = home.findViewById(android.R.id.content);
        // A left-to-right drag opens the menu, and the reverse drag closes it.
        swipe(root, 20, 300);
        assertTrue(menu.isShown());
        swipe(root, 300, 20);
        assertFalse(menu.isShown());
    }

    /**
     * Sends DOWN, two MOVEs and UP, all at y 200 with the same event time. A swipe from 20 to 300
     * sends x = 20, 160, 300, 300. Each event is recycled after dispatch.
     */
    private static void swipe(View view, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] xs = {fromX, (fromX + toX) / 2, toX, toX};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(now, now, actions[i], xs[i], 200, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void monthAndYearChangesRefillTheDays() throws Exception {
        EditActivity edit = edit(new Intent(app, EditActivity.class));
        // days holds the day entries for the month currently in the pickers.
        int year = edit.year;
        // Scrolls by the distance to month 2, with months counted from 1: from month 7 it scrolls
        // -5 to February.
        PickerDriver.scroll(picker(edit, R.id.pv_month), 2 - edit.month);
        // The expected count uses only the divisible-by-four rule.
        assertEquals(year % 4 == 0 ? 29 : 28, edit.days.size());
        // Scrolls to the next year divisible by four; a year with remainder 1 scrolls 3 further,
        // so February then has 29 days.
        PickerDriver.scroll(picker(edit, R.id.pv_year), 4 - year % 4);
        assertEquals(year + 4 - year % 4, edit.year);
        assertEquals(29, edit.days.size());
        // February plus 2 gives April with 30 days, and then -1 gives March with 31.
        PickerDriver.scroll(picker(edit, R.id.pv_month), 2);
        assertEquals(30, edit.days.size());
        PickerDriver.scroll(picker(edit, R.id.pv_month), -1);
        assertEquals(31, edit.days.size());
    }

    @Test
    public void savedDayOpensInItsOwnMonthAndMonthTurnMovesItToTheFirst() throws Exception {
        Calendar time = tomorrowAt(10);
        // June 30 of next year at 10:00; the screen must open on June's 30 days with day 30 shown.
        time.set(time.get(Calendar.YEAR) + 1, Calendar.JUNE, 30);
        int id = saved("月底", time, "0");
        EditActivity edit = edit(new Intent(app, EditActivity.class).putExtra("edit_id", id));
        assertEquals(30, edit.days.size());
        assertEquals("30", PickerDriver.shown(picker(edit, R.id.pv_day)));
        // Moving to July resets the day to the first, shown zero-padded as "01". Saving then
        // stores month 7 and day 1.
        PickerDriver.scroll(picker(edit, R.id.pv_month), 1);
        assertEquals("01", PickerDriver.shown(picker(edit, R.id.pv_day)));
        click(edit, "保存");
        assertEquals(7, dao.findById(id).getMonth());
        assertEquals(1, dao.findById(id).getDay());
    }
}
