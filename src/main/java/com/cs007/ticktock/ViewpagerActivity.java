/*
 * First-run guide: when the user_guided preference is set, it starts HomeActivity and finishes.
 * The pages are one ImageView per guide drawable. They go to the ViewPager through
 * GuidePagerAdapter, together with a page-change listener and a start-button click listener, all
 * built with this activity. initPages also reads the screen metrics to place the first indicator
 * dot near the horizontal centre.
 */
package com.cs007.ticktock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cs007.util.PreferenceUtils;

import java.util.ArrayList;

public class ViewpagerActivity extends Activity {

    private static final int[] guideImages = {
            R.drawable.guide_1, R.drawable.guide_2,
            R.drawable.guide_3
    };
    /**
     * Filled by initPages in guideImages order.
     */
    ArrayList<ImageView> pages;
    Button startButton;
    ImageView dot1;
    ImageView dot2;
    ImageView dot3;
    int screenWidth;
    float density;

    private void initPages() {

        pages = new ArrayList();

        for (int i = 0; i < guideImages.length; i++) {
            ImageView image = new ImageView(this);
            image.setBackgroundResource(guideImages[i]);
            pages.add(image);
        }
        // Must run before the margin below, which reads screenWidth and density.
        readScreenMetrics();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The left margin is half the screen width minus 30 dp; a 1080-pixel-wide screen at
        // density 3 gives 540 - 90 = 450 pixels, and screenWidth/2 uses integer division.
        params.setMargins((int)(screenWidth/2 - 30f * density), 0, 0, 0);
        dot1.setLayoutParams(params);

    }

    private void readScreenMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        density = metrics.density;
        screenWidth = metrics.widthPixels;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back also opens FuncGuideActivity, and finish keeps this guide off the back stack.
        Intent intent = new Intent(this, FuncGuideActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_viewpager);

        dot1 = (ImageView) findViewById(R.id.iv_dot1);
        dot2 = (ImageView) findViewById(R.id.iv_dot2);
        dot3 = (ImageView) findViewById(R.id.iv_dot3);

        startButton = (Button) findViewById(R.id.btn_start);

        ViewPager pager = (ViewPager) findViewById(R.id.vp_guide);

        // Defaults to false, so a first launch shows the guide.
        boolean isGuided = PreferenceUtils.getBoolean(getApplicationContext(), "user_guided", false);


        if (isGuided) {

            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            this.finish();

        } else {


            initPages();
            GuidePagerAdapter adapter = new GuidePagerAdapter(this);
            pager.setAdapter(adapter);
            pager.setOnPageChangeListener(new GuidePageChangeListener(this));

            startButton.setOnClickListener(new GuideSkipClickListener(this));

        }

        initPages();
        GuidePagerAdapter adapter = new GuidePagerAdapter(this);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new GuidePageChangeListener(this));

        startButton.setOnClickListener(new GuideSkipClickListener(this));

    }
}
