/*
 * Skips the remaining intro pages: starts FuncGuideActivity and finishes the pager activity, so
 * back navigation does not return to it.
 */
package com.cs007.ticktock;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class GuideSkipClickListener implements OnClickListener {
	final ViewpagerActivity activity;

	GuideSkipClickListener(ViewpagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(activity, FuncGuideActivity.class);
		activity.startActivity(i);
		activity.finish();
	}
}
