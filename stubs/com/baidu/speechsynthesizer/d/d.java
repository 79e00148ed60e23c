/*
 * Stand-in for the speech SDK's prepared listener of the player (the SDK is not served by any
 * registry): each prepared chunk starts a fresh progress timer that runs e every 200 ms.
 */
package com.baidu.speechsynthesizer.d;

import android.media.MediaPlayer;

import java.util.Timer;

class d implements MediaPlayer.OnPreparedListener {
    final a a_3;

    d(a player) {
        this.a_3 = player;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (a_3.s != null) {
            a_3.s.cancel();
        }
        a_3.t = 0;
        a_3.s = new Timer(true);
        a_3.s.schedule(new e(this), 0, 200);
    }
}
