/*
 * Collects presenters so their result callbacks can be detached together. Detaching only clears
 * callbacks: running requests still finish, but their results are dropped.
 */
package com.drarotor.library.network;

import com.drarotor.library.network.presenter.LogicBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理多个订阅者的生命周期，如果需要管理的观察者较多，可以使用此类。
 */
public class ComposeManager {
    private List<LogicBase> subscriptions;

    public ComposeManager() {
        subscriptions = new ArrayList();
    }

    /**
     * The unchecked cast keeps the caller's concrete type; a mismatched target fails with
     * ClassCastException at the call site.
     */
    public <T extends LogicBase> T add(LogicBase subscription) {
        subscriptions.add(subscription);
        return (T) subscription;
    }

    public void cancel(LogicBase... subscor) {
        for (LogicBase sub : subscor) {
            if (sub != null) sub.clearCallback();
        }
    }

    /**
     * Presenters stay in the list, and clearCallback tolerates repeats, so calling this twice is
     * harmless.
     */
    public void cancelAll() {
        for (LogicBase sub : subscriptions) {
            cancel(sub);
        }
    }
}
