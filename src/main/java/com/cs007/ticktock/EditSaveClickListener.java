package com.cs007.ticktock;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Save button of the edit screen; a click only calls the activity's close().
 */
class EditSaveClickListener implements OnClickListener {
	final EditActivity activity;

	EditSaveClickListener(EditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.close();
	}
}
