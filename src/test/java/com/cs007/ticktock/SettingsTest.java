/*
 * Checks the home screen's side menu. Tests check that the about and guide entries open their
 * screens. They also check that the notification switch starts and stops the notification service,
 * and that the auto-say switch flips a preference. Each call to menu builds a fresh home activity,
 * so a second menu shows only state that was saved. startedNotification takes the service start
 * the menu sent and runs it through one shared ServiceController. The test reads the notification
 * that results. The controller is destroyed after each test.
 */
package com.cs007.ticktock;

import static com.cs007.ticktock.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cs007.ticktock.notification.AboutUsActivity;
import com.cs007.ticktock.notification.MyNotification;
import com.cs007.util.PreferenceUtils;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is created by the first startedNotification call in a test and reused by later calls.
     * It is reset to null when a test destroys it itself.
     */
    private ServiceController<MyNotification> service;

    @After
    public void stopService() {
        if (service != null) {
            service.destroy();
        }
    }

    private View menu() {
        // The menu is the view of the fragment tagged "Menu" in a newly set-up home activity.
        return home().get().getSupportFragmentManager().findFragmentByTag("Menu").getView();
    }

    private static int icon(View view, int id) {
        // This returns the drawable resource id the background was created from, so it can be
        // compared with R.drawable values.
        return shadowOf(view.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** The service started by the action the menu sent, as Android runs it. */
    private Notification startedNotification() {
        Intent intent;
        do {
            // Started services are consumed in order until one carries the notification action. If
            // none does, the queue runs out, intent becomes null and getAction throws.
            intent = shadowOf(app).getNextStartedService(); // the keep-alive service starts too
        } while (!"com.cs007.ticktock.notification.MyNotification".equals(intent.getAction()));
        // This checks that the manifest resolves the action to MyNotification, as Android would.
        assertEquals(MyNotification.class.getName(),
                app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
        if (service == null) {
            // The service is created only once per test. Later starts deliver startCommand again
            // to the same instance, the way Android restarts a running service.
            service = Robolectric.buildService(MyNotification.class, intent).create();
        }
        service.startCommand(0, 1);
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(0);
    }

    @Test
    public void aboutAndGuideOpenTheirScreens() {
        View menu = menu();
        menu.findViewById(R.id.tv_about).performClick();
        assertEquals(AboutUsActivity.class.getName(), nextActivity().getComponent().getClassName());
        menu.findViewById(R.id.tv_guide).performClick();
        assertEquals(FuncGuideActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void notificationSwitchShowsTheNextReminderUntilTurnedOff() {
        // Midnight today makes sure the reminder falls on today, whatever the current time, and
        // the notification text reads "00:00".
        Calendar today = minutesFromNow(0);
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        saved("晨跑", today, "0");
        View menu = menu();
        // The switch shows off before any click.
        assertEquals(R.drawable.turnoff, icon(menu, R.id.my_note));

        menu.findViewById(R.id.my_note).performClick();
        Notification shown = startedNotification();
        assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("晨跑", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("00:00", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.turnon, icon(menu, R.id.my_note));

        View again = menu();
        // A second, newly built menu still shows on, so the switch state must be stored outside
        // the first view.
        assertEquals(R.drawable.turnon, icon(again, R.id.my_note));
        // This consumes the service start sent by the second menu, so the queue holds no stale
        // start.
        startedNotification();

        again.findViewById(R.id.my_note).performClick();
        // Turning the switch off stops the service, and the stop is checked by its action.
        assertEquals("com.cs007.ticktock.notification.MyNotification",
                shadowOf(app).getNextStoppedService().getAction());
        assertEquals(R.drawable.turnoff, icon(again, R.id.my_note));
        // Once the service is destroyed, notification 0 must be gone. The controller is cleared so
        // stopService does not destroy it twice.
        service.destroy();
        service = null;
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(0));
    }

    @Test
    public void withNoReminderTodayTheNotificationSaysSo() {
        // The only reminder is a day ahead, so nothing is due today.
        saved("明天", minutesFromNow(24 * 60), "0");
        menu().findViewById(R.id.my_note).performClick();
        assertEquals("今天没有通知", startedNotification().extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void autoSaySwitchFlipsEachClick() {
        View menu = menu();
        // The expected states after each click are on, off, on. The default passed is the opposite
        // of the expected value, so a missing key fails the assertion.
        for (boolean on : new boolean[] {true, false, true}) {
            menu.findViewById(R.id.my_say).performClick();
            assertEquals(on, PreferenceUtils.getBoolean(app, "autoSay", !on));
            assertEquals(on ? R.drawable.turnon : R.drawable.turnoff, icon(menu, R.id.my_say));
        }
        // After three clicks a newly built menu reads the stored value and shows on.
        assertEquals(R.drawable.turnon, icon(menu(), R.id.my_say));
    }
}
