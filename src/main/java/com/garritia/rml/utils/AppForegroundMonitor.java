/*
 * Tracks whether any activity of the app is visible and tells registered listeners when the app
 * moves to the foreground or the background. It is registered once through init as activity
 * lifecycle callbacks. A resume marks the app foreground at once and cancels any pending
 * background check. A pause schedules a check 600 ms later that reports background only if no
 * activity has resumed in the meantime.
 */
package com.garritia.rml.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppForegroundMonitor implements Application.ActivityLifecycleCallbacks {

    public interface AppStatusListener {
        void onBecameForeground();
        void onBecameBackground();
    }

    /**
     * Single instance shared across the app, created by init.
     */
    private static AppForegroundMonitor instance;
    private boolean isForeground = false;
    private boolean isPaused = true;
    private Handler handler = new Handler();
    private Runnable backgroundRunnable;
    /**
     * A copy-on-write list lets listeners be added while a notification loop is iterating.
     */
    private List<AppStatusListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Repeated calls return the existing instance and ignore the application argument.
     */
    public static AppForegroundMonitor init(Application application) {
        if (instance == null) {
            instance = new AppForegroundMonitor();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public void addListener(AppStatusListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {
        isPaused = false;
        // isForeground starts false, so the first resume after launch also reports
        // onBecameForeground.
        boolean wasBackground = !isForeground;
        isForeground = true;
        if (backgroundRunnable != null) {
            // Cancelling the pending check is what hides activity switches: A pauses, B resumes
            // within 600 ms, and nothing is reported.
            handler.removeCallbacks(backgroundRunnable);
        }
        if (wasBackground) {
            for (AppStatusListener listener : listeners) {
                // Exceptions from a listener are swallowed so that one failing listener does not
                // stop the others.
                try {
                    listener.onBecameForeground();
                } catch (Exception e) { }
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        isPaused = true;
        if (backgroundRunnable != null) {
            handler.removeCallbacks(backgroundRunnable);
        }
        // Any earlier check is removed above, so only the latest pause can report background.
        handler.postDelayed(backgroundRunnable = new Runnable() {
            @Override
            public void run() {
                // Both flags are rechecked when the check runs, because a resume in between sets
                // isPaused false and cancels it.
                if (isForeground && isPaused) {
                    isForeground = false;
                    for (AppStatusListener listener : listeners) {
                        try {
                            listener.onBecameBackground();
                        } catch (Exception e) { }
                    }
                }
            }
        }, 600);  // 稍微延迟一下，避免在 Activity 切换时误报
    }

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}
}
