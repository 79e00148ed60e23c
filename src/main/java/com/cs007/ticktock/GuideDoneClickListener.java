/*
 * Ends the function guide: a click starts the home screen, finishes the guide activity and stores
 * user_guided as true in preferences.
 */
package com.cs007.ticktock;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.cs007.util.PreferenceUtils;

class GuideDoneClickListener implements OnClickListener {
	final FuncGuideActivity activity;

	GuideDoneClickListener(FuncGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(activity, HomeActivity.class);
		activity.startActivity(i);
		activity.finish();
		// finish() only marks the activity to close, so this write still runs in the same call.
		PreferenceUtils.putBoolean(activity.getApplicationContext(), "user_guided", true);
	}
}
