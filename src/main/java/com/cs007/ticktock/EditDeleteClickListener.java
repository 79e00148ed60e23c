package com.cs007.ticktock;

import android.view.View;
import android.view.View.OnClickListener;

import com.cs007.ticktock.alarm.AlarmScheduler;

/**
 * Delete button: deletes reminder activity.editId and its alarm, then finishes the edit screen.
 */
class EditDeleteClickListener implements OnClickListener {
	final EditActivity activity;

	EditDeleteClickListener(EditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 取消定时任务
		AlarmScheduler alarmScheduler = new AlarmScheduler(
				activity.getApplicationContext());
		alarmScheduler.deleteAlarm(activity.editId);
		activity.finish();
	}
}
