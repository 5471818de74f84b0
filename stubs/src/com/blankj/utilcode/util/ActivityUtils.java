// Stand-in for blankj AndroidUtilCode ActivityUtils written for this app: resolves and finishes activities.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static boolean isActivityExists(String pkg, String cls) {
        Intent intent = new Intent();
        intent.setClassName(pkg, cls);
        PackageManager pm = Utils.getApp().getPackageManager();
        return !(pm.resolveActivity(intent, 0) == null
                || intent.resolveActivity(pm) == null
                || pm.queryIntentActivities(intent, 0).size() == 0);
    }

    public static void finishActivity(Class<? extends Activity> clz) {
        for (Activity activity : Utils.getActivityList()) {
            if (activity.getClass().equals(clz)) {
                activity.finish();
            }
        }
    }
}
