// Stand-in for the Xiaomi MiPush SDK written for this app: only what it calls; registering does nothing and yields no token.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
    }

    /** Never registered, so there is no reg id. */
    public static String getRegId(Context context) {
        return null;
    }
}
