/*
 * Static entry points shared by the vendor push receivers, funnelling into two routes.
 * notifyIfNeeded opens the main screen only when rec is true, and only handleUmengMessage passes
 * true; the click handlers pass false. dispatchNotification posts a refresh event through
 * AppPreferences without reading the message, so parsing, the Meizu fields and the Xiaomi or Umeng
 * messages do not change what happens.
 */
package com.garritia.rml.receiver;

import android.content.Context;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.bean.notify.NotificationPMsg;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

public class PushNotifier {

    private static void notifyIfNeeded(NotificationPMsg pMsg, Context context, boolean rec) {
        if (rec) {
            AppPreferences.getInstance().startMainActivity(context, null, 0);
        }
    }

    public static void handleClick(Context context, String data) {
        notifyIfNeeded(null, context, false);
    }

    public static void handleMiPushClick(Context context, MiPushMessage message) {
        notifyIfNeeded(null, context, false);
    }

    public static void handleUmengMessage(Context context, UMessage message) {
        notifyIfNeeded(null, context, true);
    }

    public static void parseAndHandle(Context context, String data) {
        dispatchNotification(GsonUtils.fromJson(data, NotificationPMsg.class), context);
    }

    public static void handleMeizuMessage(Context context, String title,
                                          String content, String selfDefine) {

        // Copies the Meizu fields into a fresh message, with the custom payload as the action url,
        // before dispatch.
        NotificationPMsg pMsg = new NotificationPMsg();
        pMsg.setMsg(content);
        pMsg.setTitle(title);
        pMsg.setActionUrl(selfDefine);
        LogUtils.dTag("push_meizu_msg_info", content + "");
        dispatchNotification(pMsg, context);

    }

    private static void dispatchNotification(NotificationPMsg pMsg, Context context) {
        // This is the only effect of any dispatch, whatever the message holds.
        AppPreferences.getInstance().postRefreshEvent();
    }

    public static void handleMiPushMessage(Context context, MiPushMessage message) {
        dispatchNotification(new NotificationPMsg(), context);
    }

    public static void handleUmengCustom(UmengMessageHandler umengMessageHandler, Context context, UMessage msg) {
        dispatchNotification(new NotificationPMsg(), context);
    }
}
