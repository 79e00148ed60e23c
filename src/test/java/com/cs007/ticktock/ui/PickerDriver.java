/*
 * Drives a PickerView in Robolectric tests with synthetic touches. scroll presses at the vertical
 * centre, moves a fixed distance per step, lifts, then idles the main looper until scrollTask
 * clears. shown reads items at selectedIndex by reflection.
 */
package com.cs007.ticktock.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.util.List;

/** Drags a PickerView as a finger would, and lets it settle on the chosen value. */
public class PickerDriver {

    /** Moves the selection by steps: positive to later values, negative to earlier ones. */
    public static void scroll(PickerView picker, int steps) throws InterruptedException {
        if (steps == 0) {
            return;
        }
        // Each step is 2.8/8 of the view's height, so an 800 px view moves 280 px per step.
        float step = 2.8f * picker.getHeight() / 8f;
        // Positive steps drag the finger up, toward smaller y.
        float direction = steps > 0 ? -1 : 1;
        float y = picker.getHeight() / 2f;
        touch(picker, MotionEvent.ACTION_DOWN, y);
        for (int i = 0; i < Math.abs(steps); i++) {
            y += direction * step;
            touch(picker, MotionEvent.ACTION_MOVE, y);
        }
        y += direction * 4;
        touch(picker, MotionEvent.ACTION_MOVE, y);
        touch(picker, MotionEvent.ACTION_UP, y);
        // Waits at most 500 rounds of 10 ms, about 5 s. Idling the main looper each round runs
        // whatever the picker has posted there, until scrollTask is null.
        for (int i = 0; i < 500 && picker.scrollTask != null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The value the picker shows now. */
    public static String shown(PickerView picker) throws ReflectiveOperationException {
        Field items = PickerView.class.getDeclaredField("items");
        Field index = PickerView.class.getDeclaredField("selectedIndex");
        items.setAccessible(true);
        index.setAccessible(true);
        return (String) ((List) items.get(picker)).get(index.getInt(picker));
    }

    private static void touch(PickerView picker, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, picker.getWidth() / 2f, y, 0);
        picker.dispatchTouchEvent(event);
        event.recycle();
    }
}
