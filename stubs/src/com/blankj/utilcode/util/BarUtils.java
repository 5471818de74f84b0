// Stand-in for blankj AndroidUtilCode BarUtils written for this app: reads the status bar height.
package com.blankj.utilcode.util;

import android.content.res.Resources;

public final class BarUtils {

    private BarUtils() {
    }

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
