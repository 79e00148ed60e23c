/*
 * Handles a tap on a home-list row's speak icon: shows a toast, creates an a_2 object from the app
 * context, a fixed string and the home activity, calls a with two key strings, then calls a with
 * the reminder's title.
 */
package com.cs007.ticktock;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.baidu.speechsynthesizer.a_2;

/**
 * 语音播报标题。
 */
class SayItemClickListener implements OnClickListener {
	final HomeListAdapter adapter;
	private final int position;

	SayItemClickListener(HomeListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Toast.makeText(adapter.activity.getApplicationContext(),
				"开始播报", Toast.LENGTH_LONG).show();
		a_2 synthesizer = new a_2(adapter.activity.getApplicationContext(),
				"holder", adapter.activity);
		synthesizer.a("YOUR_API_KEY", "YOUR_SECRET_KEY");
		// The title is read by position when the click happens, from the same dataList the row was
		// bound from.
		synthesizer.a(adapter.activity.dataList.get(position)
				.getTitle());
	}
}
