// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk) written for this app: only what it calls; every ad load answers "no ad".
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {
    private static final TTAdManager MANAGER = new NoAdManager();

    /**
     * The context and config are ignored and nothing is set up; every caller gets the same
     * manager, which never returns an ad.
     */
    public static TTAdManager init(Context context, TTAdConfig config) {
        return MANAGER;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    private static final class NoAdManager implements TTAdManager {
        @Override
        public TTAdNative createAdNative(Context context) {
            return new NoAdNative();
        }

        @Override
        public void requestPermissionIfNecessary(Context context) {
        }

        @Override
        public String getSDKVersion() {
            // A fixed placeholder string, not the version of any SDK build.
            return "0.0.0.0";
        }
    }

    /** The ad service is absent: each load reports error 20001 "no ad" on the main thread. */
    private static final class NoAdNative implements TTAdNative {
        private static final int NO_AD = 20001;
        private static final String NO_AD_MESSAGE = "no ad";

        @Override
        public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener, int timeout) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(NO_AD, NO_AD_MESSAGE);
                }
            });
        }

        @Override
        public void loadExpressDrawFeedAd(AdSlot adSlot, final NativeExpressAdListener listener) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(NO_AD, NO_AD_MESSAGE);
                }
            });
        }
    }
}
