/*
 * Main screen that lists reminders from ReminderDao, showing active ones or finished ones
 * depending on the homeState value in the config preferences. refreshData reloads the list, its
 * background, the mode label and icon, and the header picture; it runs on creation and on every
 * resume. onCreate starts TickTockAlarmFirstService, sets up a left sliding menu holding
 * NotificationFragment, and wires the header picture, the mode icon and list item clicks to
 * listener classes that receive this activity. The header picture comes from an image pick with
 * request code 100, is stored under picpath and is decoded at reduced size.
 */
package com.cs007.ticktock;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cs007.util.DateUtils;
import com.cs007.ticktock.database.ReminderDao;
import com.cs007.ticktock.model.TickTockInfo;
import com.cs007.ticktock.service.TickTockAlarmFirstService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.pkmmte.view.CircularImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HomeActivity extends SlidingFragmentActivity implements com.baidu.speechsynthesizer.d_2 {

    private ListView listView;
    private String picPath;
    /**
     * Replaced on every refreshData by the active or finished query result.
     */
    List<TickTockInfo> dataList;
    private Uri picUri;
    /**
     * Read from the config preferences in refreshData: 1 selects finished reminders, any other
     * value active ones.
     */
    int homeState = 0;
    DateUtils dateUtils;
    HomeListAdapter adapter;
    /**
     * Today's date, recaptured on each refreshData.
     */
    int currentYear;
    int currentMonth;
    int currentDay;
    private CircularImageView titlePic;
    private int screenSide;
    int pendingCount = 0;

    /**
     * Two-pass decode: first only the image bounds, then the pixels at a sample size chosen from
     * the image-to-screen ratio.
     */
    private void setTitlePic(String path) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int photoWidth = options.outWidth;
        int photoHeight = options.outHeight;
        WindowManager wm = this.getWindowManager();
        Display display = wm.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        System.out.println("屏幕的宽和高: "+screenWidth+" * "+screenHeight);
        screenSide = screenWidth > screenHeight ? screenHeight : screenWidth;
        // Integer ratios of image to screen size; a 4000 x 3000 photo on a 1080 x 1920 screen
        // gives 4000/1080 = 3 and 3000/1920 = 1, so the larger value, 3, is used.
        int widthScale = photoWidth / screenWidth;
        int heightScale = photoHeight / screenHeight;
        int finalScale = widthScale > heightScale ? widthScale : heightScale;
        options.inJustDecodeBounds = false;
        // Images no larger than the screen give a ratio of 0 or 1, which leaves them at full size.
        options.inSampleSize = finalScale;
        Bitmap bitmap = BitmapFactory.decodeFile(path,options);
        titlePic.setImageBitmap(bitmap);

    }

    /**
     * Attaches the menu layout behind the main content and places a NotificationFragment into
     * menu_frame under the tag "Menu".
     */
    private void setupSlidingMenu() {
        setBehindContentView(R.layout.memu);
        SlidingMenu sm = getSlidingMenu();
        // 设置滑动的方向
        sm.setMode(SlidingMenu.LEFT);

        // 设置菜单的宽度
        sm.setBehindWidthRes(R.dimen.slidingmenu_offset);

        // 设置滑动阴影的图像资源
        sm.setShadowDrawable(R.drawable.shadow);

        // 设置全屏范围内都可以滑动
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

        // 设置菜单页面
        NotificationFragment menuFragment = new NotificationFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, menuFragment, "Menu").commit();
    }

    private void initListView() {

        dataList = new ArrayList();
        listView = (ListView) findViewById(R.id.lv_list_all);
        listView.setDivider(null);
    }

    final void refreshData() {

        Calendar now = Calendar.getInstance();
        currentYear = now.get(Calendar.YEAR);
        currentMonth = now.get(Calendar.MONTH) + 1;
        currentDay = now.get(Calendar.DAY_OF_MONTH);
        ImageView iv_menu = (ImageView) findViewById(R.id.iv_menu);
        TextView cn_text = (TextView) findViewById(R.id.cn_text);
        SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
        // Reread on every call, so a value written by EditActivity.save takes effect on the next
        // resume.
        homeState = sp.getInt("homeState",0);


        ReminderDao taskDao = new ReminderDao(getApplicationContext());

        // 如果标记为历史模式，从数据库查询所有已经完成的事项，
        if (homeState == 1) {

            dataList = taskDao.getFinished();
            // The label and the icon switch together with the mode.
            cn_text.setText("我知道了");
            iv_menu.setBackgroundResource(R.drawable.toward_icon);

        }
        // 否则从数据库查询所有将在指定时间后发出提醒的事项
        else {
            dataList = taskDao.getActive();
            cn_text.setText("提醒我");
            iv_menu.setBackgroundResource(R.drawable.history_icon);

        }

        // An empty result gets a white list background, otherwise a grey one.
        if (dataList.size() == 0) {
            listView.setBackgroundColor(Color.WHITE);
        } else {
            listView.setBackgroundColor(0xff808a87);
        }

        SharedPreferences sf = this.getSharedPreferences("config", MODE_PRIVATE);
        String configPicPath = sf.getString("picpath", "");
        // Restores the header picture saved by onActivityResult.
        if(!configPicPath.equals("")){
            setTitlePic(configPicPath);
        }


        dateUtils = new DateUtils();

        // A new adapter is built and attached on every refresh, after dataList has been replaced.
        adapter = new HomeListAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void a(com.baidu.speechsynthesizer.a_2 synthesizer) {

    }

    @Override
    public void a(com.baidu.speechsynthesizer.a_2 synthesizer, int i) {

    }

    @Override
    public void a(com.baidu.speechsynthesizer.a_2 synthesizer, com.baidu.speechsynthesizer.e.a error) {

    }

    @Override
    public void a(com.baidu.speechsynthesizer.a_2 synthesizer, byte[] bytes, boolean b) {

    }

    @Override
    public void b(com.baidu.speechsynthesizer.a_2 synthesizer) {

    }

    @Override
    public void b(com.baidu.speechsynthesizer.a_2 synthesizer, int i) {

    }

    @Override
    public void c(com.baidu.speechsynthesizer.a_2 synthesizer) {

    }

    @Override
    public void d(com.baidu.speechsynthesizer.a_2 synthesizer) {

    }

    @Override
    public void e(com.baidu.speechsynthesizer.a_2 synthesizer) {

    }

    @Override
    public void f(com.baidu.speechsynthesizer.a_2 synthesizer) {

    }

    public void pickImage() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");    //设置类型为图片
        // Request code 100 is the one onActivityResult checks for.
        startActivityForResult(intent, 100);    //请求码为100
    }

    @Override
    public void g(com.baidu.speechsynthesizer.a_2 synthesizer) {



    }

    public void jumpToEdit(View v) {

        Intent intent = new Intent(this, EditActivity.class);
        // -1 opens EditActivity in new-task mode.
        intent.putExtra("edit_id", -1);
        startActivity(intent);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 && resultCode == RESULT_OK) {
            picUri = data.getData();   //得到的是Uri
            // Asks the media provider for the file-path column of the picked image; the first row
            // holds it.
            String[] proj = {MediaStore.Images.Media.DATA};
            ContentResolver resolver = getContentResolver();
            Cursor cursor = resolver.query(picUri, proj, null, null, null);
            cursor.moveToNext();
            picPath = cursor.getString(0);
            cursor.close();
            // The path is persisted so refreshData can restore the picture on later launches.
            SharedPreferences sp = this.getSharedPreferences("config", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("picpath", picPath);
            editor.commit();
            setTitlePic(picPath);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        Intent serviceIntent = new Intent(this, TickTockAlarmFirstService.class);
        serviceIntent.setAction("com.ticktock.alarmservice");
        startService(serviceIntent);


        setupSlidingMenu();

        initListView();
        // Looked up before refreshData, which may decode the saved picture into it.
        titlePic = (CircularImageView) findViewById(R.id.titlepic);

        refreshData();
        SharedPreferences sf = this.getSharedPreferences("config", MODE_PRIVATE);
        SharedPreferences.Editor edt = sf.edit();
        // Writes false only when the stored value is missing or false, so a stored true is kept
        // and the key always exists afterwards.
        if (!sf.getBoolean("widgetState", false)) {
            edt.putBoolean("widgetState", false);
            edt.commit();
        }
        ImageView iv_menu = (ImageView) findViewById(R.id.iv_menu);

        titlePic.setOnClickListener(new PickImageClickListener(this));

        iv_menu.setOnClickListener(new HomeStateToggleListener(this));
        listView.setOnItemClickListener(new HomeItemClickListener(this));




    }


    @Override
    protected void onResume() {
        super.onResume();

        // Reloads the list whenever the screen returns to the front, such as after EditActivity
        // finishes.
        refreshData();
    }
}
