/*
 * Feeds the intro ViewPager from the activity's pages list, using each page view as its own key
 * object.
 */
package com.cs007.ticktock;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class GuidePagerAdapter extends PagerAdapter {
	final ViewpagerActivity activity;

	GuidePagerAdapter(ViewpagerActivity activity){
		this.activity = activity;
	}
	
	// 页面数量
	@Override

    public int getCount() {

        // The page count equals the size of pages, which holds the page views.
        return activity.pages.size();

    }

    @Override

    public boolean isViewFromObject(View view, Object object) {

        // instantiateItem returns the page view itself as the key, so comparing by identity
        // matches a view to its key.
        return view == object;

    }

    // 添加页面
    @Override

    public Object instantiateItem(ViewGroup container, int position) {

        container.addView(activity.pages.get(position));

        return activity.pages.get(position);

    }

    // 移除页面
    @Override

    public void destroyItem(ViewGroup container, int position, Object object) {

        // Detaches the view that instantiateItem added; the view stays in pages, so it can be
        // added again later.
        container.removeView((View) object);

    }
}
