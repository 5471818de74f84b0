/*
 * Keeps one static WebSocket client connected while a user is logged in, turns incoming JSON into
 * EventBus ResultInfo posts, and sends signed messages, including a heartbeat every ten seconds.
 * onStartCommand starts connectSocket on a worker thread whenever AppConstants.requestCode is not
 * 10000, the value set by onOpen and onMessage; onError sets 10002 and onClose sets 10001. onOpen
 * resends a stored chat message, resets the retry count and restarts the heartbeat, while onError
 * and abnormal closes reconnect up to four times. All connection state is static, so every caller
 * of closeOrReconnect and sendMessage shares it.
 */
package com.garritia.rml.ui.service.websocket;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.drarotor.library.app.ClickUtils;
import com.drarotor.library.model.ResultInfo;
import com.garritia.rml.MyApplication;
import com.garritia.rml.ads.AppConstants;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.bean.websocket.LiveRoomSocketMessage;
import com.garritia.rml.bean.websocket.SocketMessage;
import com.garritia.rml.bean.websocket.UserMessage;
import com.garritia.rml.utils.AppHelper;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ServerHandshake;

/**
 * 后台服务
 */

public class BackService extends Service {
    /**
     * Set when the server sends message type 2. While it is set, each heartbeat tick closes the
     * client, and onStartCommand clears it when it starts a reconnect.
     */
    public static boolean kickedOut;
    /**
     * The current client; connectSocket replaces it, and onClose compares against it to ignore
     * closes of replaced clients.
     */
    public static WebSocketClient socketClient;
    public static String token;
    public static String TAG = "webService";
    org.greenrobot.eventbus.EventBus eventBus;
    private static Timer heartbeatTimer; //心跳定时器
    private static TimerTask heartbeatTask; //心跳任务
    /**
     * Wall-clock millis of the last heartbeat; 0 makes the next tick send at once.
     */
    private static long lastSendTime = 0L;
    private static int reconnectCount = 0;


