// Stand-in for the Weibo SDK (com.sina.weibo.sdk) written for this app: only what it calls; no Weibo app, sharing fails.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject extends BaseMediaObject {
    public final void setImageObject(Bitmap bitmap) {
    }
}
