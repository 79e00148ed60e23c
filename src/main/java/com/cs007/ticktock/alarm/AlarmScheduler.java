package com.cs007.ticktock.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.cs007.ticktock.database.ReminderDao;

/**
 * Sets and cancels the alarm of each reminder. A reminder's alarm wakes AlarmReceiver with its
 * id; the id is also the request code, so each reminder has at most one alarm.
 */
public class AlarmScheduler {

    private final Context context;
    private final AlarmManager alarmManager;

    public AlarmScheduler(Context context) {
        this.context = context;
        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private PendingIntent alarmIntent(int id) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("id", id);
        return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The repeat type is not needed here: AlarmReceiver sets the next alarm once the reminder
     * has gone off.
     */
    public void scheduleAlarm(long id, String type, long userMillis) {
        PendingIntent operation = alarmIntent((int) id);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, userMillis, operation);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, userMillis, operation);
        }
    }

    public void cancelAlarm(int id) {
        alarmManager.cancel(alarmIntent(id));
    }

    public void deleteAlarm(int id) {
        cancelAlarm(id);
        new ReminderDao(context).deleteById(id);
        context.sendBroadcast(new Intent("com.cs007.ticktock.deleteNewTodayTask"));
    }
}
