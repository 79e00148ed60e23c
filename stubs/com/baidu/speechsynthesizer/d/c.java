/*
 * Stand-in for the speech SDK's error listener of the player (the SDK is not served by any
 * registry): the player's listener hears the error; returning false lets MediaPlayer go on to
 * the completion listener, which moves to the next chunk or ends.
 */
package com.baidu.speechsynthesizer.d;

import android.media.MediaPlayer;

class c implements MediaPlayer.OnErrorListener {
    final a a_3;

    c(a player) {
        this.a_3 = player;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        com.baidu.speechsynthesizer.e.b.b("player error " + what + ", " + extra);
        a_3.c.b(a_3, what);
        return false;
    }
}
