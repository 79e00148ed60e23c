/*
 * Drives the home-screen widget. onUpdate rebuilds the layout, binds the list to WidgetSetService
 * and wires the add, menu, home and row clicks. onReceive handles those clicks and the
 * addNewTodayTask, deleteNewTodayTask and updateForWidgetNewTodayTask broadcasts. The widgetState
 * preference is set true in onEnabled and false in onDisabled, and it gates those three data
 * broadcasts. The menu button flips colorType. Each data broadcast refreshes every instance at
 * once, then again 500 ms later through a refresher Runnable.
 */
package com.cs007.ticktock.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.RemoteViews;

import com.cs007.ticktock.EditActivity;
import com.cs007.ticktock.HomeActivity;
import com.cs007.ticktock.R;
import com.cs007.ticktock.database.ReminderDao;
import com.cs007.ticktock.service.WidgetSetService;
import com.cs007.util.PreferenceUtils;

public class AppWidget extends AppWidgetProvider {

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		Log.v("AppWidget", "onDeleted方法被调用");
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		Log.v("AppWidget", "onDisabled方法被调用");
		// Cleared when the last instance is removed, so the three data-change branches in
		// onReceive do nothing while no widget is on screen.
		PreferenceUtils.putBoolean(context, "widgetState", false);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		// Set when the first instance is placed; onReceive reads it with default false, so no data
		// broadcast refreshes anything until this has run.
		PreferenceUtils.putBoolean(context, "widgetState", true);
		Log.v("AppWidget", "onEnabled方法被调用");
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The base class routes the standard widget actions to onUpdate, onEnabled, onDisabled and
		// onDeleted; custom actions are handled by the checks below.
		super.onReceive(context, intent);
		Log.v("AppWidget", "onReceive方法被调用");
		// 点击了列表中的某条提醒
		if (intent.getAction().equals("com.cs007.ticktock.appwidget.action.APPWIDGET_UPDATE")) {
			System.out.println("BROADCAST_STRING");
			// These extras come from the clicked row's fill-in intent merged into the template set
			// in onUpdate; a missing int falls back to -1.
			int item = intent.getIntExtra("Item", -1);
			System.out.println("来自第" + item + "日程");
			String title = intent.getStringExtra("title");
			int hour = intent.getIntExtra("hour", -1);
			int minute = intent.getIntExtra("minute", -1);
			ReminderDao reminderDao = new ReminderDao(context);
			// Title plus hour and minute are used as the key; the resulting task id becomes the
			// edit_id that EditActivity opens.
			int reminderId = reminderDao.findByTitleAndTime(title, hour,
					minute).getTaskId();
			System.out.println(title + hour + minute);
			// 占位的“今日无提醒”条目不打开编辑界面
			if (!title.equals("今日无提醒") || hour != 0 || minute != 0) {
				Intent newintent = new Intent();
				newintent.setClass(context, EditActivity.class);
				// A receiver has no activity task of its own, so NEW_TASK is required to start the
				// editor from here.
				newintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				newintent.putExtra("edit_id", reminderId);
				context.startActivity(newintent);
			}
		}
		// This must match the action set on the menu button in onUpdate character for character,
		// including its tick.tock spelling.
		if (intent.getAction().equals("com.cs007.tick.tock.appwidget.action.MenuPressed")) {
			System.out.println("点击了widget菜单按钮");
			// The value defaults to true, as the list rows read it, so the first press stores false;
			// each press flips it.
			boolean colorType = PreferenceUtils.getBoolean(context, "colorType",
					true);
			// 切换颜色
			PreferenceUtils.putBoolean(context, "colorType", !colorType);
			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(context);
			int[] appWidgetIds = appWidgetManager
					.getAppWidgetIds(new ComponentName(context, AppWidget.class));
			// Redrawing all instances reloads the list so the rows can apply the new colour.
			onUpdate(context, appWidgetManager, appWidgetIds);
		}
		// Each data-change branch checks widgetState first; the three branches differ only in
		// their action and in which refresher runs later.
		if (PreferenceUtils.getBoolean(context, "widgetState", false)
				&& intent.getAction().equals("com.cs007.ticktock.deleteNewTodayTask")) {
			System.out.println("收到了删除广播");
			System.out.println("完成删除");
			// 需要更新
			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(context);
			int[] appWidgetIds = appWidgetManager
					.getAppWidgetIds(new ComponentName(context, AppWidget.class));
			// new Handler() binds to the looper of the thread running onReceive, and the posted
			// refresher calls back into this same instance after 500 ms.
			onUpdate(context, appWidgetManager, appWidgetIds);
			// 延迟500毫秒后再更新
			new Handler().postDelayed(new DeleteRefresher(this, context), 500);

		}
		if (PreferenceUtils.getBoolean(context, "widgetState", false)
				&& intent.getAction().equals("com.cs007.ticktock.addNewTodayTask")) {
			System.out.println("收到了新建广播");
			System.out.println("完成新建");
			// 需要更新
			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(context);
			int[] appWidgetIds = appWidgetManager
					.getAppWidgetIds(new ComponentName(context, AppWidget.class));
			onUpdate(context, appWidgetManager, appWidgetIds);
			// 延迟500毫秒后再更新
			new Handler().postDelayed(new AddRefresher(this, context), 500);

		}
		if (PreferenceUtils.getBoolean(context, "widgetState", false)
				&& intent.getAction().equals(
						"com.cs007.ticktock.updateForWidgetNewTodayTask")) {
			System.out.println("收到了编辑广播");
			System.out.println("完成编辑");
			// 需要更新
			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(context);
			int[] appWidgetIds = appWidgetManager
					.getAppWidgetIds(new ComponentName(context, AppWidget.class));
			onUpdate(context, appWidgetManager, appWidgetIds);
			// 延迟500毫秒后再更新
			new Handler().postDelayed(new EditRefresher(this, context), 500);

		}
		if (intent.getAction().equals("com.cs007.ticktock.jumpToMain")) {// 为主广播则进入主界面
			System.out.println("收到了跳转主页广播");
			Intent newintent = new Intent();
			newintent.setClass(context, HomeActivity.class);
			newintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 如果这句没有的话，就不会使之加入栈中，不能跳转
			context.startActivity(newintent);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		Log.v("AppWidget", "onUpdate方法被调用");
		// A fresh RemoteViews describes the whole layout each time, so every adapter and click
		// handler must be set again on every call.
		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.appwidgetlayout);
		// 进行桌面小控件的适配器的设置工作

