/*
 * Stand-in for the SlidingMenu library's fragment activity (not served by any registry): only
 * the members that HomeActivity calls. a(int) puts the given menu layout behind the content view
 * that is already set, and h() returns the SlidingMenu that holds both.
 */
package com.jeremyfeinstein.slidingmenu.lib.a;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class c extends FragmentActivity {

    private SlidingMenu slidingMenu;

    public void a(int menuLayoutRes) {
        ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
        View content = root.getChildAt(0);
        root.removeView(content);
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setViews(getLayoutInflater().inflate(menuLayoutRes, slidingMenu, false), content);
        root.addView(slidingMenu);
    }

    public SlidingMenu h() {
        return slidingMenu;
    }
}
