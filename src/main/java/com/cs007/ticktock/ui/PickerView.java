/*
 * Draws one centered text item from a list and lets the user drag vertically to cycle through it.
 * Dragging past 0.7 item heights rotates the list by one and moves the offset back by 1.4 item
 * heights. On release, a ScrollTask on a Timer ticks every 10 ms into PickerHandler, which returns
 * the offset to 0 and then calls notifySelected. Nothing is drawn before the first onMeasure sets
 * the sizes.
 */
package com.cs007.ticktock.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 选择器控件
 */
public class PickerView extends View {
    private int viewWidth;
    private int viewHeight;

    /**
     * 80 holds only until onMeasure replaces it with a quarter of the view height.
     */
    private float itemHeight = 80.0f;
    private float halfItemHeight = itemHeight/2f;
    /**
     * selectedIndex stays fixed while scrolling; the list is rotated instead, so the element at
     * this index is the one shown and reported.
     */
    private int selectedIndex;
    private float lastTouchY;
    private List items;
    private OnSelectListener listener;
    private Paint paint;
    private Timer timer;
    ScrollTask scrollTask;

    private float alphaMax = 255.0f, alphaMin = 120.0f;
    private int textColor = 0x333333;

    float scrollOffset = 0.0f;

    private boolean ready = false;
    Handler handler = new PickerHandler(this);

    public PickerView(Context context) {
        super(context);
        init();
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Returns 1 - (offset/span)^2 clamped at 0, where span is one item height after measuring:
     * offset 50 with span 100 gives 0.75.
     */
    private float computeScale(float span, float offset) {
        float tmp = offset / span;
        float ret = (float) (1.0 - Math.pow(tmp, 2));
        ret = (ret < 0.0f) ? 0 : ret;
        return ret;
    }

    final void notifySelected() {
        if( listener != null )
            listener.onSelect((String)items.get(selectedIndex));
    }

    private void drawItem(Canvas c) {
        float scale = computeScale(viewHeight / 4.0f, scrollOffset);

        // Text size runs from halfItemHeight at scale 0 to itemHeight at scale 1, and alpha from
        // 120 to 255, so the item shrinks and fades as it moves off center.
        float textSize = halfItemHeight + (itemHeight - halfItemHeight) * scale;
        paint.setTextSize(textSize);
        int alpha = (int) (alphaMin + (alphaMax - alphaMin) * scale);
        paint.setAlpha(alpha);

        float x = (float) (viewWidth / 2.0);
        float y = (float) (viewHeight / 2.0 + scrollOffset);

        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        // Subtracting the average of the font's top and bottom puts the baseline where the glyphs
        // are vertically centered on y.
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        c.drawText((String) items.get(selectedIndex), x, baseline, paint);
    }

    private void onTouchDown(MotionEvent event) {
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }

        lastTouchY = event.getY();
    }

    private void shiftFirstToEnd() {
        String tmp = (String) items.get(0);
        items.remove(0);
        items.add(tmp);
    }

    private void shiftLastToStart() {
        String tmp = (String) items.get(items.size() - 1);
        items.remove(items.size() - 1);
        items.add(0, tmp);
    }

    private void onTouchMove(MotionEvent event) {
        float y = event.getY();
        scrollOffset += y - lastTouchY;
        // With itemHeight 100, halfItemHeight is 50: past +70 the last item moves to the front and
        // the offset drops by 140, so 71 becomes -69.
        if (scrollOffset > 2.8f * halfItemHeight / 2.0f) {
            shiftLastToStart();
            scrollOffset -= 2.8f * halfItemHeight;
        } else if (scrollOffset < -2.8f * halfItemHeight / 2.0f) {
            shiftFirstToEnd();
            scrollOffset += 2.8f * halfItemHeight;
        }
        lastTouchY = y;
        invalidate();
    }

    private void onTouchUp(MotionEvent event) {
        // A tap with no drag leaves nothing to animate, so no task starts and the listener is not
        // told.
        if (Math.abs(scrollOffset) < 0.0001) {
            scrollOffset = 0.0f;
            return;
        }

        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }

        scrollTask = new ScrollTask(this, handler);
        // Ticks start at once and repeat every 10 ms on the timer's thread; PickerHandler brings
        // each tick back to the view's thread.
        timer.schedule(scrollTask, 0, 10);
    }

    private void init() {
        timer = new Timer();
        items = new ArrayList();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(textColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (ready) {
            drawItem(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();

        itemHeight = viewHeight / 4.0f;
        halfItemHeight = itemHeight / 2.0f;

        ready = true;

        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The view is gone with its screen, so its timer thread ends too.
        timer.cancel();
    }

    public void setData(List items) {
        this.items = items;
        // The middle element starts out selected, so a list of 5 selects index 2.
        selectedIndex = items.size() / 2;
        this.invalidate();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void setSelected(int index) {
        selectedIndex = index;
    }
}
