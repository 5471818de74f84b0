/*
 * Eagerly created singleton that keeps the application context passed to init and hands it to
 * Utils.init. getContext returns null until init has been called.
 */
package com.drarotor.library.app;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;

/**
 * Holds the application context for the library and starts the utilities it uses.
 */
public class AppHelper {
    private static final AppHelper instance = new AppHelper();
    private Context context;

    public static AppHelper getInstance() {
        return instance;
    }

    public void init(Context context) {
        // The application context is kept instead of the context passed in, and the cast to
        // Application on the next line relies on it.
        this.context = context.getApplicationContext();
        Utils.init((Application) this.context);
    }

    public Context getContext() {
        return context;
    }
}
