package com.cs007.ticktock;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Back button of the edit screen; a click only calls the activity's close().
 */
class EditBackClickListener implements OnClickListener {
	final EditActivity activity;

	EditBackClickListener(EditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.close();
	}
}
