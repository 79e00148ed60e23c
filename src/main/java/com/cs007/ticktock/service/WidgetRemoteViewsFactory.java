/*
 * Supplies the rows of a home-screen widget list of today's reminders. The constructor and every
 * getViewAt call read today's entries from ReminderDao into three parallel lists of title, hour
 * and minute. getViewAt turns one row into RemoteViews with its text color taken from the "config"
 * preferences. It attaches a fill-in intent carrying the row's 1-based position and fields, which
 * is merged with the list's pending intent template when the row is tapped. getCount reports the
 * lists' current size, and onDestroy empties them.
 */
package com.cs007.ticktock.service;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.cs007.ticktock.R;
import com.cs007.ticktock.database.ReminderDao;
import com.cs007.ticktock.model.TickTockInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * ListView item数据适配填充
 */
public class WidgetRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory{

    /**
     * Ids of the widgets this factory serves, read from the binding intent; null if that extra is
     * absent.
     */
    private int[] appWidgetIds;
    private Context context;
    /**
     * titles, hours and minutes are parallel lists: index i in each describes the same reminder,
     * in the order getByDate returns them.
     */
    private List titles;
    private List hours;
    private List minutes;
    final WidgetSetService service;

    public WidgetRemoteViewsFactory(final WidgetSetService service, Context context, Intent intent) {
        this.service = service;

        //获取当前日期
        ReminderDao reminderDao = new ReminderDao(context);
        Calendar ca = Calendar.getInstance();
        int year = ca.get(Calendar.YEAR);
        // Calendar months count from 0, so 1 is added; March gives 2 + 1 = 3 for getByDate.
        int month = ca.get(Calendar.MONTH) + 1;
        int day = ca.get(Calendar.DAY_OF_MONTH);
        titles = new ArrayList();
        hours = new ArrayList();
        minutes = new ArrayList();
        //读取今日闹钟数据
        List<TickTockInfo> tickTockInfos = reminderDao.getByDate(year, month, day);
        for (TickTockInfo t : tickTockInfos) {
            titles.add(t.getTitle());
            hours.add(t.getHour());
            minutes.add(t.getMinute());
        }
        this.context = context;
        //获得widget id
        appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
        // Gives the calling thread a Looper only if it has none, since Looper.prepare throws when
        // one already exists.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        System.out.println("listRemote被调用了");
    }

    @Override
    public int getCount() {
        // Size of the lists as last loaded; getViewAt reloads them, so this count can lag behind
        // the database.
        return titles.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the host show its default loading view.
        return null;
    }

    @Override
    public RemoteViews getViewAt(int position) {
        //防止数组角标越界
        if (!(position < 0 || position >= titles.size())) {
            ReminderDao reminderDao = new ReminderDao(context);
            Calendar ca = Calendar.getInstance();
            int year = ca.get(Calendar.YEAR);
            int month = ca.get(Calendar.MONTH) + 1;
            int day = ca.get(Calendar.DAY_OF_MONTH);

            // The lists are rebuilt from the database for every row drawn, so each row reflects
            // today's data at draw time rather than the constructor's snapshot.
            titles = new ArrayList();
            hours = new ArrayList();
            minutes = new ArrayList();

            List<TickTockInfo> tickTockInfos = reminderDao.getByDate(year, month, day);

            for (TickTockInfo t : tickTockInfos) {
                titles.add(t.getTitle());
                hours.add(t.getHour());
                minutes.add(t.getMinute());
            }
            // A row removed since the count was read is no longer there to draw.
            if (position >= titles.size()) {
                return null;
            }

            System.out.println("位置" + position);
            String title = (String) titles.get(position);
            // Hours and minutes sit boxed in raw lists; the casts unbox them to int.
            int hour = (int) hours.get(position);
            int minute = (int) minutes.get(position);
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_list_item);

            Intent intent = new Intent();
            intent.setAction("com.cs007.ticktock.appwidget.action.APPWIDGET_UPDATE");
            // Item is 1-based: the first row sends 1.
            intent.putExtra("Item", position + 1);
            intent.putExtra("title", title);
            intent.putExtra("hour", hour);
            intent.putExtra("minute", minute);
            System.out.println("标题"+title);

            //获取颜色配置
            SharedPreferences sharedPreferences = service.getSharedPreferences("config", Context.MODE_PRIVATE);
            // colorType defaults to true, so without a saved setting the text is white; a saved
            // false turns the three text views black.
            boolean colorType =sharedPreferences.getBoolean("colorType",true);
            if(!colorType) {
                rv.setTextColor(R.id.widget_list_item_tv_title, Color.BLACK);
                rv.setTextColor(R.id.widget_list_item_tv_hour, Color.BLACK);
                rv.setTextColor(R.id.widget_list_item_tv_minute, Color.BLACK);
                colorType =sharedPreferences.getBoolean("colorType",false);
                System.out.println("intent.false.widget"+colorType);
            } else if (colorType = sharedPreferences.getBoolean("colorType",true)) {
                rv.setTextColor(R.id.widget_list_item_tv_title, Color.WHITE);
                rv.setTextColor(R.id.widget_list_item_tv_hour, Color.WHITE);
                rv.setTextColor(R.id.widget_list_item_tv_minute, Color.WHITE);
                colorType =sharedPreferences.getBoolean("colorType",false);
                System.out.println("intent.ture.widget"+colorType);
            } else {
                System.out.println("intent.nothing.widget");
            }

            //判断列表内是否为空
            if (title == "今日无提醒" && hour == 0 && minute == 0) {
                rv.setTextViewText(R.id.widget_list_item_tv_title, title);
            } else {
                rv.setTextViewText(R.id.widget_list_item_tv_title, title);
                // The hour is shown unpadded, followed by a space and a colon, so 9 becomes "9 :".
                rv.setTextViewText(R.id.widget_list_item_tv_hour, hour + " " + ":");
                //判断分钟是单位还是十位数，补0
                if (minute < 10) {
                    rv.setTextViewText(R.id.widget_list_item_tv_minute, "0" + minute);
                } else {
                    rv.setTextViewText(R.id.widget_list_item_tv_minute, "" + minute);
                }
            }
            // The fill-in intent sits on the whole row layout, so a tap anywhere on the row
            // carries these extras.
            rv.setOnClickFillInIntent(R.id.widget_list_item_layout, intent);
            System.out.println("getViewAt被调用了");
            return rv;
        }
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // Every row uses the one widget_list_item layout.
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDataSetChanged() {
        System.out.println("数据变化了");
    }

    @Override
    public void onDestroy() {
        // After clearing, getCount returns 0.
        titles.clear();
        hours.clear();
        minutes.clear();
        System.out.println("清除数据被调用");
    }
}
