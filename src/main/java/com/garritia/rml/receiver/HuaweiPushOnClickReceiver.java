/*
 * When a Huawei push notification is opened or one of its buttons is clicked, cancels that
 * notification by the id in the extras, then always passes the event on to the base PushReceiver.
 */
package com.garritia.rml.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.huawei.hms.support.api.push.PushReceiver;

public class HuaweiPushOnClickReceiver extends PushReceiver {
    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            int notifyId = extras.getInt("pushNotifyId", 0);
            Log.i("华为onEvent", "收到通知栏消息点击事件,notifyId:" + notifyId);
            // A missing pushNotifyId reads as 0, so no cancel is tried.
            if (0 != notifyId) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
        }
        extras.getString("pushMsg");
        super.onEvent(context, event, extras);
    }
}
