/*
 * Keeps a plain list of activities in creation order, appended on add and dropped on remove.
 */
package com.drarotor.library.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
    private List<Activity> activities;

    public ActivityStack() {
        activities = new ArrayList<>();
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        // Drops the first equal element, and does nothing if the activity is absent.
        activities.remove(activity);
    }

}
