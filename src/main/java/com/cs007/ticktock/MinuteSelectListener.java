/*
 * Copies each value the minute picker reports into EditActivity.minute, turning zero-padded text
 * such as "05" into 5.
 */
package com.cs007.ticktock;

import com.cs007.ticktock.ui.OnSelectListener;

class MinuteSelectListener implements OnSelectListener {
    final EditActivity activity;

    MinuteSelectListener(EditActivity editActivity) {
        this.activity = editActivity;
    }

    @Override
    public void onSelect(String text) {
        System.out.println("当前选中的分信息"+text);

        activity.minute = Integer.parseInt(text);
    }
}
