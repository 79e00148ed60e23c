/*
 * Flips the home screen between the ongoing list (homeState 0) and the history list (homeState 1),
 * shows a toast naming the new list, saves the state to the config preferences and reloads the
 * data.
 */
package com.cs007.ticktock;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

/**
 * 切换显示的事件列表（进行/历史）。
 */
class HomeStateToggleListener implements OnClickListener {
	final HomeActivity activity;

	HomeStateToggleListener(HomeActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		SharedPreferences sPreferences = activity.getSharedPreferences("config", Context.MODE_PRIVATE);
		Editor editor = sPreferences.edit();
		// Any nonzero state counts as history and switches back to 0.
		if (activity.homeState == 0) {
			activity.homeState = 1;
			Toast.makeText(activity.getApplicationContext(),
					"切换到历史事件", Toast.LENGTH_LONG)
					.show();
			editor.putInt("homeState", activity.homeState);
		} else {
			activity.homeState = 0;
			Toast.makeText(activity.getApplicationContext(),
					"切换到进行事件", Toast.LENGTH_LONG).show();
			editor.putInt("homeState", activity.homeState);
		}
		// commit() writes synchronously, so the new state is stored before refreshData() runs.
		editor.commit();
		activity.refreshData();
	}
}
