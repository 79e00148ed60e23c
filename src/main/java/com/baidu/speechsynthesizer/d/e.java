/*
 * Timer task that, while a prepared chunk is playing, reports progress: position plus 400 ms as a
 * percent of duration (600 of 2000 ms gives 50), raised to the last peak plus one when not above
 * it and the peak is under 100, then capped at 100.
 */
package com.baidu.speechsynthesizer.d;

import java.util.TimerTask;

class e extends TimerTask {
    final d a_3;

    e(d listener) {
        this.a_3 = listener;
    }

    @Override
    public void run() {
        if(this.a_3.a_3.o && this.a_3.a_3.l.isPlaying()) {
            int percent = 100 * (400 + this.a_3.a_3.l.getCurrentPosition()) / this.a_3.a_3.l.getDuration();
            if(percent > this.a_3.a_3.t) {
                this.a_3.a_3.t = percent;
            } else if(this.a_3.a_3.t < 100) {
                percent = this.a_3.a_3.t + 1;
            }

            if(percent > 100) {
                percent = 100;
            }

            int progress = this.a_3.a_3.a_3.a(this.a_3.a_3.r, percent);
            com.baidu.speechsynthesizer.e.b.a("onPlayProgressChange: " + progress);
            this.a_3.a_3.c.a(this.a_3.a_3, progress);
        }

    }
}
