/*
 * On any broadcast it receives, builds a WeChat Open SDK API object and registers the app id from
 * AppConstants with it; the intent itself is never read.
 */
package com.garritia.rml.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garritia.rml.ads.AppConstants;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null, false);

        msgApi.registerApp(AppConstants.wxAppId);

    }
}
