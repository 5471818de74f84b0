// Stand-in for the Umeng push SDK written for this app: only what it calls; registering does nothing and yields no token.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    /**
     * Empty here; Umeng's initialises its SDK.
     */
    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
    }
}
