/*
 * Removes one home-list reminder when its delete icon is tapped: cancels its scheduled alarm by
 * task id, drops it from the home activity's data list, then refreshes the list.
 */
package com.cs007.ticktock;

import android.view.View;
import android.view.View.OnClickListener;

import com.cs007.ticktock.alarm.AlarmScheduler;
import com.cs007.ticktock.model.TickTockInfo;

/***
 * 首页 item删除事件
 * 
 */
class DeleteItemClickListener implements OnClickListener {
	final HomeListAdapter adapter;
	private final int position;

	DeleteItemClickListener(HomeListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// 取消定时任务
		AlarmScheduler alarmScheduler = new AlarmScheduler(
				adapter.activity.getApplicationContext());
		// The alarm is cancelled before the removal below, while position still points at this
		// item; notifyDataSetChanged then rebinds rows with new listeners whose positions match
		// the shortened list.
		alarmScheduler.deleteAlarm(adapter.activity.dataList.get(position).getTaskId());

		TickTockInfo item = adapter.activity.dataList.get(position);
		adapter.activity.dataList.remove(item);
		adapter.activity.adapter.notifyDataSetChanged();
	}
}
