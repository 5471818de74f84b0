/*
 * Counts down in one-second steps on a supplied Handler, reports each remaining time to a
 * listener, and stops the playback service when the count reaches zero. setup must run before
 * cancel or any tick, because handler, listener and playService are used without null checks.
 */
package com.garritia.rml.ui.service.musicutil;

import android.os.Handler;

import com.garritia.rml.ui.service.PlayService;

public class CountdownTimer {

    private Handler handler;
    private com.garritia.rml.ui.service.listener.TimerListener<Long> listener;
    private long remainingMillis;
    private PlayService playService;

    /**
     * 访问内部类
     */
    public static CountdownTimer getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void setup(PlayService playService, Handler handler, com.garritia.rml.ui.service.listener.TimerListener<Long> listener) {
        this.playService = playService;
        this.handler = handler;
        this.listener = listener;
    }

    public void cancel() {
        handler.removeCallbacks(tickTask);
    }

    /**
     * Each run subtracts 1000 before testing. With 2500 ms left, the listener gets ticks at 1500
     * and 500, then the next run reaches -500 and stops playback instead of ticking.
     */
    private Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            remainingMillis = remainingMillis - 1000;
            if (remainingMillis > 0) {
                listener.onTick(remainingMillis);
                handler.postDelayed(this, 1000);
            } else {
                playService.stopPlaybackService();
            }
        }
    };

    /**
     * 单例实现
     */
    private CountdownTimer() { }
    private static class InstanceHolder {
        private static final CountdownTimer INSTANCE = new CountdownTimer();
    }
}
