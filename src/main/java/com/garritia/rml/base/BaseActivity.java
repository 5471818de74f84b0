/*
 * Base activity for app screens. It fixes the theme and the startup call order, turns library
 * request messages into onRequestSuccess or onRequestError callbacks, and starts and binds
 * PlayService. It also offers an action view that can be shown and hidden and a countdown for a
 * code button. onCreate runs initViews, then ButterKnife.bind, handleSavedState, initData and
 * initListeners, in that order. The bound service is handed to PlayServiceManager, where
 * getPlayService looks it up, and the connection is unbound in onDestroy.
 */
package com.garritia.rml.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.drarotor.library.net.retrofit.bean.CheckEarnestInfo;
import com.drarotor.library.net.retrofit.bean.DataResultException;
import com.drarotor.library.net.retrofit.bean.InfoResult;
import com.drarotor.library.ui.error.ErrorMessages;
import com.garritia.rml.MyApplication;
import com.garritia.rml.R;
import com.garritia.rml.ui.service.PlayService;
import com.garritia.rml.ui.service.manager.PlayServiceManager;
import com.umeng.message.PushAgent;

import java.util.concurrent.TimeUnit;

public abstract class BaseActivity extends com.drarotor.library.ui.BaseActivity {
    /**
     * Filled by showActionView. Until then it is null, and hideActionView does nothing.
     */
    private View actionView;

    /**
     * Seconds left in the running countdown. startCountdown overwrites it and its runnable counts
     * it down.
     */
    protected int countdown = 120;
    /**
     * Created on the thread that builds the activity, so the countdown runnables run on that
     * thread's Looper.
     */
    protected Handler handler = new Handler();

    private PlayServiceConnection playServiceConnection;

    public abstract void initViews();

    public abstract void initListeners();


    /**
     * ButterKnife.bind runs after initViews, so fields bound by ButterKnife are still unset inside
     * initViews and are filled from whatever layout is in place by then.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme);
        initViews();
        ButterKnife.bind(this);
        handleSavedState(savedInstanceState);
        initData();
        initListeners();
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    protected void onDestroy() {
        // Only set once bindPlayService has run, so an activity that never bound the service skips
        // unbinding.
        if (playServiceConnection != null) {
            unbindService(playServiceConnection);
        }
        super.onDestroy();
    }

    protected void handleSavedState(Bundle savedInstanceState) {

    }

    /**
     * 子类重写方法
     */
    public abstract void initData();

    /**
     * Maps each library message to one callback, with msg.what passed through as the request id.
     * An InfoResult is split by isSuccess. For a DataResultException with code "1000", the message
     * is parsed as CheckEarnestInfo JSON, and its alert text becomes the error text. If parsing
     * throws, the raw message and its code go to onRequestSuccess instead.
     */
    @Override
    protected void onMessage(Message msg) {
        if (msg.obj instanceof InfoResult) {
            InfoResult result = (InfoResult) msg.obj;
            if (result.isSuccess()) {
                onRequestSuccess(msg.what, result.getData(), result.getCode());
            } else {
                onRequestError(msg.what, result.getData(), result.getCode(), result.getErrmsg());
            }
        } else if (msg.obj instanceof DataResultException) {
            DataResultException exception = (DataResultException) msg.obj;
            if (exception.getCode().equals("1000")) {
                try {
                    CheckEarnestInfo checkInfo = GsonUtils.fromJson(exception.getMsg(), CheckEarnestInfo.class);
                    if (checkInfo != null) {
                        onRequestError(msg.what, exception.getMsg(), null, checkInfo.getAlertMessage());
                    } else {
                        onRequestError(msg.what, exception.getMsg(), null, ErrorMessages.getErrorMessage(getApplicationContext(), msg.obj));
                    }
                } catch (Exception e) {
                    onRequestSuccess(msg.what, exception.getMsg(), exception.getCode());
                }
            } else {
                onRequestError(msg.what, exception.getMsg(), null, ErrorMessages.getErrorMessage(getApplicationContext(), msg.obj));
            }
        } else {
            // Any other object is reported as an error with a null code and a message from
            // ErrorMessages.
            onRequestError(msg.what, msg.obj, null, ErrorMessages.getErrorMessage(getApplicationContext(), msg.obj));
        }
    }


    /**
     * 请求失败的回调
     */
    protected void onRequestError(int what, Object data, String code, String msg) {

    }

    protected void onActionClick() {

    }

    /**
     * 请求成功的回调
     */
    protected void onRequestSuccess(int what, Object data, String code) {
    }

    /*************开启播放服务 & 服务连接********************/
    public void startPlayService() {
        startService(new Intent(this, PlayService.class));
        cn.ycbjie.ycthreadpoollib.PoolThread executor = MyApplication.getInstance().getExecutor();
        executor.setName("startCheckService");
        executor.setDelay(0, TimeUnit.SECONDS);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                bindPlayService();
            }
        });
    }

    /**
     * Returns null until the connection has delivered the service, and in that case starts and
     * binds it. Callers must handle null and try again later.
     */
    public PlayService getPlayService() {
        PlayService playService = PlayServiceManager.getInstance().getPlayService();
        if (playService != null) {
            return playService;
        }
        startPlayService();
        return null;
    }


    public void showActionView() {
        setupActionView();
        if (actionView == null) {
            return;
        }
        actionView.setVisibility(View.VISIBLE);
    }

    private void setupActionView() {
        actionView = findViewById(R.id.layout_action);
        if (actionView != null) {
            actionView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onActionClick();
                }
            });
        }
    }

    public void hideActionView() {
        if (actionView == null) {
            return;
        }
        actionView.setVisibility(View.GONE);
    }

    /*************倒计时********************/
    public void startCountdown(final ImageView imageView, final TextView textView, final int seconds) {
        countdown = seconds;
        imageView.setClickable(false);
        imageView.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (countdown == 0) {
                    imageView.setClickable(true);
                    imageView.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.GONE);
                    imageView.setImageResource(R.mipmap.phone_code_img);
                    textView.setText(R.string.getcode);
                    countdown = seconds;
                    return;
                }

                textView.setText(countdown + BaseActivity.this.getString(R.string.getcode_second));
                countdown--;
                handler.postDelayed(this, 1000);
            }
        }, 1000);
    }

    /**
     * Creates the connection once and reuses it, so onDestroy unbinds the same object that was
     * bound.
     */
    private void bindPlayService() {
        Intent intent = new Intent();
        intent.setClass(this, PlayService.class);
        if (playServiceConnection == null) {
            playServiceConnection = new PlayServiceConnection();
        }
        bindService(intent, playServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * The cast to PlayService.PlayBinder requires the service to be bound in the same process.
     */
    private class PlayServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder iBinder) {
            LogUtils.e("onServiceConnected" + name);
            PlayService playService = ((PlayService.PlayBinder) iBinder).getService();
            PlayServiceManager.getInstance().setPlayService(playService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.e("onServiceDisconnected" + name);
        }
    }
}
