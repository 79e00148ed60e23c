/*
 * Keeps one ongoing notification about the next active reminder for as long as the service lives.
 * onCreate raises the static running flag and gets the NotificationManager. Each start command
 * asks ReminderDao.getNextActive for the reminder, builds the notification and posts it. onDestroy
 * cancels the notification and clears the flag.
 */
package com.cs007.ticktock.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cs007.ticktock.HomeActivity;
import com.cs007.ticktock.database.ReminderDao;
import com.cs007.ticktock.model.TickTockInfo;
import com.cs007.util.DialogTimeUtils;

/**
 * Answers "com.cs007.ticktock.notification.MyNotification": while it runs, an ongoing
 * notification shows the next active reminder; stopping it removes the notification.
 */
public class MyNotification extends Service {

    /**
     * Static, so ServiceChecker can read it without binding to the service; as a static field it
     * is seen only within this process.
     */
    static boolean running = false;

    private NotificationManager manager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Queried again on every start command, so starting the service again refreshes the text
        // to the current next reminder.
        TickTockInfo next = new ReminderDao(this).getNextActive();
        PendingIntent open = PendingIntent.getActivity(this, 0,
                new Intent(this, HomeActivity.class), 0);
        Notification notification = new Notification.Builder(this)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(next.getTitle())
                .setContentText(DialogTimeUtils.getDialogText(next))
                .setContentIntent(open)
                .setOngoing(true)
                .build();
        // Posted under id 0 with no tag, apart from AlarmReceiver's "reminder"-tagged
        // notifications; each new post replaces the previous one.
        manager.notify(0, notification);
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        manager.cancel(0);
        running = false;
        super.onDestroy();
    }
}
