/*
 * Starts the app the way a launcher does and prints what the user would see on the first screen
 * that stays open. The user_guided system property is copied into the app's preferences before
 * launch. Each activity is built from the intent that started it. If an activity finishes during
 * setup, the next activity it started is built instead. The surviving screen's visible view tree
 * is then walked depth first, printing buttons, non-empty texts and clickable images.
 */
package com.cs007.ticktock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs007.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a launcher does and prints the screen that shows (not a test: the README's
 * start command runs it). -Duser_guided=true sets "user_guided" in the "config" preferences
 * first, as a finished guide leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Boolean.getBoolean reads a JVM system property, not a preference, and is true only for
        // the string "true" in any case. An unset property leaves the stored preference alone.
        if (Boolean.getBoolean("user_guided")) {
            PreferenceUtils.putBoolean(app, "user_guided", true);
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity shown = start(intent);
        // An activity that finishes inside setup, such as one that only forwards, hands over to
        // the oldest intent it started. The loop ends at the first activity still open, or when
        // nothing more was started.
        while (shown.isFinishing() && (intent = shadowOf(app).getNextStartedActivity()) != null) {
            shown = start(intent);
        }
        System.out.println("Showing: " + shown.getClass().getSimpleName());
        print(shown.getWindow().getDecorView());
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The activity class is loaded by the name in the intent's component, so the intent must
        // name an explicit component.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void print(View view) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Button is tested before TextView because a Button is also a TextView. Otherwise every
        // button would print as plain text.
        if (view instanceof Button) {
            System.out.println("  [button] " + ((Button) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ImageView && view.isClickable()) {
            // A clickable image has no text, so its resource entry name is printed instead. This
            // needs the view to carry an id that is defined in resources.
            System.out.println("  [button] " + view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
