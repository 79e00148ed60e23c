package com.cs007.ticktock.notification;

import android.content.Context;

/**
 * Tells the settings menu whether the notification service runs now, so that it can start it
 * again (or stop it) and set its switch to match.
 */
public class ServiceChecker {

    public static boolean isRunning(Context context) {
        return MyNotification.running;
    }
}
