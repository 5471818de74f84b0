// Stand-in for the Umeng push SDK written for this app: only what it calls. There is no push service here; the calls
// that the service makes into the app (the device token, an arrived message, a tapped notification) are methods that
// a test or a run makes.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class PushAgent {
    private static PushAgent instance;
    private Context context;
    private IUmengRegisterCallback registerCallback;
    private UmengNotificationClickHandler clickHandler;
    private UmengMessageHandler messageHandler;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * Only keeps the callback. Umeng registers the device with its service and then calls
     * onSuccess with the token.
     */
    public void register(IUmengRegisterCallback callback) {
        registerCallback = callback;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    /**
     * Empty here; Umeng's reports the app's start.
     */
    public void onAppStart() {
    }

    /** The service's answer to register: this device's token. */
    public void deliverToken(String deviceToken) {
        registerCallback.onSuccess(deviceToken);
    }

    /** The service hands on a custom message that arrived for this device. */
    public void deliverMessage(UMessage message) {
        messageHandler.dealWithCustomMessage(context, message);
    }

    /** The user tapped one of the service's notifications. */
    public void clickNotification(UMessage message) {
        clickHandler.dealWithCustomAction(context, message);
    }
}
