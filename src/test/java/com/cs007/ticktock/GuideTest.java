/*
 * Robolectric tests of the first-launch guide. The launcher intent opens ViewpagerActivity. Paging
 * through its three pages moves the focused dot, and the start button shows only on the last page.
 * Start or back leads to FuncGuideActivity, whose done button opens the home screen and stores
 * "user_guided". From then on, the launcher screen forwards straight to home.
 */
package com.cs007.ticktock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.cs007.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private ViewpagerActivity launch() {
        // Asserts that the package's launch intent names ViewpagerActivity before building the
        // activity with that intent.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(ViewpagerActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ViewpagerActivity.class, intent).setup().get();
    }

    private static int art(ImageView dot) {
        // The dot's background is compared by the resource id it was created from, not by pixels.
        return shadowOf(dot.getBackground()).getCreatedFromResId();
    }

    private void assertStarted(Class<?> activity) {
        // Consumes the next started activity from the application's queue, so successive calls
        // check successive starts.
        assertEquals(activity.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pagingMovesTheDotAndShowsStartOnTheLastPage() {
        ViewpagerActivity activity = launch();
        assertFalse(activity.isFinishing());
        // With "user_guided" unset in a fresh test app, the guide stays open and starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        ViewPager pager = activity.findViewById(R.id.vp_guide);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(R.drawable.dot_focused, art(activity.dot1));
        assertEquals(R.drawable.dot_normal, art(activity.dot2));
        assertFalse(activity.startButton.isShown());

        pager.setCurrentItem(1);
        assertEquals(R.drawable.dot_normal, art(activity.dot1));
        assertEquals(R.drawable.dot_focused, art(activity.dot2));
        assertFalse(activity.startButton.isShown());

        pager.setCurrentItem(2);
        assertEquals(R.drawable.dot_normal, art(activity.dot2));
        assertEquals(R.drawable.dot_focused, art(activity.dot3));
        assertTrue(activity.startButton.isShown());

        // Going from the last page back to the first must refocus dot1 and hide the button again.
        pager.setCurrentItem(0);
        assertEquals(R.drawable.dot_focused, art(activity.dot1));
        assertFalse(activity.startButton.isShown());
    }

    @Test
    public void startAndBackLeadToTheFunctionGuide() {
        ViewpagerActivity activity = launch();
        activity.startButton.performClick();
        assertStarted(FuncGuideActivity.class);
        assertTrue(activity.isFinishing());

        // Back on a fresh launch also goes to the function guide instead of simply closing.
        launch().onBackPressed();
        assertStarted(FuncGuideActivity.class);
    }

    @Test
    public void guideDoneOpensHomeAndIsRemembered() {
        FuncGuideActivity guide = Robolectric.buildActivity(FuncGuideActivity.class).setup().get();
        // The preference starts false in a fresh test app.
        assertFalse(PreferenceUtils.getBoolean(app, "user_guided", false));
        guide.findViewById(R.id.btn_guide_done).performClick();
        assertStarted(HomeActivity.class);
        assertTrue(guide.isFinishing());

        // With "user_guided" now stored, launching again forwards to home and finishes the guide
        // screen.
        ViewpagerActivity activity = launch();
        assertStarted(HomeActivity.class);
        assertTrue(activity.isFinishing());
    }
}
