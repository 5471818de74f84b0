/*
 * Sets up process-wide state at startup: it stores itself as a static singleton, hands
 * RetrofitManager an OkHttp interceptor that stamps each request with fixed headers and a Basic
 * Authorization header built from the current user, and registers with one push service chosen by
 * device ROM. It also registers the WeChat, QQ and Weibo SDKs and watches foreground and
 * background changes to start or message BackService and flip the session flag. getInstance()
 * returns null until onCreate has run. The executor pool is built lazily on its first request.
 */
package com.garritia.rml;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.RomUtils;
import com.drarotor.library.AppDroid;
import com.drarotor.library.app.AppHelper;
import com.drarotor.library.network.RetrofitManager;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.garritia.rml.ads.AdSdkHelper;
import com.garritia.rml.ads.AppConstants;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.receiver.NetStateReceiver;
import com.garritia.rml.receiver.PushNotifier;
import com.garritia.rml.ui.service.listener.TaskListener;
import com.garritia.rml.ui.service.websocket.BackService;
import com.garritia.rml.utils.AppForegroundMonitor;
import com.meizu.cloud.pushsdk.PushManager;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.ByteString;

public class MyApplication extends AppDroid {
    /**
     * Static and shared; while true, coming back to the foreground logs the kick-out and does not
     * start BackService.
     */
    public static boolean isOtherLogin = false;
    public IWXAPI api;
    public Tencent mTencent;

    /**
     * 是否允许4G播放
     */
    public boolean is4GPlay = true;
    public double latitude = 0.0D;//维度
    public double longitude = 0.0D;//经度
    private static MyApplication instance;
    ActivityManager manager;

    /**
     * Builds the pool on first call: a fixed pool of 4 threads at priority 10, reporting through
     * TaskListener. Later calls return the same pool.
     */
    public cn.ycbjie.ycthreadpoollib.PoolThread getExecutor() {
        if (executor == null) {
            cn.ycbjie.ycthreadpoollib.PoolThread.ThreadBuilder builder = cn.ycbjie.ycthreadpoollib.PoolThread.ThreadBuilder.createFixed(4);
            builder.setPriority(10);
            builder.setCallback(new TaskListener());
            executor = builder.build();
        }
        return executor;
    }

    private cn.ycbjie.ycthreadpoollib.PoolThread executor;

    /**
     * Overrides the no-argument form so every caller shares the private preferences file "rml".
     */
    public SharedPreferences getSharedPreferences() {
        return super.getSharedPreferences("rml", Context.MODE_PRIVATE);
    }

    /**
     * Encodes the string as ISO-8859-1 bytes, then Base64. For example, "ab" gives bytes 0x61
     * 0x62, which encode to "YWI=". Characters outside Latin-1 become '?' before encoding, and a
     * null argument throws.
     */
    public static String basic(String username) {
        return ByteString.of(username.getBytes(Charset.forName("ISO-8859-1"))).base64();
    }