    /**
     * Status 1 reconnects and any other value closes the current client. Exceptions, such as the
     * one close throws when no client exists yet, are printed and swallowed.
     */
    public static void closeOrReconnect(int status) {
        try {
            if (status == 1) {
                connectSocket();
            } else {
                socketClient.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadToken() {
        if (AppPreferences.getInstance().getDeviceToken() != null) {
            token = AppPreferences.getInstance().getDeviceToken();
        } else {
            token = "";
        }
    }

    /**
     * Builds a fresh client with headers from the current token and connects it. It can run on
     * ConnectThread, on the heartbeat timer thread, or from the client's own callbacks.
     */
    private static void connectSocket() {
        if (MyApplication.isOtherLogin || AppPreferences.getInstance().getCurrentUser() == null) {
            Log.e(TAG, "用户未登录 不启动socket");
            return;
        }

        // A second request flagged by ClickUtils.isFastClickWithin(200) is dropped without
        // connecting.
        if (ClickUtils.isFastClickWithin(200)) {
            Log.e(TAG, "多次启动服务 屏蔽");
            return;
        } else {
            // Resetting to 0 makes the first heartbeat after the new open send immediately.
            lastSendTime=0L;
            Log.e(TAG, "启动服务");
        }
        // The old client is kept so it can be closed after the new one exists. Because
        // socketClient already points at the new client, the old client's onClose sees this !=
        // socketClient and does not retry.
        WebSocketClient previousClient = socketClient;
        try {
            socketClient = new WebSocketClient(new URI(AppConstants.socketUrl), new org.java_websocket.drafts.Draft_6455(), AppConstants.buildHeaders(token)) {


                @Override
                public void onError(Exception ex) {
                    Log.e(TAG, "onError() returned: " + ex);
                    // reconnectCount goes 0, 1, 2, 3 before each retry and is 4 afterwards, so at
                    // most four retries happen before onOpen resets it; onClose shares the same
                    // counter.
                    if (reconnectCount<=3){
                        reconnectCount++;
                        connectSocket();
                    }
                    AppConstants.requestCode = 10002;
                }

                @Override
                public void onMessage(String message) {
                    Log.e(TAG, "onMessage() returned: " + message);
                    // A null result means the text did not parse. The outer messageType chooses
                    // between the kick-out case 2 and the live-room case 3, and other types post
                    // nothing.
                    SocketMessage socketMessage = GsonUtils.fromJson(message, SocketMessage.class);
                    if (socketMessage != null) {
                        Log.e(TAG, "解析大类成功===>" + socketMessage.toString());
                        switch (socketMessage.getMessageType()) {
                            case 2:
                                // Marks this device as logged in elsewhere, which makes
                                // connectSocket and sendMessage return early, then closes the
                                // client if it is still open.
                                EventBus.getDefault().post(new ResultInfo(7, socketMessage.getMessageContent()));
                                MyApplication.isOtherLogin = true;
                                kickedOut = true;
                                Log.e(TAG, "onMessage() returned: " + message);
                                AppConstants.requestCode = 10001;
                                if (socketClient != null && !socketClient.isClosed()) {
                                    closeOrReconnect(0);
                                }
                                break;

                            case 3:
                                // Case 3 carries a second JSON layer in its content. That layer's
                                // own messageType picks the ResultInfo code, and sub-types without
                                // a case post nothing.
                                LiveRoomSocketMessage socketMessage2 = GsonUtils.fromJson(socketMessage.getMessageContent(), LiveRoomSocketMessage.class);
                                if (socketMessage2 != null) {

                                    switch (socketMessage2.getMessageType()) {
                                        case 1:
                                            // Sub-type 1 posts the whole raw frame, while every
                                            // other handled sub-type posts only the outer content
                                            // string.
                                            EventBus.getDefault().post(new ResultInfo(14, message));
                                            break;

                                        case 2:
                                            EventBus.getDefault().post(new ResultInfo(15, socketMessage.getMessageContent()));
                                            break;
                                        case 3:
                                            EventBus.getDefault().post(new ResultInfo(16, socketMessage.getMessageContent()));
                                            break;
                                        case 4:
                                            EventBus.getDefault().post(new ResultInfo(13, socketMessage.getMessageContent()));
                                            break;
                                        case 6:
                                            EventBus.getDefault().post(new ResultInfo(18, socketMessage.getMessageContent()));
                                            break;
                                        case 7:
                                            EventBus.getDefault().post(new ResultInfo(19, socketMessage.getMessageContent()));
                                            break;
                                        case 8:
                                            EventBus.getDefault().post(new ResultInfo(20, socketMessage.getMessageContent()));
                                            break;
                                        case 9:
                                            EventBus.getDefault().post(new ResultInfo(22, socketMessage.getMessageContent()));
                                            break;
                                        case 14:
                                            EventBus.getDefault().post(new ResultInfo(27, socketMessage.getMessageContent()));
                                            break;
                                        case 16:
                                            EventBus.getDefault().post(new ResultInfo(29, socketMessage.getMessageContent()));
                                            break;
                                    }

                                }
                                break;

                        }
                    } else {
                        Log.e(TAG, "解析失败");

                    }
                    AppConstants.requestCode = 10000;

                }

                @Override
                public void onOpen(ServerHandshake handshakedata) {
                    Log.e(TAG, "socket连接成功");
                    AppConstants.requestCode = 10000;
                    // The stored map needs both keys, and type is read back as the Integer that
                    // sendMessage put there.
                    if (AppPreferences.getInstance().getSocketMsg() != null) {
                        Map<String, Object> map = AppPreferences.getInstance().getSocketMsg();
                        if (map.get("object") != null && map.get("type") != null) {
                            sendMessage(map.get("object"), (Integer) map.get("type"));
                            AppPreferences.getInstance().setSocketMsg(null);
                        }
                    }
                    reconnectCount=0;
                    scheduleHeartbeat();

                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    // 1000 is the WebSocket normal-closure code, so a normal close is not retried.
                    // A client that has already been replaced is not retried either.
                    if (code != 1000 && this == socketClient) {

                        if (reconnectCount<=3) {
                            reconnectCount++;
                            connectSocket();
                        }
                    }
                   Log.e(TAG, "onClose() returned: " + reason+"code="+code);
                    AppConstants.requestCode = 10001;
                }
            };
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        if (previousClient != null && previousClient != socketClient) {
            previousClient.close();
        }

        if (socketClient != null) {
            socketClient.connect();
        }
    }

    /**
     * Cancels and drops any earlier timer and task first, so only the new task keeps running. The
     * new task first runs after 200 ms and then every 10000 ms.
     */
    private static void scheduleHeartbeat() {


        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer.purge();
            heartbeatTimer = null;
        }

        if (heartbeatTask != null) {
            heartbeatTask.cancel();
            heartbeatTask = null;
        }

        heartbeatTask = new TimerTask() {
            @Override
            public void run() {


                if (NetworkUtils.isConnected()) {
                    // A kicked-out session or a user id of 0 closes the client and sends nothing
                    // on this tick.
                    if (kickedOut || AppPreferences.getInstance().getUserIdInt() == 0) {
                        if (socketClient != null) {
                            closeOrReconnect(0);
                        }
                        return;
                    }
                    Log.e(TAG,"上一次发送时间>>"+lastSendTime
                            +" 当前时间>>"+System.currentTimeMillis()+"时间间隔>>"+(System.currentTimeMillis()-lastSendTime));

                    // The 9900 ms threshold leaves 100 ms of slack for a 10000 ms period. A send
                    // at t followed by a tick at t+9950 still sends, since 9950 >= 9900.
                    if (System.currentTimeMillis()-lastSendTime>=9900){
                        Log.e(TAG, "发送心跳");

                        if (socketClient != null) {
                            try {
                                // Heartbeats carry empty content, with type -1 when the session
                                // flag is set and type 0 otherwise.
                                if (AppPreferences.getInstance().isSessionFlag()) {
                                    sendMessage(null, -1);
                                } else {
                                    sendMessage(null, 0);
                                }
                            } catch (WebsocketNotConnectedException e) {
                                e.printStackTrace();
                                closeOrReconnect(1);
                            }
                        }
                        // The time is recorded even when no client exists, so the next threshold
                        // check is measured from this tick.
                        lastSendTime=System.currentTimeMillis();
                    }


                }
            }
        };
        heartbeatTimer = new Timer();
        heartbeatTimer.schedule(heartbeatTask, 200, 10000);
    }

    /**
     * Does nothing while logged in elsewhere, without a current user or without a client, and
     * shows a toast when offline. Type 1 requires object to be a UserMessage, which supplies the
     * receiver id and the JSON content; other types send empty content to receiver 0.
     */
    public static void sendMessage(Object object, int type) {
        if (MyApplication.isOtherLogin || AppPreferences.getInstance().getCurrentUser() == null) {
            return;
        }

        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("网络异常，请检查网络！");
            return;
        }
        String contentStr;
        int receiverId = 0;

        if (socketClient != null) {
            if (type == 1) {

                UserMessage userMessage = (UserMessage) object;
                receiverId = userMessage.getToUid();
                contentStr = GsonUtils.toJson(userMessage);

            } else {
                contentStr = "";
            }

            // Times are in whole seconds: 5432100 ms gives a send time of 5432 and an expiry of
            // 5462, thirty seconds later.
            int sendTime = (int) (System.currentTimeMillis() / 1000);

            SocketMessage message = new SocketMessage();
            message.setMessageType(type);
            message.setMessageSendTime(sendTime);
            message.setMessageExpireTime(sendTime + 30);
            message.setMessageSenderUid(AppPreferences.getInstance().getUserIdInt());
            message.setMessageReceiverUid(receiverId);
            // The signature is computed from the same content, time, type, token and receiver that
            // are placed in the message.
            message.setMessageSign(AppHelper.signMessage(contentStr, sendTime, type, token, receiverId));
            message.setMessageContent(contentStr);
            message.setMessageToken(token);


            try {
                socketClient.send(GsonUtils.toJson(message));
            } catch (WebsocketNotConnectedException e) {
                e.printStackTrace();
                Log.e(TAG, "webservice++》》》" + e.toString());
                // Only one failed chat message is kept, and a later failed chat message overwrites
                // it. It is resent once the new connection opens.
                if (type == 1) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("object", object);
                    map.put("type", type);
                    AppPreferences.getInstance().setSocketMsg(map);
                }
                closeOrReconnect(1);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering needs at least one @Subscribe method, which onEvent provides. The token is
        // loaded here, before onStartCommand, so the first connect builds its headers from it.
        eventBus = org.greenrobot.eventbus.EventBus.getDefault();
        eventBus.register(this);
        loadToken();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (socketClient != null) {
            closeOrReconnect(0);
        }
        eventBus.unregister(this);
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
        }
        if (heartbeatTask != null) {
            heartbeatTask.cancel();
        }
        reconnectCount=0;

    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 10000 表示连接正常，否则重新连接
        if (AppConstants.requestCode != 10000) {
            // The connect runs on a separate thread, and kickedOut is cleared so the new
            // connection's heartbeat does not close it at once.
            new ConnectThread().start();
            kickedOut = false;
        }
        loadToken();
        // START_STICKY asks the system to recreate the service after it is killed.
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(com.drarotor.library.model.ResultInfo event) {
    }

    class ConnectThread extends Thread {
        @Override
        public void run() {
            super.run();
            connectSocket();
        }
    }
}
