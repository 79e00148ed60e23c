/*
 * Opens the edit screen for a tapped home-list row, passing that reminder's task id under the
 * extra key edit_id.
 */
package com.cs007.ticktock;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

/***
 * 首页ListView的ItemClick 事件
 * 
 */
class HomeItemClickListener implements OnItemClickListener {
	final HomeActivity activity;

	HomeItemClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i = new Intent(activity, EditActivity.class);
		// position indexes dataList directly, so row order must match dataList order, as
		// HomeListAdapter produces it.
		i.putExtra("edit_id", activity.dataList.get(position).getTaskId());
		activity.startActivity(i);
	}
}
