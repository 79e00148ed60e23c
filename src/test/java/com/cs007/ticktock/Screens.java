/*
 * Test helpers that drive the app's screens the way a user would and read back what they show.
 * Activities are built through Robolectric, and the screen opened next is taken from the queue of
 * started intents. Views are found by their visible text, and the time pickers are scrolled by the
 * gap between the target time and the time the edit screen holds. The saved helper skips the UI
 * entirely: it writes a row through ReminderDao and schedules its alarm, so tests can set up data
 * fast. Rows in a ListView only exist after an explicit measure and layout, which row performs.
 */
package com.cs007.ticktock;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cs007.ticktock.alarm.AlarmScheduler;
import com.cs007.ticktock.database.ReminderDao;
import com.cs007.ticktock.database.ReminderDaoTest;
import com.cs007.ticktock.model.TickTockInfo;
import com.cs007.ticktock.ui.PickerDriver;
import com.cs007.ticktock.ui.PickerView;

import java.util.Calendar;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Steps through the screens as a user does, for the tests. */
class Screens {


    static ActivityController<HomeActivity> home() {
        // setup runs the activity through create, start, post-create, resume and visible, so its
        // views are laid out and can be clicked.
        return Robolectric.buildActivity(HomeActivity.class).setup();
    }

    static Intent nextActivity() {
        // Each call removes the oldest started intent from the queue and returns it, or returns
        // null when none is left. A test must therefore read them in the order they were started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static EditActivity edit(Intent intent) {
        return Robolectric.buildActivity(EditActivity.class, intent).setup().get();
    }

    /** The view under root that shows this text. */
    static View withText(View root, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text still matches.
        // The search is depth first in child order, and the first match wins.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void click(android.app.Activity activity, String text) {
        // If no view shows the text, withText returns null and this call throws
        // NullPointerException.
        withText(activity.getWindow().getDecorView(), text).performClick();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Turns the pickers to the target minute; year and month go first, as they refill the days. */
    static void pickTime(EditActivity edit, Calendar target) throws InterruptedException {
        PickerDriver.scroll(picker(edit, R.id.pv_year), target.get(Calendar.YEAR) - edit.year);
        // Calendar months run from 0, so one is added to compare with edit.month, which the edit
        // screen keeps from 1. For example, a target in March gives 2 + 1 = 3; with edit.month at
        // 1 the picker is scrolled by 2. Differences can be negative.
        PickerDriver.scroll(picker(edit, R.id.pv_month), target.get(Calendar.MONTH) + 1 - edit.month);
        PickerDriver.scroll(picker(edit, R.id.pv_day), target.get(Calendar.DAY_OF_MONTH) - edit.day);
        PickerDriver.scroll(picker(edit, R.id.pv_hour), target.get(Calendar.HOUR_OF_DAY) - edit.hour);
        PickerDriver.scroll(picker(edit, R.id.pv_minute), target.get(Calendar.MINUTE) - edit.minute);
    }

    static PickerView picker(EditActivity edit, int id) {
        return edit.findViewById(id);
    }

    /** Saves a new reminder from the home screen's add button. */
    static void addReminder(HomeActivity home, String title, String content, Calendar time)
            throws InterruptedException {
        // The button is found by its exact label, so the click breaks if the label text changes.
        click(home, "新建提醒");
        // The edit screen is built from the intent the home screen just started, so it gets the
        // same extras.
        EditActivity edit = edit(nextActivity());
        ((TextView) edit.findViewById(R.id.et_edit_title)).setText(title);
        ((TextView) edit.findViewById(R.id.et_edit_content)).setText(content);
        pickTime(edit, time);
        click(edit, "保存");
    }

    /** The row views the home list shows now. */
    static View row(HomeActivity home, int position) {
        return row((ListView) home.findViewById(R.id.lv_list_all), position);
    }

    static View row(ListView list, int position) {
        // A ListView only creates child views during layout, so it is measured and laid out at a
        // fixed 480 by 2000 pixels first. position counts the children on screen, not adapter
        // items. A row below 2000 pixels is never created and comes back null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.getChildAt(position);
    }

    /** A reminder saved as the edit screen saves one: its row and its alarm. */
    static int saved(String title, Calendar time, String type) {
        TickTockInfo info = ReminderDaoTest.reminder(title, time.getTimeInMillis(), type);
        // The row id from insert is a long, cast to int to serve as the alarm id, as in the tests'
        // other checks.
        int id = (int) new ReminderDao(RuntimeEnvironment.getApplication()).insertReminder(info);
        new AlarmScheduler(RuntimeEnvironment.getApplication()).scheduleAlarm(id, type, time.getTimeInMillis());
        return id;
    }

    static Calendar minutesFromNow(int minutes) {
        // Seconds and milliseconds are zeroed so the time sits on a minute. For example,
        // 10:15:42.300 plus one minute gives 10:16:00.000, which matches the minute fields a
        // reminder stores.
        Calendar time = Calendar.getInstance();
        time.add(Calendar.MINUTE, minutes);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        return time;
    }
}
