/*
 * Keeps the intro pager's controls in step with the selected page. Each selection shows the start
 * button only on the last page and highlights one of three indicator dots. Scroll-state and
 * scroll-offset callbacks are left empty.
 */
package com.cs007.ticktock;

import android.support.v4.view.ViewPager;
import android.view.View;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
	final ViewpagerActivity activity;

	GuidePageChangeListener(ViewpagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		/**
		 * 控制滑动到最后一项时的图标更换，以及按钮显示跳转
		 */
		if (position == activity.pages.size() - 1) {
			// The start button is visible only on the last page, index pages.size() - 1.
			activity.startButton.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE hides the button but keeps its layout space, so the dots do not shift
			// between pages.
			activity.startButton.setVisibility(View.INVISIBLE);
		}
		// Positions 0, 1 and 2 each set their own dot to dot_focused and the other two to
		// dot_normal; any other position leaves all three dots as they were.
		if (position == 0) {
			activity.dot1.setBackground(activity.getResources().getDrawable(
					R.drawable.dot_focused));
			activity.dot2.setBackground(activity.getResources().getDrawable(
					R.drawable.dot_normal));
			activity.dot3.setBackground(activity.getResources().getDrawable(
					R.drawable.dot_normal));

		}
		if (position == 1) {
			activity.dot1.setBackground(activity.getResources().getDrawable(
					R.drawable.dot_normal));
			activity.dot2.setBackground(activity.getResources().getDrawable(
					R.drawable.dot_focused));
			activity.dot3.setBackground(activity.getResources().getDrawable(
					R.drawable.dot_normal));
		}
		if (position == 2) {

			activity.dot1.setBackground(activity.getResources().getDrawable(
					R.drawable.dot_normal));
			activity.dot2.setBackground(activity.getResources().getDrawable(
					R.drawable.dot_normal));
			activity.dot3.setBackground(activity.getResources().getDrawable(
					R.drawable.dot_focused));
		}
	}
}
