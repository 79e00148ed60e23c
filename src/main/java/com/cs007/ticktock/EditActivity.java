/*
 * Form screen for creating or editing a reminder. onCreate reads the edit_id extra, where -1 means
 * a new task. It then binds the views, fills the five pickers, and either preselects the current
 * clock time or loads the stored reminder. The picker listener classes write the chosen values
 * straight into the package-visible year, month, day, hour and minute fields, and the month and
 * year listeners call fillDaysForMonth to rebuild the day list. save checks the title and rejects
 * a target time that DateUtils.diffMillis, measured against the time captured at creation, does
 * not report as positive. It then writes through ReminderDao, schedules the alarm through
 * AlarmScheduler and broadcasts when the target falls on that day.
 */
package com.cs007.ticktock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cs007.util.DateUtils;
import com.cs007.ticktock.alarm.AlarmScheduler;
import com.cs007.ticktock.database.ReminderDao;
import com.cs007.ticktock.model.TickTockInfo;
import com.cs007.ticktock.ui.PickerView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EditActivity extends Activity {

    private TextView titleView;
    private EditText titleInput;
    private EditText contentInput;
    private PickerView yearPicker;
    private PickerView monthPicker;
    private PickerView dayPicker;
    private PickerView hourPicker;
    private PickerView minutePicker;
    private ImageView deleteButton;
    private RadioGroup repeatGroup;
    private ImageView backButton;
    /**
     * Created in onCreate and used both to load the edited row through findById and to insert or
     * update in save.
     */
    private ReminderDao taskDao;
    /**
     * Display lists for the pickers, built in initPickers; apart from years, every entry is
     * two-character zero-padded text.
     */
    private List years;
    private List months;
    /**
     * Package-visible because the month and year listeners clear it before fillDaysForMonth
     * appends a fresh month; the same list object is handed to dayPicker.setData.
     */
    List days;
    private List hours;
    private List minutes;
    /**
     * Clock time read once in onCreate; it seeds a new task's target and is the reference that
     * save compares against, so it is not refreshed while the screen stays open.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    private int currentHour;
    private int currentMinute;
    /**
     * Value of the edit_id extra; -1 means a new task, any other value is the id of the row to
     * load and later update.
     */
    int editId;

    /**
     * Target time being edited, with month counted 1 to 12; the select listeners write these
     * directly and save reads them.
     */
    int hour;
    int minute;
    int year;
    int month;
    int day;

    /**
     * Indexed by the stored repeat type, so types "0" to "4" map onto rb_no, rb_everyday,
     * rb_everyweek, rb_everymouth and rb_everyyear in that order, matching the codes save assigns.
     */
    private int[] repeatIds = new int[]{
            R.id.rb_no, R.id.rb_everyday,
            R.id.rb_everyweek, R.id.rb_everymouth, R.id.rb_everyyear
    };

    // 根据所选月份和年份重新填充日期列表，并选中第一天
    void fillDaysForMonth(int monthNum) {
        // Callers must clear days first, because this method only appends to the list. The
        // picker selection and the day field both move to the first day.
        boolean is31 = monthNum == 12 | monthNum == 1 | monthNum == 3 | monthNum == 5 | monthNum == 7 | monthNum == 8 | monthNum == 10;
        if (is31) {
            // A 31-day month yields "01" to "31"; the padding keeps every entry two characters,
            // and the listeners parse it back with Integer.parseInt.
            for (int j = 1; j < 32; j++) {
                days.add(j < 10 ? "0" + j : "" + j);
            }
        } else {
            // February gets 29 days (1 to 29) in a leap year: year % 4 == 0, except centuries not
            // divisible by 400, such as 2100. This reads the year field, while fillDefaultDays
            // reads currentYear.
            boolean leap = year % 4 == 0 && (year % 100 != 0 || year % 400 == 0);
            boolean is29 = leap && monthNum == 2;
            if (is29) {
                for (int j = 1; j < 30; j++) {
                    days.add(j < 10 ? "0" + j : "" + j);
                }
            } else {
                boolean is28 = !leap && (monthNum == 2);
                if (is28) {
                    for (int j = 1; j < 29; j++) {
                        days.add(j < 10 ? "0" + j : "" + j);
                    }
                } else {
                    // The remaining months, 4, 6, 9 and 11, get 30 entries.
                    for (int j = 1; j < 31; j++) {
                        days.add(j < 10 ? "0" + j : "" + j);
                    }
                }
            }
        }
        dayPicker.setData(days);
        // Selecting index 0 and setting day to 1 keeps the field and the picker in step, so no
        // stale day such as 31 survives a switch to a shorter month.
        dayPicker.setSelected(0);
        day = 1;
    }

    /**
     * 用于对像进行编辑时在页面的表单中填入之前保存的数据
     *
     * @param info 保存有任务事项信息的对象，从数据库中查询得到
     */
    private void fillForm(TickTockInfo info) {

        // 给各组件赋值，显示之前保存的信息
        titleInput.setText(info.getTitle());
        contentInput.setText(info.getContent());
        // The year list starts at 2015, so the index is year - 2015; for 2024, 2024 % 2015 = 9
        // selects "2024".
        yearPicker.setSelected(info.getYear()%2015);
        year = info.getYear();
        // The month list starts at "01", so month 3 is index 2.
        monthPicker.setSelected(info.getMonth() - 1);
        month = info.getMonth();
        // The day list is rebuilt for the saved year and month before the saved day is selected.
        days.clear();
        fillDaysForMonth(month);
        // fillDaysForMonth has just reset the day to 1, so the saved day is reapplied afterwards;
        // day 15 is index 14.
        dayPicker.setSelected(info.getDay() - 1);
        day = info.getDay();
        // The hour and minute lists start at "00", so each value is its own index.
        hourPicker.setSelected(info.getHour());
        hour = info.getHour();
        minutePicker.setSelected(info.getMinute());
        minute = info.getMinute();
        // 将任务项设置为之前的重复类型
        repeatGroup.check(repeatIds[Integer.parseInt(info.getType())]);

    }

    /**
     * 用于设置用户的编辑目标，默认为当前系统时间
     */
    private void setTaskTime() {
        year = currentYear;
        month = currentMonth;
        day = currentDay;
        hour = currentHour;
        minute = currentMinute;
    }

    /**
     * 用于加载任务事项的时间，编辑时使用，读取之前设置的值作为编辑目标
     *
     * @param info 保存有任务事项信息的对象
     */
    private void loadTaskTime(TickTockInfo info) {
        year = info.getYear();
        month = info.getMonth();
        day = info.getDay();
        hour = info.getHour();
        minute = info.getMinute();
        System.out.println("用户在编辑界面默认的时间" + year + "-" + month + "-" + day + "-" + hour + "-" + minute);
    }

    /**
     * 绑定页面的所有组件
     */
    private void bindViews() {

        titleView = (TextView) findViewById(R.id.tv_edit_title);
        titleInput = (EditText) findViewById(R.id.et_edit_title);
        contentInput = (EditText) findViewById(R.id.et_edit_content);
        yearPicker = (PickerView) findViewById(R.id.pv_year);
        monthPicker = (PickerView) findViewById(R.id.pv_month);
        dayPicker = (PickerView) findViewById(R.id.pv_day);
        hourPicker = (PickerView) findViewById(R.id.pv_hour);
        minutePicker = (PickerView) findViewById(R.id.pv_minute);
        repeatGroup = (RadioGroup) findViewById(R.id.rg_edit_select);
        backButton = (ImageView) findViewById(R.id.iv_back);
        deleteButton = (ImageView) findViewById(R.id.iv_edit_delete);

        // editId must already hold the Intent value, which onCreate sets before calling this.
        if (editId == -1) {
            // 如果是新建事项，需要隐藏删除按钮
            deleteButton.setVisibility(View.INVISIBLE);
        }

    }

    private void initPickers() {
        // The lists are created fresh here, so this needs bindViews to have found the pickers
        // first.
        years = new ArrayList();
        months = new ArrayList();
        days = new ArrayList();
        hours = new ArrayList();
        minutes = new ArrayList();

        // 185 years, 2015 to 2199, so a year sits at index year - 2015.
        for (int i = 2015; i < 2200; i++) {
            years.add("" + i);
        }
        yearPicker.setData(years);

        for (int i = 1; i <= 12; i++) {
            months.add(i < 10 ? "0" + i : "" + i);
        }
        monthPicker.setData(months);

        // Reads currentMonth and currentYear, so loadCurrentTime must have run first.
        fillDefaultDays();

        for (int i = 0; i < 24; i++) {
            hours.add(i < 10 ? "0" + i : "" + i);
        }
        hourPicker.setData(hours);

        for (int i = 0; i < 60; i++) {
            minutes.add(i < 10 ? "0" + i : "" + i);
        }
        minutePicker.setData(minutes);
    }

    /**
     * Builds the day list for the current clock month without selecting a day or touching the day
     * field; syncPickers or fillForm sets the selection afterwards.
     */
    private void fillDefaultDays() {
        boolean is31 = currentMonth == 1 | currentMonth == 3 | currentMonth == 5 | currentMonth == 7 | currentMonth == 8 | currentMonth == 10 | currentMonth == 12;
        if (is31) {
            for (int j = 1; j < 32; j++) {
                days.add(j < 10 ? "0" + j : "" + j);
            }
        } else {
            boolean is29 = currentYear % 4 == 0 && currentMonth == 2;
            if (is29) {
                for (int j = 1; j < 30; j++) {
                    days.add(j < 10 ? "0" + j : "" + j);
                }
            } else {
                boolean is28 = currentYear % 4 != 0 && currentMonth == 2;
                if (is28) {
                    for (int j = 1; j < 29; j++) {
                        days.add(j < 10 ? "0" + j : "" + j);
                    }
                } else {
                    for (int j = 1; j < 31; j++) {
                        days.add(j < 10 ? "0" + j : "" + j);
                    }
                }
            }
        }
        dayPicker.setData(days);
    }

    /**
     * The indexes follow the lists built in initPickers, and currentDay - 1 is in range because
     * fillDefaultDays built the list for this same month.
     */
    private void syncPickers() {
        yearPicker.setSelected(currentYear%2015);
        monthPicker.setSelected(currentMonth - 1);
        dayPicker.setSelected(currentDay - 1);
        hourPicker.setSelected(currentHour);
        minutePicker.setSelected(currentMinute);
    }

    /**
     * Each listener holds this activity and writes its fields directly; they are installed last in
     * onCreate, after every picker has data.
     */
    private void bindListeners() {
        yearPicker.setOnSelectListener(new YearSelectListener(this));
        monthPicker.setOnSelectListener(new MonthSelectListener(this));
        dayPicker.setOnSelectListener(new DaySelectListener(this));
        hourPicker.setOnSelectListener(new HourSelectListener(this));
        minutePicker.setOnSelectListener(new MinuteSelectListener(this));
        backButton.setOnClickListener(new EditBackClickListener(this));
        deleteButton.setOnClickListener(new EditDeleteClickListener(this));
    }


    // 获取当前系统时间，将currentXXX传给对应slider做初始值
    private void loadCurrentTime() {
        Calendar now = Calendar.getInstance();
        currentYear = now.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so January becomes 1 here.
        currentMonth = now.get(Calendar.MONTH) + 1;
        currentDay = now.get(Calendar.DAY_OF_MONTH);
        currentHour = now.get(Calendar.HOUR_OF_DAY);
        currentMinute = now.get(Calendar.MINUTE);
        System.out.println("当前系统时间" + currentYear + ":" + currentMonth + ":" + currentDay + ":" + currentHour + ":" + currentMinute);
    }

    public void close() {
        finish();
    }

    public void cancel(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);

        taskDao = new ReminderDao(this);


        // 获取传进来的Intent，查看有无编辑标记
        Intent intent = getIntent();
        // A missing extra also yields -1 and opens the screen in new-task mode.
        editId = intent.getIntExtra("edit_id", -1);
        System.out.println("edit_id=====" + editId);
        TickTockInfo info;



        loadCurrentTime();
        if (-1 == editId) { // 新建一个事项

            // Copies the clock time into the target fields, so saving without moving any picker
            // uses the time the screen opened.
            setTaskTime();
            // bindViews must come before initPickers, which uses the picker views.
            bindViews();
            repeatGroup.check(R.id.rb_no);
            titleView.setText("新建事项");
            initPickers();
            syncPickers();
        } else {
            bindViews();
            // The pickers are first filled for the current month; fillForm then rebuilds the day
            // list for the saved year and month before selecting the saved values.
            initPickers();
            info = taskDao.findById(editId);
            titleView.setText("编辑事项");
            loadTaskTime(info);
            fillForm(info);
        }
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties and drops the picker lists and the DAO reference when the activity is destroyed.
        years.clear();
        years = null;
        months.clear();
        months = null;
        days.clear();
        days = null;
        hours.clear();
        hours = null;
        minutes.clear();
        minutes = null;
        taskDao = null;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Once the screen is no longer visible it is finished, so unsaved input is not kept.
        finish();
    }

    /**
     * 保存任务事项
     *
     * @param view 必须参数
     */
    public void save(View view) {

        // Stays 0 if parseTimestamp throws.
        long userMillis = 0;
        TickTockInfo info = new TickTockInfo();
        String title = titleInput.getText().toString().trim();
        String content = contentInput.getText().toString().trim();



        // The title is trimmed first, so a title of only spaces counts as empty and triggers the
        // shake, toast and vibration.
        if (TextUtils.isEmpty(title)) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.shake);

            titleInput.startAnimation(animation);
            Toast.makeText(this, "请输入标题！", Toast.LENGTH_SHORT).show();
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            long[] pattern = {100, 200, 100, 300, 50, 200};   // 停止 开启 停止 开启
            vibrator.vibrate(pattern, -1);           // -1 表示不重复
            // 标题不能为空，显示错误
        } else {
            // The fields are not zero-padded and seconds are fixed at 0, so hour 9 and minute 7
            // end the string in -9-7-0.
            String settingTimeStr = year + "-" + month + "-" + day + "-" + hour + "-" + minute + "-" + 0;
            System.out.println("用户设置的时间："+year+":"+month+":"+day+":"+hour+":"+minute);
            // Uses the clock time captured in onCreate, not the moment of saving.
            String currentTimeStr = currentYear + "-" + currentMonth + "-" + currentDay + "-" + currentHour + "-" + currentMinute + "-" + 0;
            long diffMillis = 0;
            try {
                diffMillis = DateUtils.diffMillis(settingTimeStr, currentTimeStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A non-positive difference is rejected. A ParseException leaves diffMillis at 0, so
            // that case is rejected too, and the form stays open.
            if (diffMillis<=0){
                Toast.makeText(this, "无效的时间，请重置", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                userMillis = DateUtils.parseTimestamp(settingTimeStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }


            // 设置提醒信息类
            info.setTitle(title);
            info.setContent(content);
            info.setYear(year);
            info.setMonth(month);
            info.setDay(day);
            info.setHour(hour);
            info.setMinute(minute);
            info.setUserMillis(userMillis);
            // 根据被选择的按钮设置重复类型
            int checkedId = repeatGroup.getCheckedRadioButtonId();
            String type = "0";
            if (checkedId == R.id.rb_everyyear) {
                type = "4";
            } else if (checkedId == R.id.rb_everymouth) {
                type = "3";
            } else if (checkedId == R.id.rb_everyweek) {
                type = "2";
            } else if (checkedId == R.id.rb_everyday) {
                type = "1";
            } else if (checkedId == R.id.rb_no) {
                type = "0";
            }
            Log.i("##", type);
            info.setType(type);
            info.setAlive("1");


            if (-1 == editId) {

                //插入数据库库并返回其id
                long id = taskDao.insertReminder(info);
                // 保存失败，新建任务失败
                if (id == -1) {
                    Toast.makeText(this, "添加任务失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                //调用闹钟服务
                AlarmScheduler alarmScheduler = new AlarmScheduler(this);
                alarmScheduler.scheduleAlarm(id,type,userMillis);
                Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();

                // 如果是当天的任务，那么需要发广播到主页面新增加一个事项
                String dateStr = year + "-" + month + "-" + day;
                String currentDateStr = currentYear + "-" + currentMonth + "-" + currentDay;
                if (dateStr.equals(currentDateStr)) {
                    Intent addIntent = new Intent();
                    addIntent.setAction("com.cs007.ticktock.addNewTodayTask");
                    this.sendBroadcast(addIntent);
                }
                // homeState 0 puts the home screen back into its active-list mode the next time it
                // refreshes.
                SharedPreferences sp = this.getSharedPreferences("config", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("homeState", 0);
                editor.commit();
            } else {

                // 更新一个有id的事项
                int rowsNum = taskDao.updateReminder(editId, info);

                // 保存失败，修改任务失败
                if (rowsNum == -1) {
                    Toast.makeText(this, "更新任务失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                AlarmScheduler alarmScheduler = new AlarmScheduler(this);
                // The old alarm for this id is cancelled before a new one is scheduled with the
                // edited time and type.
                alarmScheduler.cancelAlarm(editId);
                Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
                alarmScheduler.scheduleAlarm(editId,type,userMillis);
                String dateStr = year + "-" + month + "-" + day;
                String currentDateStr = currentYear + "-" + currentMonth + "-" + currentDay;
                // Same-day edits notify both the home-list and widget receivers; edits for other
                // days broadcast nothing.
                if (dateStr.equals(currentDateStr)) {
                    //如果是显示在当天的列表中，则主activity中进行更新
                    Intent updateIntent = new Intent();
                    updateIntent.setAction("com.cs007.ticktock.updateNewTodayTask");
                    this.sendBroadcast(updateIntent);
                    Intent updateWidgetIntent = new Intent();
                    updateWidgetIntent.setAction("com.cs007.ticktock.updateForWidgetNewTodayTask");
                    this.sendBroadcast(updateWidgetIntent);
                    System.out.println("编辑过了，已经给widget发广播了");
                }
            }

            // Reached only when saving succeeded; each failure path returns earlier and keeps the
            // form open.
            finish();
        }
    }


}
