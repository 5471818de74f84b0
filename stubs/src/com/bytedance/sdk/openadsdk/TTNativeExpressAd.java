// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk) written for this app: only what it calls; every ad load answers "no ad".
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTNativeExpressAd {
    View getExpressAdView();

    void render();

    void setCanInterruptVideoPlay(boolean canInterrupt);

    void setVideoAdListener(ExpressVideoAdListener listener);

    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }

    interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
