/*
 * Base for players: holds the stream type, params, settings, listener and state flags that the
 * player, its handler and its progress task read and write.
 */
package com.baidu.speechsynthesizer.d;

import android.media.AudioManager;

public abstract class h {
    // audio stream type
    protected int d = AudioManager.STREAM_MUSIC;
    protected com.baidu.speechsynthesizer.a.a b_3;
    protected boolean e = false; // started
    protected boolean f = false; // stopped
    protected boolean g = false; // playing
    protected boolean h = false; // paused
    protected boolean i = false; // waiting for data
    protected boolean j = false;
    protected i c;
    protected com.baidu.speechsynthesizer.b.a a_3;

    public h() {
    }

    public abstract void a();

    public void a(int streamType) {
        this.d = streamType;
    }

    protected abstract void a(boolean suppressError, boolean notifyListener);

    /**
     * Stops quietly, with errors suppressed and the listener not notified.
     */
    public void b() {
        this.a(true, false);
    }
}
