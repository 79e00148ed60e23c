/*
 * Timer task that, on each run, posts an empty message to PickerHandler, which does the scrolling
 * step on the handler's thread.
 */
package com.cs007.ticktock.ui;

import android.os.Handler;

import java.util.TimerTask;

class ScrollTask extends TimerTask {
    final PickerView picker;
    Handler handler;

    public ScrollTask(PickerView picker, Handler handler) {
        this.picker = picker;
        this.handler = handler;
    }

    public void run() {
        handler.sendMessage(handler.obtainMessage());
    }
}
