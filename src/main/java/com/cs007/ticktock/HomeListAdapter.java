/*
 * Binds the home activity's reminder list to ListView rows, reading dataList, dateUtils and the
 * current year, month and day from HomeActivity. Rows are grouped by day: a row shows its date
 * header only when its formatted date differs from the row above, and a divider closes a group
 * where the next row's date differs or at the list end. Each bind also gives the row fresh speak
 * and delete listeners carrying its position. Row child views are looked up once and reused
 * through an ItemViewHolder stored as the view tag.
 */
package com.cs007.ticktock;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

class HomeListAdapter extends BaseAdapter {
	final HomeActivity activity;

	HomeListAdapter(HomeActivity homeActivity) {
		this.activity = homeActivity;
	}

	@Override
	public int getCount() {
		return activity.dataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Row data is read from dataList by position elsewhere, as in HomeItemClickListener, so
		// this and getItemId return nothing useful.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder mHolder = null;

		// A recycled view already carries its holder as tag; a new view is inflated, its child
		// views found once and the holder attached as its tag.
		if (convertView != null) {
			mHolder = (ItemViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(activity.getApplicationContext(),
					R.layout.home_list_item, null);
			mHolder = new ItemViewHolder();
			mHolder.dateLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_yymm);
			mHolder.monthView = (TextView) convertView
					.findViewById(R.id.tv_month);
			mHolder.weekView = (TextView) convertView.findViewById(R.id.tv_week);
			mHolder.contentView = (TextView) convertView
					.findViewById(R.id.tv_content);
			mHolder.dividerView = convertView
					.findViewById(R.id.view_dividing);
			mHolder.todayView = (TextView) convertView
					.findViewById(R.id.tv_today);
			mHolder.timeView = (TextView) convertView
					.findViewById(R.id.tv_time);
			mHolder.titleView = (TextView) convertView
					.findViewById(R.id.tv_title_content);
			mHolder.deleteButton = (ImageView) convertView
					.findViewById(R.id.iv_item_del);
			mHolder.sayButton = (ImageView) convertView
					.findViewById(R.id.iv_item_say);

			convertView.setTag(mHolder);
		}

		// Reset first because a recycled view keeps the divider state of its previous row; only
		// the end-of-group branches below show it.
		mHolder.dividerView.setVisibility(View.INVISIBLE);
		// The first row always shows its date; a later row shows it only if its formatted
		// userMillis differs from the row above, so one day's items form one group only when they
		// sit next to each other in dataList.
		if (position != 0) {
			if (!activity.dateUtils.formatDate(
					activity.dataList.get(position).getUserMillis()).equals(
					activity.dateUtils.formatDate(activity.dataList.get(position - 1)
							.getUserMillis()))) {
				// Items in the current year show month-day, such as 3-7; other years prefix the
				// year to the same text.
				if (activity.currentYear == activity.dataList.get(position).getYear()) {
					mHolder.monthView.setText(activity.dataList.get(position).getMonth()
							+ "-" + activity.dataList.get(position).getDay());
				} else {
					mHolder.monthView.setText(activity.dataList.get(position).getYear()
							+ "-" + activity.dataList.get(position).getMonth() + "-"
							+ activity.dataList.get(position).getDay());
				}

				// getWeekday receives the date as unpadded year-month-day text built here.
				mHolder.weekView.setText(activity.dateUtils.getWeekday(activity.dataList
						.get(position).getYear()
						+ "-"
						+ activity.dataList.get(position).getMonth()
						+ "-"
						+ activity.dataList.get(position).getDay()));
				// Rows after the first never show the today label; only the first row can show 今日.
				mHolder.todayView.setText("");
			} else {
				// Same day as the row above: the header texts are blanked, since a recycled view
				// may still hold another row's date.
				mHolder.monthView.setText("");
				mHolder.weekView.setText("");
				mHolder.todayView.setText("");
			}
		} else {
			if (activity.currentYear == activity.dataList.get(position).getYear()) {
				mHolder.monthView.setText(activity.dataList.get(position).getMonth()
						+ "-" + activity.dataList.get(position).getDay());
			} else {
				mHolder.monthView.setText(activity.dataList.get(position).getYear()
						+ "-" + activity.dataList.get(position).getMonth() + "-"
						+ activity.dataList.get(position).getDay());
			}
			mHolder.weekView.setText(activity.dateUtils.getWeekday(activity.dataList
					.get(position).getYear()
					+ "-"
					+ activity.dataList.get(position).getMonth()
					+ "-"
					+ activity.dataList.get(position).getDay()));
			// The today check compares year, month and day.
			if (activity.currentYear == activity.dataList.get(position).getYear()
					&& (activity.currentMonth + "-" + activity.currentDay).equals(activity.dataList
					.get(position).getMonth()
					+ "-"
					+ activity.dataList.get(position).getDay())) {
				mHolder.todayView.setText("今日");
			} else {
				mHolder.todayView.setText("");
			}
		}

		// If the next row has a different date, this row closes its group: bottom margin 2 and
		// divider shown; a same-date neighbour gets margin 0 so the rows sit together. The last
		// row always shows the divider.
		if (position != activity.dataList.size() - 1) {
			if (!activity.dateUtils.formatDate(activity.dataList.get(position)
					.getUserMillis()).equals(
					activity.dateUtils.formatDate(activity.dataList.get(position + 1)
							.getUserMillis()))) {
				LayoutParams params = (LayoutParams) mHolder.dateLayout
						.getLayoutParams();
				params.bottomMargin = 2;
				mHolder.dateLayout.setLayoutParams(params);
				mHolder.dividerView.setVisibility(View.VISIBLE);
			} else {
				LayoutParams params = (LayoutParams) mHolder.dateLayout
						.getLayoutParams();
				params.bottomMargin = 0;
				mHolder.dateLayout.setLayoutParams(params);
			}
		} else {
			mHolder.dividerView.setVisibility(View.VISIBLE);
		}

		// The minute is padded to two digits, as in the widget.
		mHolder.timeView.setText(activity.dataList.get(position).getHour() + ":"
				+ (activity.dataList.get(position).getMinute() < 10 ? "0" : "")
				+ activity.dataList.get(position).getMinute());
		mHolder.contentView.setText(activity.dataList.get(position).getContent());
		mHolder.titleView.setText(activity.dataList.get(position).getTitle());

		// Listeners are replaced on every bind because a recycled view's old listeners carry the
		// previous row's position.
		mHolder.sayButton.setOnClickListener(new SayItemClickListener(this, position));
		mHolder.deleteButton.setOnClickListener(new DeleteItemClickListener(this, position));

		return convertView;
	}
}
