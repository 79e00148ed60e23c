/*
 * Opens the about screen, AboutUsActivity, from the settings fragment by building an explicit
 * intent from the fragment's host activity and starting it through the fragment.
 */
package com.cs007.ticktock;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.cs007.ticktock.notification.AboutUsActivity;

class AboutClickListener implements OnClickListener {
	final NotificationFragment fragment;

	AboutClickListener(NotificationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(fragment.getActivity(), AboutUsActivity.class);
		fragment.startActivity(i);
	}
}
