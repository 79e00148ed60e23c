/*
 * Eases a PickerView back to rest on the handler's thread. Each ScrollTask message steps
 * scrollOffset 2 toward 0, so -7 becomes -5. Once the offset is under 2, it snaps to 0, stops the
 * task and reports the selection.
 */
package com.cs007.ticktock.ui;

import android.os.Handler;
import android.os.Message;

class PickerHandler extends Handler {
    final PickerView picker;

    PickerHandler(PickerView picker) {
        this.picker = picker;
    }

    @Override
    public void handleMessage(Message msg) {
        if (Math.abs(picker.scrollOffset) < 2) {
            picker.scrollOffset = 0;
            if (picker.scrollTask != null) {
                picker.scrollTask.cancel();
                picker.scrollTask = null;
                picker.notifySelected();
            }
        }
        else {
            picker.scrollOffset -= picker.scrollOffset / Math.abs(picker.scrollOffset) * 2.0f;
        }
        picker.invalidate();
    }
}
