/*
 * Tracks app-wide activity state through Application lifecycle callbacks. init2 creates the
 * singleton, stores the application context and an ActivityStack, and registers a listener. That
 * listener adds each created activity to the stack, removes it on destroy, and keeps a count of
 * started activities. getInstance throws until init2 has run, and every callback writes through
 * the static fields, so init2 must run before any activity is created.
 */
package com.drarotor.library.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public class ActivityHelper {
    static ActivityHelper instance;
    static Context appContext;
    static ActivityStack activityStack;
    //记录前台开启的activity数量
    int startedCount = 0;

    /**
     * Throws RuntimeException when init2 has not yet set the singleton.
     */
    public static ActivityHelper getInstance() {
        if (instance == null) {
            throw new RuntimeException("must call init() first");
        }
        return instance;
    }

    public static void init2(Application application) {
        instance = new ActivityHelper();
        appContext = application.getApplicationContext();
        activityStack = new ActivityStack();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityStack.addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Start and stop callbacks move the count in pairs, e.g. A starts (1), B starts
                // (2), A stops (1); nonzero means some activity is started.
                instance.startedCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                instance.startedCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityStack.removeActivity(activity);
            }
        });
    }

    public Context getAppContext() {
        return appContext;
    }

}
