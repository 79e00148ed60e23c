/*
 * Stand-in for the speech SDK's completion listener of the player (the SDK is not served by any
 * registry): when a chunk has played, the next one is asked for, or, with every chunk enqueued
 * and played, the player stops and releases itself.
 */
package com.baidu.speechsynthesizer.d;

import android.media.MediaPlayer;

class b implements MediaPlayer.OnCompletionListener {
    final a a_3;

    b(a player) {
        this.a_3 = player;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        a_3.o = false;
        if (a_3.a_3.c() && !a_3.a_3.d()) {
            a_3.a(false, true);
        } else if (a_3.m != null) {
            a_3.m.sendEmptyMessage(2);
        }
    }
}
