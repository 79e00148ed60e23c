/*
 * Stand-in for the speech SDK's synthesizer (the SDK and its cloud service are not served).
 * Instead of the cloud synthesis it makes the audio from the text itself: a short tone for each
 * character, its pitch taken from the character, queued as one 16-bit PCM chunk per character.
 * The SDK's own player (com.baidu.speechsynthesizer.d.a) then plays the chunks; what it reports
 * is handed on to the d_2 listener (none where the caller gives null): start, end and failure.
 */
package com.baidu.speechsynthesizer;

import android.content.Context;

import com.baidu.speechsynthesizer.d.h;
import com.baidu.speechsynthesizer.d.i;

public class a_2 implements i {

    private static final int TONE_MILLIS = 150;

    private final Context context;
    private final d_2 listener;
    private final com.baidu.speechsynthesizer.a.a settings = new com.baidu.speechsynthesizer.a.a();

    public a_2(Context context, String holder, d_2 listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Takes the keys of the cloud service; the stand-in has no service to check them with. */
    public void a(String apiKey, String secretKey) {
    }

    /** Makes the audio of the text and speaks it. */
    public void a(String text) {
        com.baidu.speechsynthesizer.b.a queue = new com.baidu.speechsynthesizer.b.a(text.length());
        for (int index = 0; index < text.length(); index++) {
            queue.a(new com.baidu.speechsynthesizer.b.c(index, tone(text.charAt(index))));
        }
        queue.b();
        new com.baidu.speechsynthesizer.d.a(context, queue, settings, this).a();
    }

    private static byte[] tone(char character) {
        double frequency = 220 + (character % 64) * 12;
        int samples = com.baidu.speechsynthesizer.utility.a.SAMPLE_RATE * TONE_MILLIS / 1000;
        byte[] pcm = new byte[samples * 2];
        for (int n = 0; n < samples; n++) {
            short value = (short) (8000 * Math.sin(2 * Math.PI * frequency * n / com.baidu.speechsynthesizer.utility.a.SAMPLE_RATE));
            pcm[2 * n] = (byte) value;
            pcm[2 * n + 1] = (byte) (value >> 8);
        }
        return pcm;
    }

    @Override
    public void a(h player) {
        if (listener != null) {
            listener.c(this);
        }
    }

    @Override
    public void a(h player, int progress) {
    }

    @Override
    public void b(h player) {
    }

    @Override
    public void b(h player, int code) {
        if (listener != null) {
            listener.a(this, new com.baidu.speechsynthesizer.e.a(code));
        }
    }

    @Override
    public void c(h player) {
    }

    @Override
    public void d(h player) {
        if (listener != null) {
            listener.d(this);
        }
    }
}
