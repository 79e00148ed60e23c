/*
 * Checks the home-screen widget through Robolectric's AppWidgetManager shadow. The tests play the
 * launcher's part: they send the enable and disable broadcasts. They also bind the list's
 * RemoteViewsService by the intent in the widget's last RemoteViews, and show the factory's rows
 * in a real ListView. Each test adds one widget before it runs. Because views are rebuilt on every
 * update, a new view object proves an update happened. assertRefreshed uses this to expect one
 * update at once and another 500 ms later. Reminders are set up through Screens helpers, either
 * saved directly or through the edit screen.
 */
package com.cs007.ticktock;

import static com.cs007.ticktock.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.cs007.ticktock.alarm.AlarmScheduler;
import com.cs007.ticktock.service.WidgetSetService;
import com.cs007.ticktock.widget.AppWidget;
import com.cs007.util.PreferenceUtils;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The manager's shadow lets the test create the widget, read its views and reach its private
     * records.
     */
    private ShadowAppWidgetManager widgets;
    private int widgetId;

    /** The launcher's part: the widget is added (enabled, then updated). */
    @Before
    public void addWidget() {
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Each update inflates new views instead of reapplying to the old ones. The tests need
        // this to tell updates apart by object identity.
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        // The enable broadcast comes first, as a launcher sends it before the first widget is
        // created.
        hostSends(AppWidgetManager.ACTION_APPWIDGET_ENABLED);
        widgetId = widgets.createWidget(AppWidget.class, R.layout.appwidgetlayout);
    }

    private void hostSends(String action) {
        // The explicit component sends the broadcast only to AppWidget. idle then runs the
        // receiver on the main looper.
        app.sendBroadcast(new Intent(action).setComponent(new ComponentName(app, AppWidget.class)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The launcher's part: binds the list's service as the widget's last views name it. */
    private RemoteViewsService.RemoteViewsFactory listFactory() {
        // The adapter intent is not public, so it is read through the shadow's private widgetInfos
        // map. From there the test reaches the widget's lastRemoteViews and their mActions list.
        // This depends on those private field and class names.
        Map<Integer, Object> infos = ReflectionHelpers.getField(widgets, "widgetInfos");
        RemoteViews views = ReflectionHelpers.getField(infos.get(widgetId), "lastRemoteViews");
        List<Object> actions = ReflectionHelpers.getField(views, "mActions");
        for (Object action : actions) {
            if (action.getClass().getSimpleName().equals("SetRemoteViewsAdapterIntent")) {
                Intent intent = ReflectionHelpers.getField(action, "mIntent");
                // The service is built and created with the same intent the widget set, then asked
                // for its factory, as a host binding the service would do.
                return Robolectric.buildService(WidgetSetService.class, intent).create().get()
                        .onGetViewFactory(intent);
            }
        }
        throw new AssertionError("the list is bound to no service");
    }

    /** The launcher's part: the widget's list shows the factory's rows. */
    private ListView showList() {
        final RemoteViewsService.RemoteViewsFactory factory = listFactory();
        final ListView list = widget().findViewById(R.id.listview);
        list.setAdapter(new BaseAdapter() {
            // The adapter passes count, ids and row views through to the factory. getItem is not
            // used by ListView here.
            @Override public int getCount() { return factory.getCount(); }
            @Override public Object getItem(int position) { return null; }
            @Override public long getItemId(int position) { return factory.getItemId(position); }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                RemoteViews row = factory.getViewAt(position);
                // The row is marked as a collection child so its fill-in click intent is applied
                // the way a host applies it for list rows.
                row.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
                return row.apply(app, list);
            }
        });
        // Laying out the list once makes its rows exist before any test reads them.
        row(list, 0);
        return list;
    }

    private View widget() {
        // This returns the views last built for the widget. It is a new object after each update.
        return widgets.getViewFor(widgetId);
    }

    @Test
    public void addedWidgetListsTodaysRemindersAndOpensThem() {
        // Enabling the widget stores true under widgetState.
        assertTrue(PreferenceUtils.getBoolean(app, "widgetState", false));
        // With no reminder today, the list shows a single placeholder row.
        assertEquals("今日无提醒", text(row(showList(), 0), R.id.widget_list_item_tv_title));

        Calendar today = minutesFromNow(0);
        today.set(Calendar.HOUR_OF_DAY, 8);
        today.set(Calendar.MINUTE, 5);
        // One reminder is at 08:05 today and another at the same time tomorrow. Only today's is
        // listed, so the count is 1.
        int id = saved("喝水", today, "0");
        Calendar tomorrow = (Calendar) today.clone();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        saved("明天", tomorrow, "0");

        ListView list = showList();
        assertEquals(1, list.getCount());
        View row = row(list, 0);
        // Title, hour and minute texts are joined into one string to check the row as a whole.
        assertEquals("喝水8 :05", text(row, R.id.widget_list_item_tv_title)
                + text(row, R.id.widget_list_item_tv_hour) + text(row, R.id.widget_list_item_tv_minute));

        list.performItemClick(row, 0, 0);
        // The row click goes out as a broadcast, and idle delivers it. The activity it starts
        // carries the saved id as edit_id.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(id, nextActivity().getIntExtra("edit_id", 0));

        widget().findViewById(R.id.widget_iv_add).performClick();
        Intent add = nextActivity();
        assertEquals(EditActivity.class.getName(), add.getComponent().getClassName());
        // The add button opens the edit screen with edit_id -1. The default of 0 separates this
        // from a missing extra.
        assertEquals(-1, add.getIntExtra("edit_id", 0));

        widget().findViewById(R.id.widget_iv_main).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void menuButtonFlipsTheTextColour() {
        // The title starts white and each menu click flips its colour: white, black, white.
        int[] colours = {Color.WHITE, Color.BLACK, Color.WHITE};
        for (int i = 0; i < colours.length; i++) {
            if (i > 0) {
                widget().findViewById(R.id.widget_iv_menu).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The list is rebuilt each round because each update replaces the widget's views.
            TextView title = row(showList(), 0).findViewById(R.id.widget_list_item_tv_title);
            assertEquals(colours[i], title.getCurrentTextColor());
        }
    }

    @Test
    public void todaysChangesRefreshTheWidgetUntilItIsRemoved() throws Exception {
        // A reminder one minute ahead must still fall today. From 23:59:30, one minute ahead is
        // 00:00, so the test sleeps until the clock passes midnight.
        while (minutesFromNow(1).get(Calendar.HOUR_OF_DAY) == 0
                && minutesFromNow(1).get(Calendar.MINUTE) == 0) {
            Thread.sleep(1000); // no minute later today is left: wait for tomorrow
        }
        HomeActivity home = home().get();
        View shown = widget();
        addReminder(home, "今天", "", minutesFromNow(1));
        shown = assertRefreshed(shown);

        // edit_id 1 is the reminder just added, the first row in a fresh database.
        EditActivity edit = edit(new Intent(app, EditActivity.class).putExtra("edit_id", 1));
        ((TextView) edit.findViewById(R.id.et_edit_title)).setText("今天改");
        click(edit, "保存");
        shown = assertRefreshed(shown);

        edit(new Intent(app, EditActivity.class).putExtra("edit_id", 1))
                .findViewById(R.id.iv_edit_delete).performClick();
        shown = assertRefreshed(shown);
        assertEquals("今日无提醒", text(row(showList(), 0), R.id.widget_list_item_tv_title));

        // Disabling stores false under widgetState. After that, the today-changed broadcast must
        // leave the widget's views as the same object.
        hostSends(AppWidgetManager.ACTION_APPWIDGET_DISABLED);
        assertFalse(PreferenceUtils.getBoolean(app, "widgetState", true));
        app.sendBroadcast(new Intent("com.cs007.ticktock.deleteNewTodayTask"));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(shown, widget());
    }

    @Test
    public void rowDeletedUnderTheListAndWidgetRemovedBeforeTheLateRefreshAreSkipped() {
        // Two reminders today, at 8 and at 9 o'clock, are listed by the factory.
        Calendar today = minutesFromNow(0);
        today.set(Calendar.HOUR_OF_DAY, 8);
        saved("早", today, "0");
        today.set(Calendar.HOUR_OF_DAY, 9);
        int late = saved("晚", today, "0");
        RemoteViewsService.RemoteViewsFactory factory = listFactory();
        assertEquals(2, factory.getCount());

        new AlarmScheduler(app).deleteAlarm(late);
        // Once the later reminder is deleted, the factory returns null for its old position
        // instead of a row.
        assertNull(factory.getViewAt(1));
        shadowOf(Looper.getMainLooper()).idle();
        ((Map<?, ?>) ReflectionHelpers.getField(widgets, "widgetInfos")).remove(widgetId);
        hostSends(AppWidgetManager.ACTION_APPWIDGET_DISABLED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The widget was updated at once and again half a second later. */
    private View assertRefreshed(View before) {
        // idle runs the update sent at once, which gives new views. 500 ms later a second update
        // gives another new object, and the newest views are returned.
        shadowOf(Looper.getMainLooper()).idle();
        View now = widget();
        assertNotSame(before, now);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNotSame(now, widget());
        return widget();
    }
}
