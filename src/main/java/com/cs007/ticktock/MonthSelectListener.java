/*
 * Stores each month the picker reports in EditActivity.month, then empties the shared day list and
 * rebuilds it for that month, which resets the chosen day to 1.
 */
package com.cs007.ticktock;

import com.cs007.ticktock.ui.OnSelectListener;

class MonthSelectListener implements OnSelectListener {

    final EditActivity activity;


    MonthSelectListener(EditActivity editActivity) {
        activity = editActivity;
    }

    @Override
    public void onSelect(String text) {
        activity.month = Integer.parseInt(text);
        activity.days.clear();
        System.out.println("当前选中的月信息"+activity.month);
        activity.fillDaysForMonth(activity.month);
    }
}
