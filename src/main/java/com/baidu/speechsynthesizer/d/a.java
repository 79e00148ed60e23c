package com.baidu.speechsynthesizer.d;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;

/**
 * Plays synthesized audio one chunk at a time through a single MediaPlayer, writing each chunk to
 * a temp file in the cache directory first; the file goes once the player holds it.
 */
public class a extends h {

    private Context k;
    MediaPlayer l;
    private byte[] q;
    boolean o = false;
    int t = 0;
    File p;
    int r;
    Timer s;
    Handler m;
    private f n;

    public a(Context context, com.baidu.speechsynthesizer.b.a params, com.baidu.speechsynthesizer.a.a settings, i listener) {
        this.k = context;
        this.a_3 = params;
        this.b_3 = settings;
        this.c = listener;
        this.c();
        // Used only as the lock shared by playback and stop. It stays empty because its contents
        // are never read.
        this.q = new byte[0];
    }

    void a(byte[] data) {
        this.a(data, "mp3");
    }

    // Writes the audio to a temp file and plays it from there
    private void a(byte[] data, String suffix) {
        try {
            this.p = File.createTempFile("baidu_speech", suffix, this.k.getCacheDir());
            try (FileOutputStream output = new FileOutputStream(this.p)) {
                output.write(data);
            }
            // The listener hears a(this) only before the first chunk starts. g stays true until
            // stop clears it.
            if(!this.g) {
                this.c.a(this);
            }

            synchronized(this.q) {
                // Stop sets f under this same lock before releasing the player, so checking it
                // here keeps a released player from being reused.
                if(this.f) {
                    com.baidu.speechsynthesizer.e.b.b("player has stopped by user");
                    return;
                }

                this.l.reset();
                // setDataSource reads the descriptor during the call, so the stream can be closed
                // right after, and the file deleted.
                try (FileInputStream input = new FileInputStream(this.p)) {
                    this.l.setDataSource(input.getFD());
                }
                // The stream type has to be set before prepare() to take effect.
                this.l.setAudioStreamType(this.d);
                this.l.prepare();
                // a() reads o to choose between resuming this player and asking the handler for
                // the next chunk.
                this.o = true;
                this.l.start();
                if(!this.g) {
                    this.g = true;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            // No completion follows a chunk that failed, so the listener hears the error and the
            // player, which plays nothing now, is released.
            this.c.b(this, MediaPlayer.MEDIA_ERROR_IO);
            this.g = false;
            this.a(true, true);
        } finally {
            if(this.p != null) {
                this.p.delete();
            }
        }

    }

    final void b(byte[] pcmData) {
        byte[] wavData = com.baidu.speechsynthesizer.utility.a.a(pcmData);
        this.a(wavData, "wav");
    }

    private void c() {
        this.l = new MediaPlayer();
        this.l.setOnCompletionListener(new b(this));
        this.l.setOnErrorListener(new c(this));
        this.l.setOnPreparedListener(new d(this));
    }

    private void d() {
        if(this.l != null) {
            this.l.release();
            this.l = null;
        }

    }

    @Override
    public void a() {
        // The first call starts the worker thread. Later calls resume from pause.
        if(!this.e) {
            this.n = new f(this, "MediaPlayerThread");
            this.n.start();
            this.f = false;
            this.e = true;
        } else {
            this.h = false;
            if(this.o) {
                this.l.start();
            } else {
                this.m.sendEmptyMessage(2);
            }
        }

    }

    @Override
    protected void a(boolean suppressError, boolean notifyListener) {
        com.baidu.speechsynthesizer.e.b.b("player will stop");
        // Error 3001 is reported only when stopping a started player before any audio played, with
        // notification on and errors not suppressed.
        if(!this.g && notifyListener && !suppressError && this.e) {
            this.c.b(this, 3001);
        }

        synchronized(this.q) {
            this.f = true;
            this.o = false;
            this.h = false;
            this.i = false;
            if(this.g) {
                this.g = false;
                this.l.stop();
            }
        }

        if(this.s != null) {
            this.s.cancel();
            this.s.purge();
        }

        this.d();
        com.baidu.speechsynthesizer.e.b.a("media player released");
        if(this.n != null && this.m != null) {
            this.n.quit();
            this.m = null;
            this.n = null;
        }

        // Clearing e means d(this) fires at most once per started session.
        if(this.e) {
            this.e = false;
            if(notifyListener) {
                this.c.d(this);
            }
        }

    }
}
