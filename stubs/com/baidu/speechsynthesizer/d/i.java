/*
 * Stand-in for the speech SDK's player listener (the SDK is not served by any registry): what
 * the player in src/main (com.baidu.speechsynthesizer.d.a) reports.
 */
package com.baidu.speechsynthesizer.d;

public interface i {
    /** The first chunk starts playing. */
    void a(h player);

    /** Playback progress, 0 to 100. */
    void a(h player, int progress);

    /** Playback waits for more audio. */
    void b(h player);

    /** Playback failed with this code. */
    void b(h player, int code);

    /** Playback goes on after waiting. */
    void c(h player);

    /** Playback ended and the player is released. */
    void d(h player);
}
