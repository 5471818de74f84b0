// Stand-in for the Weibo SDK (com.sina.weibo.sdk) written for this app: only what it calls; no Weibo app, sharing fails.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public abstract class BaseMediaObject {
    public String actionUrl;
    public String identify;
    public String title;
    public String description;

    public final void setThumbImage(Bitmap bitmap) {
    }
}
