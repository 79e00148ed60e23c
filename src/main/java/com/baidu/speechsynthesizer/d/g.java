/*
 * Handler on the player thread's looper that drives playback with two messages: 2 takes the next
 * chunk from the params object and plays it, and 0 polls every 200 ms until data is ready or the
 * params report no more, while both read and set the shared flags of the player.
 */
package com.baidu.speechsynthesizer.d;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class g extends Handler {
    final f a_3;

    g(f thread, Looper looper) {
        super(looper);
        this.a_3 = thread;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
            case 0:
                // Data is ready: unless stopped or paused, end any waiting state with the
                // listener's c callback and ask for a chunk with message 2.
                if(this.a_3.a_3.a_3.d()) {
                    if(!this.a_3.a_3.f && !this.a_3.a_3.h) {
                        if(this.a_3.a_3.i) {
                            this.a_3.a_3.c.c(this.a_3.a_3);
                            this.a_3.a_3.i = false;
                        }

                        this.sendEmptyMessage(2);
                        break;
                    }
                    break;
                }

                // No data and none to come: stop with notification only when started and no chunk
                // is playing.
                if(this.a_3.a_3.a_3.c()) {
                    com.baidu.speechsynthesizer.e.b.b("no more data");
                    if(!this.a_3.a_3.g && this.a_3.a_3.e) {
                        this.a_3.a_3.a(true, true);
                    }
                    break;
                }

                try {
                    // Blocks this handler's thread for 200 ms; an interrupt only logs and polling
                    // continues.
                    Thread.sleep(200L);
                } catch (InterruptedException ex) {
                    com.baidu.speechsynthesizer.e.b.b("cancel wait package");
                }

                // The listener's b callback fires once per wait and only while a chunk is playing;
                // i stays set until data is ready.
                if(this.a_3.a_3.g && !this.a_3.a_3.i) {
                    this.a_3.a_3.i = true;
                    this.a_3.a_3.c.b(this.a_3.a_3);
                }

                com.baidu.speechsynthesizer.e.b.b("wait for new data...");
                this.sendEmptyMessage(0);
                break;
            case 1:
            default:
                break;
            case 2:
                if(!this.a_3.a_3.h) {
                    if(this.a_3.a_3.a_3.d()) {
                        com.baidu.speechsynthesizer.b.c chunk = this.a_3.a_3.a_3.e();
                        this.a_3.a_3.r = Math.abs(chunk.a);
                        byte[] data = chunk.b;
                        // A final empty chunk ends playback with notification; a final non-empty
                        // chunk still plays below.
                        if(this.a_3.a_3.a_3.c()) {
                            com.baidu.speechsynthesizer.e.b.b("all data enqueued");
                            if(data.length == 0) {
                                this.a_3.a_3.a(false, true);
                            }
                        }

                        if(data.length > 0) {
                            // An aue setting of 3 plays the bytes as they are with an mp3 suffix;
                            // otherwise they are wrapped as WAV first.
                            if(this.a_3.a_3.b_3.a().get("aue").equals("3")) {
                                this.a_3.a_3.a(data);
                            } else {
                                this.a_3.a_3.b(data);
                            }

                            com.baidu.speechsynthesizer.e.b.b("player playing");
                        }
                    } else {
                        this.sendEmptyMessage(0);
                    }
                }
        }

        super.handleMessage(message);
    }
}
