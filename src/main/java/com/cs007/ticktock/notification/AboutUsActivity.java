package com.cs007.ticktock.notification;

import android.app.Activity;
import android.os.Bundle;

import com.cs007.ticktock.R;

/**
 * The about screen, opened from the settings menu.
 */
public class AboutUsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
