/*
 * Stand-in for the speech SDK's synthesizer listener (the SDK is not served by any registry):
 * the eleven callbacks that HomeActivity overrides.
 */
package com.baidu.speechsynthesizer;

public interface d_2 {
    /** Synthesis starts. */
    void a(a_2 synthesizer);

    /** Synthesis progress, 0 to 100. */
    void a(a_2 synthesizer, int progress);

    /** Synthesis or playback failed. */
    void a(a_2 synthesizer, com.baidu.speechsynthesizer.e.a error);

    /** A chunk of audio is made; the flag tells whether it is the last. */
    void a(a_2 synthesizer, byte[] audio, boolean last);

    /** Synthesis is done. */
    void b(a_2 synthesizer);

    /** Playback progress, 0 to 100. */
    void b(a_2 synthesizer, int progress);

    /** Speech starts. */
    void c(a_2 synthesizer);

    /** Speech ends. */
    void d(a_2 synthesizer);

    /** Speech is cancelled. */
    void e(a_2 synthesizer);

    /** Playback waits for audio. */
    void f(a_2 synthesizer);

    /** Playback goes on after waiting. */
    void g(a_2 synthesizer);
}
