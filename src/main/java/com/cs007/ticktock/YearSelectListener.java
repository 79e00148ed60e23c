/*
 * Stores each picked year in EditActivity.year and rebuilds the day list for the chosen month,
 * since February's length depends on the year; the day resets to 1.
 */
package com.cs007.ticktock;

import com.cs007.ticktock.ui.OnSelectListener;

class YearSelectListener implements OnSelectListener {

    final EditActivity activity;


    YearSelectListener(EditActivity editActivity) {
        activity = editActivity;
    }

    @Override
    public void onSelect(String text) {
        System.out.println("当前选中的年信息"+text);
        activity.year = Integer.parseInt(text);
        activity.days.clear();
        activity.fillDaysForMonth(activity.month);
    }
}
