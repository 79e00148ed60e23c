/*
 * Checks the speech path: the home list's speak icon, and directly the SDK player of audio chunks.
 * record installs Robolectric media-player hooks that note every player created, every source it
 * asks info for, and the bytes of every file in the cache directory at that moment. playToTheEnd
 * alternates short real sleeps, which let the SDK's background threads work, with advances of the
 * main looper's clock. It does this until the newest player is released. Each direct test builds a
 * player over a queue of three silent chunks, and its listener writes named events into heard for
 * the assertions.
 */
package com.cs007.ticktock;

import static com.cs007.ticktock.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.media.MediaPlayer;
import android.os.Looper;

import com.baidu.speechsynthesizer.d.h;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SpeechTest {

    /** What the device's media player was given: each chunk of audio, its bytes and each player. */
    static final List<DataSource> played = new ArrayList<DataSource>();
    /**
     * These lists are static so the hook lambdas in record can reach them. record clears them, so
     * each test starts with empty lists.
     */
    static final List<byte[]> chunks = new ArrayList<byte[]>();
    static final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

    @Before
    public void recordPlayback() {
        record();
    }

    static void record() {
        played.clear();
        chunks.clear();
        players.clear();
        // Every player appends its shadow as it is created, so the last element is always the
        // newest player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Each time a player asks for a source's info, the source is noted and every cache file is
        // read as it is at that moment. The reply is 100 ms of duration and no preparation delay,
        // so playback ends soon.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            for (File chunk : RuntimeEnvironment.getApplication().getCacheDir().listFiles()) {
                try {
                    chunks.add(Files.readAllBytes(chunk.toPath()));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
    }

    /** Plays on until the player is released, as the device's clock runs. */
    static void playToTheEnd() throws InterruptedException {
        // The loop allows at most 500 rounds of 10 ms real sleep and 50 ms of simulated clock,
        // about 5 s real and 25 s simulated. The assertion after it fails if the player never
        // reaches END.
        for (int i = 0; i < 500 && !players.get(players.size() - 1).getState().equals(ShadowMediaPlayer.State.END); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(ShadowMediaPlayer.State.END, players.get(players.size() - 1).getState());
    }

    @Test
    public void sayIconSpeaksTheRowTitleChunkByChunk() throws Exception {
        Calendar tomorrow = minutesFromNow(24 * 60);
        saved("喝水", tomorrow, "0");
        tomorrow.add(Calendar.MINUTE, 1);
        // The second reminder is a minute later, so it sorts after the first in the list.
        saved("记得喝热水", tomorrow, "0");
        HomeActivity home = home().get();

        row(home, 0).findViewById(R.id.iv_item_say).performClick();
        assertEquals("开始播报", ShadowToast.getTextOfLatestToast());
        playToTheEnd();
        // Two sources were played for the two characters of the first title.
        assertEquals(2, played.size());

        row(home, 1).findViewById(R.id.iv_item_say).performClick();
        playToTheEnd();
        // Five more sources were played for the five characters of the second title.
        assertEquals(2 + 5, played.size());

        Set<String> tones = new HashSet<String>(); // one a character: 喝 and 水 come twice
        for (byte[] wav : chunks) {
            // Every chunk written to the cache must begin with a RIFF header, the start of a WAV
            // file.
            assertEquals("RIFF", new String(wav, 0, 4, "US-ASCII"));
            // Arrays.toString turns the bytes into a content key, because byte arrays compare by
            // identity.
            tones.add(Arrays.toString(wav));
        }
        assertEquals(5, tones.size());
    }

    @Test
    public void stoppingEarlyReleasesThePlayerQuietly() throws Exception {
        com.baidu.speechsynthesizer.d.a player = player(RuntimeEnvironment.getApplication());
        player.a();
        // This waits up to about 5 s until the first chunk has been handed to a player, and only
        // then calls b on the player.
        for (int i = 0; i < 500 && played.isEmpty(); i++) {
            Thread.sleep(10);
        }
        player.b();
        // The player must be released at once, without waiting for the clock.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        // The clock is then advanced by 1 s and background threads are given 100 ms. After that,
        // no second chunk may have played, and the listener may have heard only start, with no
        // error or end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(100);
        assertEquals(1, played.size());
        assertEquals(List.of("start"), heard);
    }

    @Test
    public void chunkThatCannotBeWrittenEndsThePlaybackWithAnError() throws Exception {
        player(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            // The cache directory points at a path that does not exist, so the first chunk cannot
            // be written.
            @Override public File getCacheDir() { return new File("/nonexistent"); }
        }).a();
        for (int i = 0; i < 500 && !heard.contains("end"); i++) {
            Thread.sleep(10);
        }
        // The listener must get the I/O error code and then end, and the player must still be
        // released.
        assertEquals(List.of("error " + MediaPlayer.MEDIA_ERROR_IO, "end"), heard);
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    /**
     * This is filled by listener callbacks while the test thread polls it in loops. A
     * copy-on-write list lets the test read it without locking.
     */
    private final List<String> heard = new CopyOnWriteArrayList<String>();

    /** The SDK's player of three silent chunks, whose listener notes what it hears. */
    private com.baidu.speechsynthesizer.d.a player(Context context) {
        // Three chunks of 3200 zero bytes, numbered 0 to 2, go into a queue constructed with 3.
        com.baidu.speechsynthesizer.b.a queue = new com.baidu.speechsynthesizer.b.a(3);
        for (int i = 0; i < 3; i++) {
            queue.a(new com.baidu.speechsynthesizer.b.c(i, new byte[3200]));
        }
        queue.b();
        return new com.baidu.speechsynthesizer.d.a(context, queue,
                new com.baidu.speechsynthesizer.a.a(), new com.baidu.speechsynthesizer.d.i() {
                    // Only three callbacks are noted, as start, error with its code, and end. The
                    // others are ignored.
                    @Override public void a(h p) { heard.add("start"); }
                    @Override public void a(h p, int progress) { }
                    @Override public void b(h p) { }
                    @Override public void b(h p, int code) { heard.add("error " + code); }
                    @Override public void c(h p) { }
                    @Override public void d(h p) { heard.add("end"); }
                });
    }
}
