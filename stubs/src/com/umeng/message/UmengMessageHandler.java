// Stand-in for the Umeng push SDK written for this app: only what it calls (PushAgent offers the service's calls into the app).
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}
