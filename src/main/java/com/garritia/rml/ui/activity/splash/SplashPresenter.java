/*
 * Backs the splash screen with three independent jobs, whose outcomes all go to the SplashView
 * passed in: an automatic login, a system-config fetch and a third-party splash ad load. The two
 * network calls build a parameter map, run on an io thread and deliver on the main thread. There
 * the response item is checked by type and mapped to a success callback or a generic error
 * callback. The ad load hands the ad to the view, routes skip and time-over to skipSplash and, for
 * download-type ads, shows toasts for download states.
 */
package com.garritia.rml.ui.activity.splash;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.drarotor.library.model.ApiUrls;
import com.drarotor.library.network.RetrofitManager;
import com.drarotor.library.net.retrofit.bean.CheckEarnestInfo;
import com.drarotor.library.net.retrofit.bean.DataResultException;
import com.drarotor.library.net.retrofit.bean.InfoResult;
import com.drarotor.library.ui.error.BaseErrorHandler;
import com.garritia.rml.api.RmlApiService;
import com.garritia.rml.bean.config.SystemConfigList;
import com.garritia.rml.bean.user.BaseUser;
import com.garritia.rml.ads.AppPreferences;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class SplashPresenter extends BaseErrorHandler {

    /**
     * Set once by the constructor and never cleared, so the view receives callbacks whenever a
     * request or ad event finishes.
     */
    private SplashView view;

    public SplashPresenter(SplashView view) {
        this.view = view;
    }

    public void loginByUnionId(String openId, String unionId) {
        Map<String, Object> params = new HashMap<>();
        // A non-empty openId is sent as appOpenid. Otherwise the stored user's openid, if
        // non-empty, is sent as openid. If both are empty, neither key is sent and only unionid
        // identifies the user.
        if (!TextUtils.isEmpty(openId))
            params.put("appOpenid", openId);
        else if (!TextUtils.isEmpty(AppPreferences.getInstance().getCurrentUser().getOpenid()))
            params.put("openid", AppPreferences.getInstance().getCurrentUser().getOpenid());
        params.put("unionid", unionId);
        params.put("system", "1");
        // The vendor code follows the ROM, checked in this order: Huawei sends 1, Xiaomi 3, Meizu
        // 2, and anything else 0.
        if (RomUtils.isHuawei()) {
            params.put("manufacturers", "1");
        } else if (RomUtils.isXiaomi()) {
            params.put("manufacturers", "3");
        } else if (RomUtils.isMeizu()) {
            params.put("manufacturers", "2");
        } else {
            params.put("manufacturers", "0");
        }
        params.put("deviceToken", AppPreferences.getInstance().getDeviceToken());
        params.put("deviceModel", DeviceUtils.getModel());
        // The SDK level is sent as a decimal string; for example, API level 29 becomes "29".
        params.put("systemVersion", DeviceUtils.getSDKVersionCode() + "");
        params.put("appVersion", AppUtils.getAppVersionName());

        // The Disposable returned by subscribe is not kept, so this class offers no way to cancel
        // the request once it has started.
        RetrofitManager.getInstance().getRetrofit(ApiUrls.getApiHost())
                .create(RmlApiService.class)
                .autoLogin(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The success consumer receives either an InfoResult or a
                        // DataResultException as an ordinary item. Any other type falls to the
                        // final else and is reported as an empty error.
                        if (o instanceof InfoResult) {
                            InfoResult result = (InfoResult) o;
                            if (result.isSuccess() && result.getData() != null) {
                                // getData() is cast to BaseUser, so a payload of another type
                                // throws ClassCastException inside this consumer.
                                view.onLoginSuccess((BaseUser) result.getData());
                            } else {
                                view.showError("");
                            }
                        } else if (o instanceof DataResultException) {
                            //错误码为1000时，msg中带有需要提示的信息
                            DataResultException dataResultException = (DataResultException) o;
                            // Only code "1000" carries a user-facing message: its msg is parsed as
                            // JSON into CheckEarnestInfo, and the alert message is shown. Any
                            // other code, an unparseable msg or a null parse result ends in
                            // showError with an empty string.
                            if (!dataResultException.getCode().equals("1000")) {
                                view.showError("");
                                return;
                            } else {
                                try {
                                    CheckEarnestInfo checkEarnestInfo = GsonUtils.fromJson(dataResultException.getMsg(), CheckEarnestInfo.class);
                                    if (checkEarnestInfo != null) {
                                        view.showError(checkEarnestInfo.getAlertMessage());
                                    } else {
                                        view.showError("");
                                    }
                                } catch (Exception e) {
                                    view.showError("");
                                }
                            }
                        } else {
                            view.showError("");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        try {
                            view.showError("");
                        } catch (Exception ex) {
                            view.showError("");
                        }
                    }
                });
    }

    public void loadSystemConfig() {
        Map<String, Object> params = new HashMap<>();
        // Three config keys are requested as one comma-separated value. Only the first key varies,
        // taking the value of AppUtils.getAppVersionName() as a suffix. For example, a value X gives
        // "banner_android_xiaomi_X,system_bulletin,xcx_share_type".
        String loadingStr = "banner_android_xiaomi_" + AppUtils.getAppVersionName() + ",system_bulletin,xcx_share_type";
        params.put("program", loadingStr);
        RetrofitManager.getInstance().getRetrofit(ApiUrls.getApiHost()).create(RmlApiService.class)
                .getSystemConfig(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object resultStr) throws Exception {
                        if (resultStr instanceof InfoResult) {
                            InfoResult result = (InfoResult) resultStr;
                            if (result.isSuccess() && result.getData() != null) {
                                // This follows the login pattern. Only a successful InfoResult
                                // with data reaches onConfigLoaded, cast to SystemConfigList. A
                                // failure, missing data or another item type each calls
                                // onConfigError.
                                view.onConfigLoaded((SystemConfigList)result.getData());
                            } else {
                                view.onConfigError();
                            }
                        } else {
                            view.onConfigError();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        try {
                            view.onConfigError();
                        } catch (Exception ex) {
                            view.onConfigError();
                        }
                    }
                });
    }
    public void loadSplashAd(TTAdNative mTTAdNative, final ImageView imageView) {
        // The last argument, 3000, is the load timeout; onTimeout fires if it runs out before an
        // ad loads.
        mTTAdNative.loadSplashAd(new AdSlot.Builder()
                .setCodeId("YOUR_SPLASH_AD_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build(), new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.d("LoadActyAD", String.valueOf(s));
                // On a load error the supplied fallback imageView is made visible before skipping;
                // the timeout path skips without showing it.
                imageView.setVisibility(View.VISIBLE);
                view.skipSplash();
            }

            @Override
            public void onTimeout() {
                view.skipSplash();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d("LoadActyAD", "开屏广告请求成功");
                // A null ad returns without calling the view, so neither onSplashAdLoad nor
                // skipSplash is reached on this path.
                if(ad == null) {
                    return;
                }
                // The view receives the ad before the interaction and download listeners below are
                // attached.
                view.onSplashAdLoad(ad);
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("LoadActyAD", "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("LoadActyAD", "onAdShow");

                    }

                    @Override
                    public void onAdSkip() {
                        Log.d("LoadActyAD", "onAdSkip");
                        // The callback's parameter named view shadows the presenter field, so the
                        // outer SplashView is reached through SplashPresenter.this.
                        SplashPresenter.this.view.skipSplash();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("LoadActyAD", "onAdTimeOver");
                        SplashPresenter.this.view.skipSplash();
                    }
                });
                // Download listeners are attached only to ads whose interaction type is download,
                // so other ads show no download toasts.
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new com.bytedance.sdk.openadsdk.TTAppDownloadListener() {
                        // Progress callbacks repeat during a download. This flag limits ToastUtils.showShort to the
                        // first one for this ad, while the other states fire on every callback.
                        boolean hasShow = false;
                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                ToastUtils.showShort("下载中...");
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            ToastUtils.showShort("下载暂停...");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            ToastUtils.showShort("下载失败...");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            ToastUtils.showShort("下载完成...");
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            ToastUtils.showShort("安装完成...");
                        }
                    });
                }
            }
        }, 3000);
    }
}
