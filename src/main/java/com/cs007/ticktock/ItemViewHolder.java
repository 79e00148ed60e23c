/*
 * Holds the child views of one home-list row, so HomeListAdapter finds them once per inflated view
 * and reuses them through the view tag.
 */
package com.cs007.ticktock;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/***
 * 首页 ListView Item 布局。
 * 
 */
class ItemViewHolder {
	LinearLayout dateLayout;
    TextView monthView;
    TextView weekView;
    TextView contentView;
    View dividerView;
    TextView todayView;
    TextView timeView;
    TextView titleView;
    ImageView deleteButton;
    ImageView sayButton;
}
