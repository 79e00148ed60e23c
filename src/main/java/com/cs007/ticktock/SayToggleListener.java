/*
 * Flips the autoSay preference (default false) on each click of the speak switch and sets the icon
 * from the newly stored value: turnon for true, turnoff for false.
 */
package com.cs007.ticktock;

import android.view.View;
import android.view.View.OnClickListener;

import com.cs007.util.PreferenceUtils;

class SayToggleListener implements OnClickListener {
	final NotificationFragment fragment;

	SayToggleListener(NotificationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		PreferenceUtils.putBoolean(fragment.getActivity(), "autoSay",
				!PreferenceUtils.getBoolean(fragment.getActivity(), "autoSay", false));

		// Reading the value back after the write keeps the icon equal to what was saved.
		if (PreferenceUtils.getBoolean(fragment.getActivity(), "autoSay", false)) {
			fragment.sayButton.setBackgroundResource(R.drawable.turnon);
		} else {
			fragment.sayButton.setBackgroundResource(R.drawable.turnoff);
		}
	}
}
