/*
 * Copies each value the hour picker reports into EditActivity.hour; the text is zero-padded, so
 * "09" parses to 9.
 */
package com.cs007.ticktock;

import com.cs007.ticktock.ui.OnSelectListener;

class HourSelectListener implements OnSelectListener {
    final EditActivity activity;

    HourSelectListener(EditActivity editActivity) {
        activity = editActivity;
    }

    @Override
    public void onSelect(String text) {
        System.out.println("当前选中的时信息"+text);

        activity.hour = Integer.parseInt(text);
    }
}
