/*
 * Handles clicks on the notification switch: reads the notification preference (default true),
 * starts or stops the notification service to match, sets the icon, then stores the opposite
 * value.
 */
package com.cs007.ticktock;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.cs007.util.PreferenceUtils;

class NotificationToggleListener implements OnClickListener {
	final NotificationFragment fragment;

	NotificationToggleListener(NotificationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The stored value names the action for this click: true starts the service and then false
		// is saved, so the next click stops it and saves true again.
		if (PreferenceUtils.getBoolean(fragment.getActivity(), "notification", true)){
				fragment.getActivity().startService(
						new Intent(
								"com.cs007.ticktock.notification.MyNotification").setPackage(fragment.getActivity().getPackageName()));
				fragment.noteButton.setBackgroundResource(R.drawable.turnon);
			} else {
				fragment.getActivity()
						.stopService(
								new Intent(
										"com.cs007.ticktock.notification.MyNotification").setPackage(fragment.getActivity().getPackageName()));
				fragment.noteButton.setBackgroundResource(R.drawable.turnoff);
			}
		
		// The preference is unchanged since the check above, so this saves exactly the negation of
		// the value just acted on.
		PreferenceUtils.putBoolean(fragment.getActivity(), "notification",
				!PreferenceUtils.getBoolean(fragment.getActivity(), "notification", true));
	}
}
