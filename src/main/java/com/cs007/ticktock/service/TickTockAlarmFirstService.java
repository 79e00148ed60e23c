package com.cs007.ticktock.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * TickTock 闹钟service
 */
public class TickTockAlarmFirstService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Notification notification=new Notification();
        startForeground(1,notification);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // When destroyed, this starts the second service, whose onDestroy starts this one again,
        // so each restarts the other.
        Intent intent = new Intent(TickTockAlarmFirstService.this, TickTockAlarmSecondService.class);
        intent.setAction("com.ticktock.alarmservice");
        startService(intent);
    }
}
