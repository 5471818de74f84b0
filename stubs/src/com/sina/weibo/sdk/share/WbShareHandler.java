// Stand-in for the Weibo SDK (com.sina.weibo.sdk) written for this app: only what it calls; no Weibo app, sharing fails.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        return false;
    }

    public void setProgressColor(int color) {
    }

    /** Weibo is not here: the activity, when it is the share callback, hears onWbShareFail on the main thread. */
    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        if (!(activity instanceof WbShareCallback)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ((WbShareCallback) activity).onWbShareFail();
            }
        });
    }

    /** No Weibo response can arrive, so there is no result to report. */
    public void doResultIntent(Intent intent, WbShareCallback callback) {
    }
}
