/*
 * Stand-in for the speech SDK's audio queue (the SDK is not served by any registry): the
 * synthesizer adds chunks and marks the end; the player's worker thread takes them in order.
 */
package com.baidu.speechsynthesizer.b;

import java.util.concurrent.ConcurrentLinkedQueue;

public class a {

    private final ConcurrentLinkedQueue<c> chunks = new ConcurrentLinkedQueue<c>();
    private final int count;
    private volatile boolean complete = false;

    /** count: how many chunks the whole text makes. */
    public a(int count) {
        this.count = count;
    }

    public void a(c chunk) {
        chunks.add(chunk);
    }

    /** Marks that every chunk is enqueued. */
    public void b() {
        complete = true;
    }

    public boolean c() {
        return complete;
    }

    public boolean d() {
        return !chunks.isEmpty();
    }

    public c e() {
        return chunks.poll();
    }

    /** Overall progress from the index of the chunk playing and how far into it playback is. */
    public int a(int index, int percent) {
        return count == 0 ? 100 : (100 * index + percent) / count;
    }
}
