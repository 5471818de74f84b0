/*
 * Mirrors the activity back stack by pushing each activity on creation and removing it on
 * destruction. The element just below the top is therefore the screen a swipe back would reveal.
 * The stack is static, shared by every tracker, and created on the first onActivityCreated.
 */
package com.drarotor.library.app.slideback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Stack;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    //记录Activity的堆栈
    private static Stack<Activity> activityStack;

    //获取栈顶Activity的前一个Activity(已启动的)
    public Activity getPreviousActivity() {
        if (null == activityStack) return null;
        int size = activityStack.size();
        if (size < 2) return null;
        // With stack [A, B, C], size is 3 and elementAt(1) returns B.
        return activityStack.elementAt(size - 2);
    }

    /**
     * SlideBackHelper calls this right after finishing a swiped activity, so it leaves the stack
     * before its destroy callback.
     */
    void removeActivity(Activity activity) {
        if (null == activityStack) return;
        activityStack.remove(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (null == activityStack) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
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
        activityStack.remove(activity);
    }
}
