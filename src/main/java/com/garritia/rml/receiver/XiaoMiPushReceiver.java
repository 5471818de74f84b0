/*
 * Receives Xiaomi push callbacks and keeps the latest command and message details in instance
 * fields. Command results update the registration id, alias, topic or accept-time window only when
 * the result code is 0. Pass-through messages record their content plus a topic, alias or account.
 * Arrivals and clicks go to PushNotifier without the message, and the register result stores the
 * client's registration id as the device token.
 */
package com.garritia.rml.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.garritia.rml.MyApplication;
import com.garritia.rml.ads.AppPreferences;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class XiaoMiPushReceiver extends PushMessageReceiver {
    private String mRegId;
    private String mMessage;
    private String mAlias;
    private String mTopic;
    private String mUserAccount;
    private String mStartTime;
    private String mEndTime;
    private String mReason;
    private String mCommand;
    private long mResultCode = -1;

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Both arguments are optional: a null list gives two nulls, and a one-item list sets
        // cmdArg1 and leaves cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // Only a result code of 0 updates a field; any other code keeps the previous value.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                // After an unset, mAlias holds the alias just removed, not one still set.
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                // accept-time carries the start in the first argument and the end in the second.
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        // Passes null instead of the message; the handler only posts a refresh event.
        PushNotifier.handleMiPushMessage(context, null);
        // mTopic and mMessage are whatever earlier callbacks stored on this instance, possibly
        // null.
        LogUtils.e("接受消息topic==" + mTopic + "mMessage==" + mMessage + "title==" + message.getTitle());
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        PushNotifier.handleMiPushClick(context, null);
        LogUtils.e("点击消息topic==" + mTopic + "mMessage==" + mMessage + "title==" + message.getTitle());
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        // Only the first non-empty field is kept: a message with both a topic and an alias updates
        // mTopic alone.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        LogUtils.e("小米token" + MiPushClient.getRegId(MyApplication.getInstance().getApplicationContext()));
        // The id comes from MiPushClient rather than the message and is written before the command
        // is checked, so even a failed result stores whatever getRegId returns.
        AppPreferences.getInstance().setDeviceToken(MiPushClient.getRegId(MyApplication.getInstance().getApplicationContext()));
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        }
    }
}
