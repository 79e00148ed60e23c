/*
 * Stand-in for the SlidingMenu library's fragment activity (not served by any registry): only
 * the members that HomeActivity calls. setBehindContentView(int) puts the given menu layout
 * behind the content view that is already set, and getSlidingMenu() returns the SlidingMenu that
 * holds both.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {

    private SlidingMenu slidingMenu;

    public void setBehindContentView(int menuLayoutRes) {
        ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
        View content = root.getChildAt(0);
        root.removeView(content);
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setViews(getLayoutInflater().inflate(menuLayoutRes, slidingMenu, false), content);
        root.addView(slidingMenu);
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }
}
