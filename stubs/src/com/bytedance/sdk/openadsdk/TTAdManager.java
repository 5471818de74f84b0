// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk) written for this app: only what it calls; every ad load answers "no ad".
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);

    void requestPermissionIfNecessary(Context context);

    String getSDKVersion();
}
