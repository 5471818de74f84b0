/*
 * Handles Huawei pass-through messages by decoding the bytes as UTF-8 and logging them, and saves
 * the token from onToken as the device token in AppPreferences.
 */
package com.garritia.rml.receiver;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.huawei.hms.support.api.push.PushReceiver;
import com.garritia.rml.ads.AppPreferences;

public class HuaweiPushReceiver extends PushReceiver {
    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {

        try {
            String content = new String(msg, "UTF-8");
            Log.i("华为", "收到PUSH透传消息,消息内容为:" + content);

            // This call gets null rather than the decoded content, so the text is only logged.
            PushNotifier.parseAndHandle(context, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        LogUtils.d("华为token:" + token);
        AppPreferences.getInstance().setDeviceToken(token);
    }
}
