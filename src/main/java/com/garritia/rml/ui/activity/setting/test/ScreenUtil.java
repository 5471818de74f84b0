/*
 * Screen width and height converted from pixels to dp by dividing by the display density. For
 * example, 1080 px at density 3.0 gives 360 dp.
 */
package com.garritia.rml.ui.activity.setting.test;

import android.content.Context;
import android.util.DisplayMetrics;

import com.garritia.rml.utils.WindowUtils;

/**
 * Screen size in dp, as the express ad slot expects it.
 */
public class ScreenUtil {

    public static float getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels / metrics.density;
    }

    /**
     * withStatusBar false leaves the status bar height out.
     */
    public static float getScreenHeight(Context context, boolean withStatusBar) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int height = metrics.heightPixels;
        // The status bar height is subtracted in pixels before the conversion, so both values are
        // in the same unit.
        if (!withStatusBar) {
            height -= WindowUtils.getStatusBarHeight(context);
        }
        return height / metrics.density;
    }
}
