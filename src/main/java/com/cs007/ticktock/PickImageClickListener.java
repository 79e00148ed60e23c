package com.cs007.ticktock;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Title picture: a click calls pickImage() on the home screen.
 */
class PickImageClickListener implements OnClickListener {
	final HomeActivity activity;

	PickImageClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.pickImage();
	}
}