		Intent svrIntent = new Intent();
		svrIntent.setClass(context, WidgetSetService.class);
		// setRemoteAdapter makes WidgetSetService the row source for the list, and the ids travel
		// with it as an extra.
		svrIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
		views.setRemoteAdapter(R.id.listview, svrIntent);

		Intent intent = new Intent();
		intent.setAction("com.cs007.ticktock.appwidget.action.APPWIDGET_UPDATE");
		// Request code 1 with FLAG_UPDATE_CURRENT keeps a single template PendingIntent across
		// updates; each row adds its own extras on top.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		Intent addintent = new Intent(context, EditActivity.class);
		// 新建时编辑id为-1
		addintent.putExtra("edit_id", -1);

		// FLAG_CANCEL_CURRENT replaces any earlier add PendingIntent, so the -1 edit_id is the one
		// delivered; onReceive sends real task ids under the same key.
		PendingIntent addpendingIntent = PendingIntent.getActivity(context, 0,
				addintent, PendingIntent.FLAG_CANCEL_CURRENT);
		views.setOnClickPendingIntent(R.id.widget_iv_add, addpendingIntent);// 设置新建的监听事件

		// 设置更改菜单按钮监听事件
		Intent menuintent = new Intent("com.cs007.tick.tock.appwidget.action.MenuPressed");
		// The menu and home broadcasts share request code 0 but have different actions, so Android
		// keeps them as separate PendingIntents.
		views.setOnClickPendingIntent(R.id.widget_iv_menu,
				PendingIntent.getBroadcast(context, 0, menuintent, 0));

		// 设置跳转到主页的监听事件
		Intent jumpintent = new Intent("com.cs007.ticktock.jumpToMain");
		views.setOnClickPendingIntent(R.id.widget_iv_main,
				PendingIntent.getBroadcast(context, 0, jumpintent, 0));

		// Row clicks come back to onReceive as the APPWIDGET_UPDATE action, carrying that row's
		// extras.
		views.setPendingIntentTemplate(R.id.listview, pendingIntent);
		// The same views go to every id, so all instances show the same layout and handlers.
		appWidgetManager.updateAppWidget(appWidgetIds, views);
		// Every instance's list reloads; with no instance left there is nothing to tell.
		appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds,
				R.id.listview);// 通知ListView更新数据
		System.out.println("完成了一次更新");

	}
}
