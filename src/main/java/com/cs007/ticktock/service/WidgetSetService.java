/*
 * Hands each list request from the widget a new WidgetRemoteViewsFactory, built with this service,
 * the application context and the request intent; the factory reads preferences through the
 * service.
 */
package com.cs007.ticktock.service;

import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViewsService;

/**
 * Widget数据
 */
public class WidgetSetService extends RemoteViewsService {
    public int counter = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new WidgetRemoteViewsFactory(this, getApplicationContext(), intent);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onCreate();
    }
}
