/*
 * Robolectric tests of the path from saved reminder to alarm. A reminder saved through the helpers
 * sets an alarm in the shadow AlarmManager, and fire() delivers that alarm to AlarmReceiver. The
 * tests then check the posted notification, the reminder's state in ReminderDao, the next alarm
 * and any spoken playback. One further test checks that the two keep-alive services start each
 * other when destroyed.
 */
package com.cs007.ticktock;

import static com.cs007.ticktock.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cs007.ticktock.database.ReminderDao;
import com.cs007.ticktock.model.TickTockInfo;
import com.cs007.ticktock.service.TickTockAlarmFirstService;
import com.cs007.ticktock.service.TickTockAlarmSecondService;
import com.cs007.util.PreferenceUtils;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ReminderDao dao = new ReminderDao(app);
    private final ShadowAlarmManager alarms =
            shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    @Before
    public void recordPlayback() {
        // Called before every test; the assertions on SpeechTest.players and SpeechTest.played
        // depend on it.
        SpeechTest.record();
    }

    /** The device's part: the reminder's alarm goes off. */
    private void fire() {
        // Each test schedules a single alarm, so the next scheduled alarm is the reminder's own.
        // Its broadcast reaches AlarmReceiver only once the main looper is idled.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Notification notification(int id) {
        // Looks up the tag and id that AlarmReceiver posts under; it returns null when nothing was
        // posted.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification("reminder", id);
    }

    @Test
    public void oneTimeReminderNotifiesAndIsFinished() {
        // Type "0" is one-time. AlarmReceiver therefore sets no new alarm, and scheduleNext moves
        // the reminder to the finished list.
        int id = saved("交房租", minutesFromNow(1), "0");
        fire();

        assertEquals("交房租", notification(id).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("交房租 content", notification(id).extras.getString(Notification.EXTRA_TEXT));
        assertTrue(dao.getActive().isEmpty());
        assertEquals("交房租", ((TickTockInfo) dao.getFinished().get(0)).getTitle());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // "autoSay" was never set and defaults to false, so nothing may be spoken.
        assertTrue(SpeechTest.players.isEmpty());
    }

    @Test
    public void dailyReminderMovesOnADayWithItsNextAlarm() {
        Calendar time = minutesFromNow(1);
        int id = saved("跑步", time, "1");
        fire();

        // The same Calendar moved on one day gives the expected time. Calendar.add rolls over
        // month ends, so 23:59 on the 31st of a month becomes the 1st of the next month.
        time.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(time.getTimeInMillis(), dao.findById(id).getUserMillis());
        assertEquals(time.get(Calendar.DAY_OF_MONTH), dao.findById(id).getDay());
        // The fired alarm is gone, and the receiver's new alarm for the same id is the only one
        // left.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(time.getTimeInMillis(), alarms.peekNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void autoSaySpeaksTheTitleWhenItGoesOff() throws Exception {
        // Set before the alarm fires, because AlarmReceiver reads the preference only when it
        // handles the alarm.
        PreferenceUtils.putBoolean(app, "autoSay", true);
        saved("开会", minutesFromNow(1), "0");
        fire();
        SpeechTest.playToTheEnd();
        assertEquals(2, SpeechTest.played.size());
    }

    @Test
    public void deletedReminderDoesNothingWhenItsAlarmFires() {
        int id = saved("取消了", minutesFromNow(1), "0");
        // The alarm is taken before the delete because dao.deleteById removes only the row. When
        // it fires, findById returns null and the receiver returns before posting anything.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        dao.deleteById(id);
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(notification(id));
    }

    @Test
    public void keepAliveServicesRestartEachOther() {
        // Setting up the home screen starts the first keep-alive service; destroying each service
        // is expected to start the other.
        Robolectric.buildActivity(HomeActivity.class).setup();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(TickTockAlarmFirstService.class.getName(), started.getComponent().getClassName());

        ServiceController<TickTockAlarmFirstService> first =
                Robolectric.buildService(TickTockAlarmFirstService.class, started).create();
        // A foreground notification with a small icon must be posted when the service is created.
        assertNotNull(shadowOf(first.get()).getLastForegroundNotification().getSmallIcon());
        first.destroy();
        Intent second = shadowOf(app).getNextStartedService();
        assertEquals(TickTockAlarmSecondService.class.getName(), second.getComponent().getClassName());
        Robolectric.buildService(TickTockAlarmSecondService.class, second).create().destroy();
        assertEquals(TickTockAlarmFirstService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
