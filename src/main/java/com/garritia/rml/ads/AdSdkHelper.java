/*
 * Sets up the TTAdSdk advertising library once, using a fixed TTAdConfig. init calls TTAdSdk.init
 * only while a static flag is unset. getAdManager hands out the SDK's manager only after that flag
 * is set, so init must run before any getAdManager call.
 */
package com.garritia.rml.ads;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class AdSdkHelper {
    private static boolean initialized;

    private static TTAdConfig buildConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId("YOUR_TT_APP_ID")
                .useTextureView(true) //使用TextureView控件播放视频
                .appName("辣课")
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(true) //打开调试日志，可以通过日志排查问题
                .directDownloadNetworkType()
                .supportMultiProcess(false)
                .build();
    }

    private static void initSdkIfNeeded(Context context) {
        if (!initialized) {
            TTAdSdk.init(context, buildConfig(context));
            // The flag is set only after TTAdSdk.init returns, so if init throws, the flag stays
            // false and a later init call tries again.
            initialized = true;
        }
    }

    public static TTAdManager getAdManager() {
        if (!initialized) {
            // Calling getAdManager before init fails fast here with an unchecked exception instead
            // of returning the SDK's manager.
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        initSdkIfNeeded(context);
    }
}
