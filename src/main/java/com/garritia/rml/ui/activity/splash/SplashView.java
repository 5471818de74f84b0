/*
 * Callbacks SplashPresenter uses to report login, config, error and splash-ad outcomes to the
 * screen; skipSplash means leave the splash now.
 */
package com.garritia.rml.ui.activity.splash;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.garritia.rml.bean.config.SystemConfigList;
import com.garritia.rml.bean.user.BaseUser;

public interface SplashView {

    void onLoginSuccess(BaseUser baseUser);

    void onConfigLoaded(SystemConfigList resultStr);

    void showError(String errorMsg);

    void onConfigError();

    void skipSplash();

    void onSplashAdLoad(TTSplashAd ad);
}
