// Stand-in for blankj AndroidUtilCode RomUtils written for this app: tells the phone maker from android.os.Build.
package com.blankj.utilcode.util;

import android.os.Build;

public final class RomUtils {

    private RomUtils() {
    }

    public static boolean isHuawei() {
        return isRom("huawei");
    }

    public static boolean isXiaomi() {
        return isRom("xiaomi");
    }

    public static boolean isMeizu() {
        return isRom("meizu");
    }

    private static boolean isRom(String name) {
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        return brand.contains(name) || manufacturer.contains(name);
    }
}
