// Stand-in for the Weibo SDK (com.sina.weibo.sdk) written for this app: only what it calls; no Weibo app, sharing fails.
package com.sina.weibo.sdk.utils;

import android.content.Context;

public class ResourceManager {
    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
