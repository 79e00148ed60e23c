/*
 * A foreground service like TickTockAlarmFirstService, recreated by the system after a kill, which
 * starts TickTockAlarmFirstService from onDestroy so that either one restarts the other.
 */
package com.cs007.ticktock.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * TickTock 闹钟service
 */
public class TickTockAlarmSecondService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // A foreground notification needs an icon, or the platform rejects it.
        Notification notification=new Notification.Builder(this)
                .setSmallIcon(android.R.drawable.ic_popup_reminder).build();
        // Going to the foreground in onCreate covers the service from the moment it exists, with
        // notification id 1, the same id the first service uses.
        startForeground(1,notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Intent intent = new Intent(this, TickTockAlarmFirstService.class);
        intent.setAction("com.ticktock.alarmservice");
        startService(intent);
    }
}
