/*
 * Runnable posted 500 ms after an edit broadcast; it redraws every instance by handing freshly
 * read widget ids to the held AppWidget's onUpdate.
 */
package com.cs007.ticktock.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

class EditRefresher implements Runnable {
	
	final AppWidget widget;
	private final Context context;

	EditRefresher(AppWidget widget, Context context) {
		this.widget = widget;
		this.context = context;
	}

	@Override
	public void run() {
		System.out.println("完成编辑");
		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);
		// Reading the ids at run time means instances added or removed during the delay are still
		// handled.
		int[] appWidgetIds = appWidgetManager
				.getAppWidgetIds(new ComponentName(context, AppWidget.class));
		widget.onUpdate(context, appWidgetManager, appWidgetIds);
	}

}
