/*
 * Forwards results to the subscriber as Message objects; once the reference is cleared or
 * collected, results are silently dropped.
 */
package com.drarotor.library.network.presenter;

import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 订阅者：使用弱引用的方式维护订阅者，订阅者必须实现 LogicCallback 逻辑回调处理。
 * 也可以使用该类的实际类，但必须在onDestroy()方法中调用 clearCallback 清除回调
 */
public class LogicBase {
    WeakReference<LogicCallback> callbackRef;

    public void sendMessage(int what, Object object) {
        Message message = new Message();
        message.what = what;
        message.obj = object;
        if (callbackRef != null && callbackRef.get() != null) {
            // Called directly on the current thread rather than posted to a Handler; BasePresenter
            // makes that the main thread.
            callbackRef.get().handleMessage2(message);
        }
    }

    public void clearCallback() {
        if (callbackRef != null) {
            callbackRef.clear();
            callbackRef = null;
        }
    }

    public LogicBase() {
        this(null);
    }

    public LogicBase(Object object) {
        // Null is accepted and leaves no callback; any other object must implement LogicCallback
        // or construction fails.
        if (object != null && object instanceof LogicCallback) {
            callbackRef = new WeakReference<LogicCallback>((LogicCallback) object);
        } else if (object != null) {
            throw new IllegalArgumentException("subscriber must implements LogicCallback interface");
        }
    }

}
