/*
 * Settings screen fragment with a notification switch, an auto-speak switch, an about link and a
 * guide link. onCreateView only inflates the layout; onActivityCreated then finds the views, sets
 * each switch icon from current state and attaches listeners. The toggle listeners reach back
 * through the package-visible noteButton and sayButton fields to change the icons after a click.
 * The notification switch follows ServiceChecker.isRunning, and the speak switch follows the
 * autoSay preference.
 */
package com.cs007.ticktock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cs007.ticktock.notification.ServiceChecker;
import com.cs007.util.PreferenceUtils;

public class NotificationFragment extends Fragment  {

	/**
	 * Package-visible so NotificationToggleListener and SayToggleListener can change the icons.
	 */
	View noteButton;
	View sayButton;
	private TextView aboutView; // 关于我们
	private TextView guideView; // 开启引导
	
	private View rootView;

	// 加载设置页布局
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated here; its views are looked up later in onActivityCreated().
		rootView = View.inflate(getActivity(), R.layout.activity_notification,
				null);
		
		return rootView;
	}

	// 初始化各开关及点击事件
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// rootView is set by onCreateView, which the fragment lifecycle runs before this method.
		noteButton = rootView.findViewById(R.id.my_note);

		// The service is started or stopped to match the value returned by isRunning, and
		// the switch icon follows.
		boolean isServiceRunning = ServiceChecker.isRunning(getActivity());
		if (isServiceRunning) {
			// setPackage limits the action-based intent to this app's own package.
			getActivity().startService(
					new Intent("com.cs007.ticktock.notification.MyNotification").setPackage(getActivity().getPackageName()));
			noteButton.setBackgroundResource(R.drawable.turnon);
		} else {
			getActivity().stopService(
					new Intent("com.cs007.ticktock.notification.MyNotification").setPackage(getActivity().getPackageName()));
			noteButton.setBackgroundResource(R.drawable.turnoff);
		}

		noteButton.setOnClickListener(new NotificationToggleListener(this));

		sayButton = rootView.findViewById(R.id.my_say);
		
		// autoSay is false when never stored; SayToggleListener flips the same key.
		if (PreferenceUtils.getBoolean(getActivity(), "autoSay", false)) {
			sayButton.setBackgroundResource(R.drawable.turnon);
		} else {
			sayButton.setBackgroundResource(R.drawable.turnoff);
		}
		
		sayButton.setOnClickListener(new SayToggleListener(this));

		aboutView = (TextView) rootView.findViewById(R.id.tv_about);
		aboutView.setOnClickListener(new AboutClickListener(this));
		
		guideView = (TextView) rootView.findViewById(R.id.tv_guide);
		guideView.setOnClickListener(new GuideClickListener(this));
	}
}
