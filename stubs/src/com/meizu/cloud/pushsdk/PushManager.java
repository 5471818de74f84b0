// Stand-in for the Meizu push SDK written for this app: only what it calls; registering does nothing and yields no token.
package com.meizu.cloud.pushsdk;

import android.content.Context;

public class PushManager {
    public static void register(Context context, String appId, String appKey) {
    }
}
