// Stand-in for the Weibo SDK (com.sina.weibo.sdk) written for this app: only what it calls; no Weibo app, sharing fails.
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {
    public String text;
}
