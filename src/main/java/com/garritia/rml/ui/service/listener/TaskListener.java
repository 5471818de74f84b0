/*
 * Thread pool callback that only logs, tagging each entry with the thread name. Start and
 * completion are logged at debug level, and errors at error level with the throwable.
 */
package com.garritia.rml.ui.service.listener;

import android.util.Log;

import cn.ycbjie.ycthreadpoollib.callback.ThreadCallback;

/**
 * 线程池任务回调，只打日志
 */
public class TaskListener implements ThreadCallback {

    private static final String TAG = "TaskListener";

    @Override
    public void onError(String threadName, Throwable t) {
        Log.e(TAG, "onError: " + threadName, t);
    }

    @Override
    public void onCompleted(String threadName) {
        Log.d(TAG, "onCompleted: " + threadName);
    }

    @Override
    public void onStart(String threadName) {
        Log.d(TAG, "onStart: " + threadName);
    }
}
