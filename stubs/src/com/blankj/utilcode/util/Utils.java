// Stand-in for blankj AndroidUtilCode (utilcode) Utils written for this app: keeps the application context.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class Utils {

    private static Application sApp;
    private static final List<Activity> ACTIVITY_LIST = new ArrayList<>();

    private static final Application.ActivityLifecycleCallbacks LIFECYCLE = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Activities join only when created, so the list keeps creation order; the library
            // also moves an activity to the end when it starts or resumes.
            synchronized (ACTIVITY_LIST) {
                if (!ACTIVITY_LIST.contains(activity)) {
                    ACTIVITY_LIST.add(activity);
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (ACTIVITY_LIST) {
                ACTIVITY_LIST.remove(activity);
            }
        }
    };

    private Utils() {
    }

    public static void init(Application app) {
        if (app == null || app == sApp) {
            return;
        }
        if (sApp != null) {
            sApp.unregisterActivityLifecycleCallbacks(LIFECYCLE);
        }
        sApp = app;
        sApp.registerActivityLifecycleCallbacks(LIFECYCLE);
    }

    public static Application getApp() {
        if (sApp == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                init((Application) app);
            } catch (Exception e) {
                throw new NullPointerException("u should init first");
            }
            if (sApp == null) {
                throw new NullPointerException("u should init first");
            }
        }
        return sApp;
    }

    static List<Activity> getActivityList() {
        getApp();
        synchronized (ACTIVITY_LIST) {
            return new ArrayList<>(ACTIVITY_LIST);
        }
    }
}
