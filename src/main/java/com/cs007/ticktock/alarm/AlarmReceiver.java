package com.cs007.ticktock.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.speechsynthesizer.a_2;
import com.cs007.ticktock.HomeActivity;
import com.cs007.ticktock.database.ReminderDao;
import com.cs007.ticktock.model.TickTockInfo;
import com.cs007.util.PreferenceUtils;

/**
 * Woken by the alarm of one reminder: tells the user, speaks the title when autoSay is on, then
 * moves a repeating reminder on (and sets its next alarm) or finishes a one-time one.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int id = intent.getIntExtra("id", -1);
        ReminderDao reminderDao = new ReminderDao(context);
        TickTockInfo reminder = reminderDao.findById(id);
        if (reminder == null) {
            return;
        }

        PendingIntent open = PendingIntent.getActivity(context, 0,
                new Intent(context, HomeActivity.class), 0);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(reminder.getTitle())
                .setContentText(reminder.getContent())
                .setContentIntent(open)
                .setAutoCancel(true)
                .build();
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Tagged, so that no reminder id meets the ids of the services' own notifications.
        manager.notify("reminder", id, notification);

        if (PreferenceUtils.getBoolean(context, "autoSay", false)) {
            a_2 synthesizer = new a_2(context.getApplicationContext(), "holder", null);
            synthesizer.a("YOUR_API_KEY", "YOUR_SECRET_KEY");
            synthesizer.a(reminder.getTitle());
        }

        reminderDao.scheduleNext(reminder);
        if (!"0".equals(reminder.getType())) {
            TickTockInfo next = reminderDao.findById(id);
            new AlarmScheduler(context).scheduleAlarm(id, next.getType(), next.getUserMillis());
        }
    }
}
