/*
 * Receives Meizu (Flyme) push callbacks: arrived notifications and clicks are forwarded to
 * PushNotifier, and a register status stores the push id as the device token in AppPreferences.
 * The other callbacks, including the deprecated register and unregister ones, do nothing.
 */
package com.garritia.rml.receiver;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.garritia.rml.ads.AppPreferences;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public class FlymePushReceiver extends MzPushMessageReceiver {
    @Override
    @Deprecated
    public void onRegister(Context context, String s) {

    }

    @Override
    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
        LogUtils.e("消息接受Content==" + mzPushMessage.getContent() + "title==" + mzPushMessage.getTitle());
        // PushNotifier wraps the title, content and custom payload into a NotificationPMsg, but
        // its dispatch only posts a refresh event.
        PushNotifier.handleMeizuMessage(context, mzPushMessage.getTitle(), mzPushMessage.getContent(), mzPushMessage.getSelfDefineContentString());
    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
        LogUtils.e("消息点击Content==" + mzPushMessage.getContent() + "title==" + mzPushMessage.getTitle());

        // handleClick ignores the content and calls notifyIfNeeded with rec false, so a click only
        // logs and starts nothing.
        PushNotifier.handleClick(context, mzPushMessage.getContent());
    }

    @Override
    @Deprecated
    public void onUnRegister(Context context, boolean b) {

    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {

    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        LogUtils.e("消息Token" + registerStatus.getPushId());
        // The Huawei and Xiaomi receivers write the same preference, so whichever vendor reports
        // last owns the stored token.
        AppPreferences.getInstance().setDeviceToken(registerStatus.getPushId());
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {

    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {

    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {

    }

    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder pushNotificationBuilder) {

    }
}
