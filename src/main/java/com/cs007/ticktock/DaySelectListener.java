/*
 * Copies each value the day picker reports into EditActivity.day, turning zero-padded text such as
 * "07" into 7.
 */
package com.cs007.ticktock;

import com.cs007.ticktock.ui.OnSelectListener;

class DaySelectListener implements OnSelectListener {
    final EditActivity activity;

    DaySelectListener(EditActivity editActivity) {
        activity = editActivity;
    }

    @Override
    public void onSelect(String text) {

        System.out.println("当前选中的日信息"+text);

        activity.day = Integer.parseInt(text);
    }
}
