/*
 * Application subclass that stores the running instance in a static field during onCreate and
 * registers one shared ActivityTracker for activity lifecycle callbacks. Static getters hand both
 * out. The tracker exists from class load, but getInstance returns null until onCreate has run.
 */
package com.drarotor.library;

import android.app.Application;

import com.drarotor.library.app.ActivityHelper;
import com.drarotor.library.app.slideback.ActivityTracker;

/**
 * Application base of the library: keeps the running instance and the activity tracker that
 * swipe-back reads.
 */
public class AppDroid extends Application {
    private static AppDroid instance;
    private static final ActivityTracker activityHelper = new ActivityTracker();

    public static AppDroid getInstance() {
        return instance;
    }

    public static ActivityTracker getActivityHelper() {
        return activityHelper;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(activityHelper);
        ActivityHelper.init2(this);
    }
}
