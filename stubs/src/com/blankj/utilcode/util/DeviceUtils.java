// Stand-in for blankj AndroidUtilCode DeviceUtils written for this app: reads android.os.Build.
package com.blankj.utilcode.util;

import android.os.Build;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static String getModel() {
        String model = Build.MODEL;
        if (model != null) {
            model = model.trim().replaceAll("\\s*", "");
        } else {
            model = "";
        }
        return model;
    }

    public static int getSDKVersionCode() {
        return Build.VERSION.SDK_INT;
    }
}