    /**
     * Picks credentials in priority order. If a password is set, it uses phone number and
     * password. Otherwise, if an openid is set, it uses unionid and basic(openid). Otherwise, if a
     * user exists, it uses unionid and basic(appOpenid). With no user, the header is an empty
     * string. Credentials.basic then Base64-encodes "user:pass" again, so the openid value ends up
     * encoded twice.
     */
    Interceptor interceptor = new Interceptor() {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            String authorization = null;
            if (AppPreferences.getInstance().getCurrentUser() != null && !TextUtils.isEmpty(AppPreferences.getInstance().getCurrentUser().getPassword())) {
                authorization = Credentials.basic(AppPreferences.getInstance().getCurrentUser().getPhoneNumber(), AppPreferences.getInstance().getCurrentUser().getPassword());
            } else if (AppPreferences.getInstance().getCurrentUser() != null && !TextUtils.isEmpty(AppPreferences.getInstance().getCurrentUser().getOpenid())) {
                authorization = Credentials.basic(AppPreferences.getInstance().getCurrentUser().getUnionid(), basic(AppPreferences.getInstance().getCurrentUser().getOpenid()));
            } else {
                if (AppPreferences.getInstance().getCurrentUser() != null) {
                    authorization = Credentials.basic(AppPreferences.getInstance().getCurrentUser().getUnionid(), basic(AppPreferences.getInstance().getCurrentUser().getAppOpenid()));
                } else {
                    authorization = "";
                }
            }

            // header() replaces any existing value of the same name, so these four headers are
            // never duplicated.
            Request.Builder h = request.newBuilder();
            //添加请求头
            h.header("api-version", "4.2.0");
            h.header("appNo", "4");
            h.header("source", "android");
            h.header("Authorization", authorization);
            Request build = h.build();
            return chain.proceed(build);

        }
    };


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Installed right after the singleton is set, before the push and login setup below runs.
        RetrofitManager.getInstance().setInterceptors(interceptor, null);
        // 注册push服务
        initPush();
        //三方登录
        regToThirdPlat();
        AppHelper.getInstance().init(getApplicationContext());
        //监听应用程序是否在前台运行
        initAppStatusListener();
        // CONNECTIVITY_ACTION reaches only receivers registered at run time (API 24+)
        registerReceiver(new NetStateReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        AdSdkHelper.init(this);

    }

    private void initAppStatusListener() {
        AppForegroundMonitor.init(this).addListener(new AppForegroundMonitor.AppStatusListener() {
            @Override
            public void onBecameForeground() {
                Log.e(BackService.TAG, "前台");
                manager = (ActivityManager) MyApplication.getInstance().getApplicationContext().getSystemService(ACTIVITY_SERVICE);
                // Reads the short class name of the top activity in the current task, relative to
                // the package. When the loading screen is on top, no socket service is started
                // from here.
                String showActivityName = manager.getRunningTasks(1).get(0).topActivity.getShortClassName();
                if (!showActivityName.equals(".ui.activity.LoadActy")) {
                    if (!isOtherLogin) {
                        Log.e(BackService.TAG, "切换前台启动socket");
                        Intent intent = new Intent(getApplicationContext(), BackService.class);
                        // Sets the shared request code before startService, so it is already in
                        // place when the service starts.
                        AppConstants.requestCode = 10001;
                        startService(intent);
                    } else {
                        Log.e(BackService.TAG, "前台=====》被踢下线 不启动socket");
                    }
                }
                //前后台
                AppPreferences.getInstance().setSessionFlag(false);
            }

            @Override
            public void onBecameBackground() {
                Log.e(BackService.TAG, "后台");
                // Sends BackService message 0 with argument -1 on each move to the background.
                BackService.sendMessage(0, -1);
                //前后台
                AppPreferences.getInstance().setSessionFlag(true);
            }
        });
    }

    public void setIs4GPlay(boolean is4GPlay) {
        this.is4GPlay = is4GPlay;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Exactly one branch runs: Huawei is checked first, then Xiaomi, then Meizu, with Umeng as the
     * fallback. Only the Umeng path stores a device token in AppPreferences, and only it installs
     * click and custom-message handlers.
     */
    private void initPush() {
        if (RomUtils.isHuawei()) {
            LogUtils.d("设备华为");
            HMSAgent.init(this);
            HMSAgent.Push.getToken(new GetTokenHandler() {
                @Override
                public void onResult(int rtnCode) {
                    LogUtils.d("华为222:" + rtnCode);
                }
            });
        } else if (RomUtils.isXiaomi()) {
            LogUtils.d("设备小米");
            //判断是否为主进程
            if (shouldInit()) {
                // Registers only from the main process; other processes of the app skip Xiaomi
                // registration.
                MiPushClient.registerPush(this, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY");
            }
        } else if (RomUtils.isMeizu()) {
            LogUtils.d("设备魅族");
            PushManager.register(this, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY");
        } else {
            LogUtils.d("设备友盟");
            UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "UMENG_CHANNEL", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
            final PushAgent mPushAgent = PushAgent.getInstance(this);
            mPushAgent.register(new IUmengRegisterCallback() {
                @Override
                public void onFailure(String s, String s1) {
                    Log.e("友盟", "注册失败：-------->  " + "s:" + s + ",s1:" + s1);
                }

                @Override
                public void onSuccess(String deviceToken) {
                    //注册成功会返回device token
                    Log.i("友盟", "注册成功：deviceToken：-------->  " + deviceToken);
                    // Saved for later use; on failure nothing is stored, and only the two callback
                    // strings are logged.
                    AppPreferences.getInstance().setDeviceToken(deviceToken);
                }
            });

            mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
                @Override
                public void dealWithCustomAction(Context context, UMessage uMessage) {
                    Log.e("友盟", "友盟点击");
                    // Custom-action clicks and custom messages are both handed off to
                    // PushNotifier.
                    PushNotifier.handleUmengMessage(context, uMessage);
                }
            });

            mPushAgent.setMessageHandler(new UmengMessageHandler() {

                @Override
                public void dealWithCustomMessage(final Context context, final UMessage msg) {
                    PushNotifier.handleUmengCustom(this, context, msg);
                }
            });
        }
    }

    /**
     * Returns true only when a running process entry has this pid and a process name equal to the
     * package name. A secondary process named with the package name plus ":push" fails the name
     * test and gets false.
     */
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }


    private void regToThirdPlat() {
        regToWx();
        regToQQ();
        regToSina();
    }

    private void regToWx() {
        // Keeps the client in the public field api so other code can reach it through the
        // application. The true argument asks the SDK to check the app signature.
        api = WXAPIFactory.createWXAPI(getApplicationContext(), AppConstants.wxAppId, true);
        // 将该app注册到微信
        api.registerApp(AppConstants.wxAppId);
    }


    //qq登录注册
    private void regToQQ() {
        // Stored in mTencent so login code can use the same instance.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
    }

    //新浪微博注册
    private void regToSina() {
        // Installs the Weibo SDK with the app key, the redirect address and the comma-separated
        // list of scopes to request.
        WbSdk.install(this, new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"));
    }
}
