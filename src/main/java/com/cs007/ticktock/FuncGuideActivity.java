package com.cs007.ticktock;

import android.app.Activity;
import android.os.Bundle;

/**
 * The function guide; its done button opens the home screen and records that the guide was seen.
 */
public class FuncGuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_func_guide);
        findViewById(R.id.btn_guide_done).setOnClickListener(new GuideDoneClickListener(this));
    }
}
