/*
 * Stand-in for the speech SDK's player thread (the SDK is not served by any registry): the
 * "MediaPlayerThread" whose looper runs the player's handler g, which starts by polling for
 * audio.
 */
package com.baidu.speechsynthesizer.d;

import android.os.HandlerThread;

class f extends HandlerThread {
    final a a_3;

    f(a player, String name) {
        super(name);
        this.a_3 = player;
    }

    @Override
    protected void onLooperPrepared() {
        a_3.m = new g(this, getLooper());
        a_3.m.sendEmptyMessage(0);
    }
}
