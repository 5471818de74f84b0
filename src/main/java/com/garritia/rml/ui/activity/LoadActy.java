/*
 * Launch screen that shows a splash ad, walks the user through location then storage permissions,
 * and starts and binds the play service. Only when both the splash step and the service are ready
 * does it load the system config and connect to HMS. The config callbacks store a few settings in
 * AppPreferences, then either log a saved user in again or open MainActivity directly. Readiness
 * is tracked by splashReady and serviceReady, each set from several callbacks, while hmsStarted
 * keeps the later steps from running twice. Every exit goes through navigate, which opens
 * MainActivity and finishes this activity.
 */
package com.garritia.rml.ui.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.garritia.rml.MyApplication;
import com.garritia.rml.R;
import com.garritia.rml.ads.AdSdkHelper;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.bean.config.SystemConfigList;
import com.garritia.rml.bean.user.BaseUser;
import com.garritia.rml.bean.user.User;
import com.garritia.rml.ui.activity.splash.SplashPresenter;
import com.garritia.rml.ui.activity.splash.SplashView;
import com.garritia.rml.ui.service.PlayService;
import com.garritia.rml.ui.service.manager.PlayServiceManager;
import com.garritia.rml.ui.service.websocket.BackService;
import com.taobao.sophix.SophixManager;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class LoadActy extends Activity implements EasyPermissions.PermissionCallbacks, SplashView {
    /**
     * Checked as type 0 and requested under code 124; denying them ends the activity.
     */
    private static final String[] storagePermissions = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Checked as type 1 and requested under code 127; denying them still moves on to storage.
     */
    private static final String[] locationPermissions = {"android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION"};

    /**
     * Assigned only once bindPlayService runs, so onDestroy unbinds only when a bind was made.
     */
    private PlayServiceConnection playConnection;
    SplashPresenter splashHelper;
    /**
     * Counts disconnects since the last successful connection; it is reset on connect and in
     * onDestroy.
     */
    private int reconnectAttempts = 0;
    /**
     * Set by skipSplash, by onSplashAdLoad when there is no view to show, or by onResume after a
     * stop.
     */
    private boolean splashReady = false;
    /**
     * Set when the service binds, when it is already present, or when it is given up on after
     * repeated disconnects.
     */
    private boolean serviceReady = false;
    private boolean hmsStarted = false;
    private FrameLayout splashContainer;
    /**
     * Never cleared once set, so every resume after any stop counts the splash as finished.
     */
    private boolean wasStopped;
    private TTAdNative adNative;
    private ImageView splashImage;

    @Override
    protected void onStop() {
        super.onStop();
        wasStopped = true;
    }

    private class PlayServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.e("onServiceConnected" + name);
            PlayService playService = ((PlayService.PlayBinder) service).getService();
            // Stores the bound service in PlayServiceManager, which startPlayService checks first.
            PlayServiceManager.getInstance().setPlayService(playService);
            reconnectAttempts = 0;
            serviceReady = true;
            tryConnectHms();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.e("onServiceDisconnected" + name);
            // Stop retrying after two restarts and continue without the service
            if (reconnectAttempts == 2) {
                serviceReady = true;
                tryConnectHms();
                return;
            }

            reconnectAttempts++;
            startPlayService();
        }
    }

    /**
     * BIND_AUTO_CREATE creates the service if needed; each call replaces playConnection, so
     * onDestroy unbinds only the latest connection.
     */
    private void bindPlayService() {
        Intent intent = new Intent();
        intent.setClass(this, PlayService.class);
        playConnection = new PlayServiceConnection();
        bindService(intent, playConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onResume() {
        // Returning after a stop releases the splash gate even if the ad never reported finishing.
        if (wasStopped) {
            splashReady = true;
            tryConnectHms();
        }
        super.onResume();
    }

    public void startPlayService() {
        PlayService service = PlayServiceManager.getInstance().getPlayService();
        // With no service yet, starts it and binds one second later on the app executor; the
        // result then arrives through PlayServiceConnection.
        if (service == null) {
            startService(new Intent(this, PlayService.class));
            cn.ycbjie.ycthreadpoollib.PoolThread executor = MyApplication.getInstance().getExecutor();
            executor.setName("startCheckService");
            executor.setDelay(1, TimeUnit.SECONDS);
            executor.execute(new Runnable() {

                @Override
                public void run() {
                    bindPlayService();
                }
            });


        } else {
            serviceReady = true;
            tryConnectHms();
        }
    }

    // Continues only once both the splash step and the play service are ready
    private void tryConnectHms() {
        // Runs only on the first call once both flags are set, so config loading starts once.
        if (splashReady && serviceReady && !hmsStarted) {
            // Latched before loading so that any later call from a resume or a late callback falls
            // through.
            hmsStarted = true;
            splashHelper.loadSystemConfig();
            // The connect result is ignored; the next steps are driven by the config callbacks.
            HMSAgent.connect(this, new ConnectHandler() {
                @Override
                public void onConnect(int rst) {
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.acty_load);

        HashMap<String, Object> params = new HashMap<>();
        AppPreferences.getInstance().setShareFrom(params);
        MyApplication.getInstance().setIs4GPlay(true);

        // Checks for a Sophix hot patch on every launch, before the brought-to-front test.
        SophixManager.getInstance().queryAndLoadNewPatch();
        AppPreferences.getInstance().setShareVideoId(0);
        // Launched again on top of an already running task
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // Finishing before initViews means no ad, permission or service work starts, and
            // playConnection stays null for onDestroy.
            finish();
            return;
        }

        // Must come before loadSplashAd, which uses the splashHelper and adNative created here.
        initViews();
        loadSplashAd();
    }

    @Override
    protected void onDestroy() {
        if (playConnection != null) {
            unbindService(playConnection);
        }
        reconnectAttempts = 0;

        super.onDestroy();
    }

    public void loadSplashAd() {
        splashHelper.loadSplashAd(adNative, splashImage);
        // The permission chain runs alongside the ad load: location, then storage, then the play
        // service.
        locationPermissionsTask();
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        View view = ad.getSplashView();
        // When there is nothing to show or the activity is closing, the splash step counts as done
        // at once.
        if (view == null || splashContainer == null || isFinishing()) {
            splashReady = true;
            tryConnectHms();
            return;
        }
        // Otherwise the ad stays up and the splash gate waits for skipSplash or a stop and resume.
        splashContainer.removeAllViews();
        splashContainer.addView(view);
    }

    public void initViews() {
        splashReady = false;
        serviceReady = false;
        splashContainer = (FrameLayout) findViewById(R.id.splash_container);
        splashImage = findViewById(R.id.imv_load_bg);
        splashHelper = new SplashPresenter(LoadActy.this);
        adNative = AdSdkHelper.getAdManager().createAdNative(this);

        Log.e("版本号", AdSdkHelper.getAdManager().getSDKVersion());


    }

    private boolean hasPermissions(int type) {
        // Any type other than 0 checks the location pair.
        if (type == 0) {
            return EasyPermissions.hasPermissions(LoadActy.this, storagePermissions);
        } else {
            return EasyPermissions.hasPermissions(LoadActy.this, locationPermissions);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.d("权限", "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void showError(String msg) {
        // Error path: clears the stored user, shows msg and opens MainActivity.
        navigate(1, null, msg);
    }

    /**
     * EasyPermissions calls this again after code 124 is granted, so the second pass reaches
     * startPlayService.
     */
    @pub.devrel.easypermissions.AfterPermissionGranted(124)
    public void audioPermissionsTask() {
        if (!hasPermissions(0)) {
            EasyPermissions.requestPermissions(this, getString(R.string.audio_read_permission_msg), 124, storagePermissions);
            return;
        }

        startPlayService();
    }

    @Override
    public void onConfigLoaded(SystemConfigList systemConfigList) {

        // An absent or empty list skips straight to the login step and leaves the hide flag as it
        // was.
        if (systemConfigList != null && systemConfigList.getSystemConfigList() != null && systemConfigList.getSystemConfigList().size() > 0) {

            for (int i = 0; i < systemConfigList.getSystemConfigList().size(); i++) {
                // Only the banner key ending in the value from com.blankj.utilcode.util.AppUtils.getAppVersionName()
                // matches.
                if (systemConfigList.getSystemConfigList().get(i).getProgram().equals("banner_android_xiaomi_" + com.blankj.utilcode.util.AppUtils.getAppVersionName())) {
                    String value = systemConfigList.getSystemConfigList().get(i).getProgramValue();
                    // Only "0" or "1" is stored; a value such as "2", or an empty one, leaves the
                    // hide flag unchanged.
                    if (!TextUtils.isEmpty(value) && (value.equals("0") || value.equals("1"))) {
                        AppPreferences.getInstance().setHide(Integer.parseInt(value));
                    }
                } else if (systemConfigList.getSystemConfigList().get(i).getProgram().equals("system_bulletin")) {
                    if (!TextUtils.isEmpty(systemConfigList.getSystemConfigList().get(i).getProgramValue())) {
                        AppPreferences.getInstance().setBulletin(systemConfigList.getSystemConfigList().get(i).getProgramValue());
                    }
                } else if (systemConfigList.getSystemConfigList().get(i).getProgram().equals("xcx_share_type")) {
                    if (!TextUtils.isEmpty(systemConfigList.getSystemConfigList().get(i).getProgramValue())) {
                        // Any non-empty value is passed straight to Integer.parseInt.
                        AppPreferences.getInstance().setXcxShareType(Integer.parseInt(systemConfigList.getSystemConfigList().get(i).getProgramValue()));
                    }
                }
            }
        }

        // A saved user is logged in again with its stored openid and unionid; with no saved user,
        // MainActivity opens without one.
        if (AppPreferences.getInstance().getCurrentUser() != null) {
            AppPreferences.getInstance().getCurrentUser();
            splashHelper.loginByUnionId(AppPreferences.getInstance().getCurrentUser().getAppOpenid(), AppPreferences.getInstance().getCurrentUser().getUnionid());
        } else {
            navigate(2, null, "");
        }
    }

    @Override
    public void skipSplash() {
        splashReady = true;
        tryConnectHms();
    }

    @Override
    public void onConfigError() {
        // A config failure forces the hide flag to 0, then takes the same login step as
        // onConfigLoaded.
        AppPreferences.getInstance().setHide(0);
        if (AppPreferences.getInstance().getCurrentUser() != null) {
            AppPreferences.getInstance().getCurrentUser();
            splashHelper.loginByUnionId(AppPreferences.getInstance().getCurrentUser().getAppOpenid(), AppPreferences.getInstance().getCurrentUser().getUnionid());
        } else {
            navigate(2, null, "");
        }
    }

    @Override
    public void onLoginSuccess(BaseUser baseUser) {
        // A null user, or a user without an author, takes the error path with login_record_msg,
        // which clears the stored user.
        if (baseUser != null) {
            if (baseUser.getAuthor() != null) {
                navigate(0, baseUser.getAuthor(), "");
            } else {
                navigate(1, null, this.getResources().getString(R.string.login_record_msg));
            }
        } else {
            navigate(1, null, this.getResources().getString(R.string.login_record_msg));
        }
    }

    /**
     * Type 1 clears the user and shows msg, type 2 just opens MainActivity, and any other value
     * stores user and starts BackService; each then finishes this activity.
     */
    private void navigate(int type, User user, String msg) {
        if (type == 1) {
            Intent intent = new Intent(this, MainActivity.class);
            AppPreferences.getInstance().setCurrentUser(null);
            ToastUtils.showShort(msg);
            startActivity(intent);
            finish();
        } else if (type == 2) {
            Intent intent = new Intent(LoadActy.this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent i = new Intent(this, MainActivity.class);
            AppPreferences.getInstance().setCurrentUser(user);
            startActivity(i);
            startService(new Intent(this, BackService.class));
            finish();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A permanent denial only shows the settings dialog; the flow continues from
        // onActivityResult when the user comes back.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setTitle("允许权限").setRationale("没有该权限，此应用程序部分功能可能无法正常工作。打开应用设置界面以修改应用权限").setPositiveButton("去设置").setNegativeButton("取消").build().show();
        } else {
            if (requestCode == 124) {
                ToastUtils.showShort("没有存储空间权限，无法扫描本地歌曲！");
                finish();
            } else if (requestCode == 127) {
                audioPermissionsTask();
            }
        }
    }

    @pub.devrel.easypermissions.AfterPermissionGranted(127)
    public void locationPermissionsTask() {
        if (!hasPermissions(1)) {
            EasyPermissions.requestPermissions(this, getString(R.string.location_read_permission_msg), 127, locationPermissions);
            return;
        }
        audioPermissionsTask();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back with 16061 retries the service start without checking the permissions again.
        if (requestCode == 16061) {
            startPlayService();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and, on a full grant, reruns the matching annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

}
