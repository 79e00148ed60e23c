/*
 * Stand-in for the SlidingMenu library (not served by any registry): only the members that
 * HomeActivity calls. The menu lies behind the content; a horizontal swipe on the content slides
 * the content aside by the menu's width to show the menu, and a swipe back hides it again.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;

    private final int touchSlop;
    private View behind;
    private View above;
    private int mode = LEFT;
    private int touchModeAbove = -1;
    private int behindWidth;
    private Drawable shadow;
    private float downX;
    private boolean open = false;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Called by the activity: the menu goes behind, the content above it. */
    public void setViews(View menu, View content) {
        behind = menu;
        above = content;
        behind.setVisibility(INVISIBLE);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setBehindWidthRes(int resId) {
        behindWidth = getResources().getDimensionPixelSize(resId);
        behind.getLayoutParams().width = behindWidth;
        behind.requestLayout();
    }

    public void setShadowDrawable(int resId) {
        shadow = getResources().getDrawable(resId);
        invalidate();
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    private void setOpen(boolean open) {
        this.open = open;
        behind.setVisibility(open ? VISIBLE : INVISIBLE);
        above.setTranslationX(open ? (mode == LEFT ? behindWidth : -behindWidth) : 0);
        invalidate();
    }

    /** How far the finger moved toward opening the menu. */
    private float openingDistance(MotionEvent event) {
        float dx = event.getX() - downX;
        return mode == LEFT ? dx : -dx;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (touchModeAbove != TOUCHMODE_FULLSCREEN && !open) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            return false;
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(event.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // The content jumps straight to open or closed when the finger lifts and does not
            // follow the finger during the move, unlike the SlidingMenu library, which drags the
            // content along with the finger and then scrolls it into place.
            float distance = openingDistance(event);
            if (Math.abs(distance) > touchSlop) {
                setOpen(distance > 0);
            }
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (open && shadow != null) {
            int edge = (int) (above.getLeft() + above.getTranslationX());
            int width = shadow.getIntrinsicWidth() > 0 ? shadow.getIntrinsicWidth() : touchSlop;
            int left = mode == LEFT ? edge - width : above.getRight() + (int) above.getTranslationX();
            shadow.setBounds(left, 0, left + width, getHeight());
            shadow.draw(canvas);
        }
    }
}
