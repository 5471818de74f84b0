/*
 * Wraps an RxJava interval so a listener receives elapsed time on the Android main thread at a
 * fixed period. A single Disposable is held: startInterval disposes any running timer before
 * subscribing again, and dispose stops it.
 */
package com.garritia.rml.utils.date;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 主线程上的循环计时器，基于 Observable.interval。
 */
public class IntervalTimer {

    private Disposable disposable;

    public IntervalTimer() {
    }

    /**
     * 每隔 periodMs 毫秒回调一次 onTick，参数为已经过的毫秒数。再次调用会先停止上一次的计时。
     */
    public void startInterval(final long periodMs, final OnTickListener listener) {
        dispose();
        // The first tick comes after one full period. Ticks are moved from the interval's
        // background scheduler to the main thread before the listener runs.
        disposable = Observable.interval(periodMs, periodMs, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long count) {
                        if (listener != null) {
                            // count starts at 0, so a 1000 ms period reports 1000, 2000, 3000 and
                            // so on.
                            listener.onTick((count + 1) * periodMs);
                        }
                    }
                });
    }

    public void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Clearing the field makes repeated dispose calls do nothing.
        disposable = null;
    }

    public interface OnTickListener {
        void onTick(long elapsedTime);
    }
}
