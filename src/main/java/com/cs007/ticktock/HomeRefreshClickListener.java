package com.cs007.ticktock;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * A click calls pickImage() on the home screen; no list reload happens here.
 */
class HomeRefreshClickListener implements OnClickListener {
	final HomeActivity activity;

	HomeRefreshClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.pickImage();
	}
}
