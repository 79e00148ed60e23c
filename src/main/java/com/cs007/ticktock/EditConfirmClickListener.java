package com.cs007.ticktock;

import android.view.View;
import android.view.View.OnClickListener;

import com.cs007.ticktock.alarm.AlarmScheduler;

/**
 * Confirm button: cancels the alarm for activity.editId, then finishes the edit screen.
 */
class EditConfirmClickListener implements OnClickListener {
	final EditActivity activity;

	EditConfirmClickListener(EditActivity activity) {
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
