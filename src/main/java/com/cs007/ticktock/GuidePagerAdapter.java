package com.cs007.ticktock;

import android.support.v4.view.ax;
import android.view.View;
import android.view.ViewGroup;

class GuidePagerAdapter extends ax {
	final ViewpagerActivity activity;

	GuidePagerAdapter(ViewpagerActivity activity){
		this.activity = activity;
	}
	
	// 页面数量
	@Override

    public int a() {

        // The page count equals the size of dots, which holds the page views themselves.
        return activity.dots.size();

    }

    @Override

    public boolean a(View view, Object object) {

        // Each page object is its own view, so comparing identity is enough.
        return view == object;

    }

    // 添加页面
    @Override

    public Object a(ViewGroup container, int position) {

        // Adds the same view instance that is returned as the page key.
        container.addView(activity.dots.get(position));

        return activity.dots.get(position);

    }

    // 移除页面
    @Override

    public void a(ViewGroup container, int position, Object object) {

        container.removeView((View) object);

    }
}
