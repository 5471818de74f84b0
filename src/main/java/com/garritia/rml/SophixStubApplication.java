/*
 * Runs as the process's first application so hot-fix patches load before app code.
 * attachBaseContext installs MultiDex, then configures SophixManager with this build's versionName
 * and secret metadata and initializes it. The nested stub's SophixEntry annotation names
 * MyApplication as the real application, and @Keep stops the stub being stripped.
 */
package com.garritia.rml;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.taobao.sophix.SophixApplication;
import com.taobao.sophix.SophixEntry;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;

public class SophixStubApplication extends SophixApplication {
    private final String TAG = "SophixStubApplication";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // MultiDex must be installed before initSophix, so classes in secondary dex files can be
        // loaded.
        MultiDex.install(this);

        initSophix();

    }

    private void initSophix() {
        String appVersion = "0.0.0";
        try {
            // If the package lookup throws, the version falls back to "0.0.0".
            appVersion = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        final SophixManager instance = SophixManager.getInstance();
        instance.setContext(this)
                .setAppVersion(appVersion)
                .setSecretMetaData("YOUR_SOPHIX_APP_KEY", "YOUR_SOPHIX_APP_SECRET", "YOUR_SOPHIX_RSA_PRIVATE_KEY")
                .setEnableDebug(false) // 关闭调试模式
                .setEnableFullLog()   // 开启全量日志
                .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                    @Override
                    public void onLoad(final int mode, final int code, final String info, final int handlerCode) {
                        // Only these two result codes are logged; every other code passes
                        // silently.
                        if (code == 1) {
                            Log.i(TAG, "sophix load patch success!");
                        } else if (code == 12) {
                            Log.i(TAG, "sophix preload patch success. restart app to make effect.");
                        }
                    }
                }).initialize();

    }

    @SophixEntry(MyApplication.class)
    @Keep
    static class RealApplicationStub {
    }
}
