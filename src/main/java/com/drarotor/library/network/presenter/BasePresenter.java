/*
 * Runs Retrofit observables on the IO scheduler and delivers each outcome on the Android main
 * thread as a message to the subscriber. Subclasses name their server through getBaseUrl, and
 * RetrofitManager supplies the Retrofit instance cached for it.
 */
package com.drarotor.library.network.presenter;

import com.blankj.utilcode.util.LogUtils;
import com.drarotor.library.network.RetrofitManager;
import com.drarotor.library.network.converter.ErrorHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;

public abstract class BasePresenter extends LogicBase {

    protected abstract String getBaseUrl();

    /**
     * This initializer runs after LogicBase's constructor but before subclass fields are set, so
     * getBaseUrl must not depend on subclass fields.
     */
    protected Retrofit retrofit = RetrofitManager.getInstance().getRetrofit(getBaseUrl());

    public BasePresenter(Object subscriber) {
        super(subscriber);
    }

    public <T> T createService(Class<T> restservice) {
        return retrofit.create(restservice);
    }

    public void subscribe2(Observable measure, final int what) {
        subscribeWithCallback(measure, null, what);
    }

    public <T> void subscribeWithCallback(Observable measure, final ErrorHandler<T> callback, final int what) {
        // 网络连接都在非主线程进行，获得结果之后开始更新UI，事件在主线程执行
        measure.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object result) throws Exception {
                        sendMessage(what, result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e(throwable, null, "");
                        // Success and failure share the same what code, so the receiver tells them
                        // apart by the type of obj. A non-null handler result is obtained by
                        // calling onError again and is sent instead of the throwable.
                        if (callback != null && callback.onError(throwable) != null)
                            sendMessage(what, callback.onError(throwable));
                        else sendMessage(what, throwable);
                    }
                });
    }
}
