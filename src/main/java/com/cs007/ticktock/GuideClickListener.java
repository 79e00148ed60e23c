/*
 * Opens the function guide screen, FuncGuideActivity, from the settings fragment by starting an
 * explicit intent through the fragment.
 */
package com.cs007.ticktock;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class GuideClickListener implements OnClickListener {
	final NotificationFragment fragment;

	GuideClickListener(NotificationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(fragment.getActivity(), FuncGuideActivity.class);
		fragment.startActivity(i);
	}
}
