/*
 * Asks the API for the latest Android app info, tagged with the install channel when there is one,
 * and compares its version with the installed version name. A newer server version opens an update
 * dialog. The request runs on the io scheduler and the result arrives on the main thread, where
 * the dialog or toast is shown. Errors, unsuccessful responses and missing data are ignored
 * without feedback.
 */
package com.garritia.rml.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.drarotor.library.net.retrofit.bean.InfoResult;
import com.drarotor.library.model.ApiUrls;
import com.drarotor.library.network.RetrofitManager;
import com.garritia.rml.api.RmlApiService;
import com.garritia.rml.bean.main.AppInfo;
import com.garritia.rml.view.dialog.UpdateDialog;

import java.util.HashMap;

public class UpdateChecker {

    /**
     * 升级用
     *
     * @param activity
     */
    public static void checkForUpdate(final Activity activity, final int updateTypeUpgrade, final boolean showLatest) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceOs", "Android");
        // getChannel is called twice; an empty or null channel leaves the parameter out.
        if( !TextUtils.isEmpty(AppHelper.getChannel(activity))){
            params.put("channel", AppHelper.getChannel(activity));
        }
        RetrofitManager.getInstance().getRetrofit(ApiUrls.getApiHost()).create(RmlApiService.class)
                .getAppInfo("Android", params).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Object>() {

            @Override
            public void accept(Object o) throws Exception {
                if (o instanceof InfoResult) {
                    InfoResult data = (InfoResult) o;
                    if (data.isSuccess() && data.getData() != null) {
                        AppInfo appInfo = (AppInfo) data.getData();
                        if (appInfo != null) {
                            String localVersion = com.blankj.utilcode.util.AppUtils.getAppVersionName();
                            if (isNewerVersion(localVersion, appInfo.getVersion())) {
                                showUpdateDialog(activity, updateTypeUpgrade, appInfo);
                            } else if (showLatest) {
                                com.blankj.utilcode.util.ToastUtils.showShort("当前版本已经是最新版");
                            }
                        }
                    }
                }
            }

        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable trowable) throws Exception {

            }
        });
    }

    /**
     * Compares the dot-separated numeric parts from left to right over the shorter length, and the
     * first part that differs decides. If all shared parts match, the longer version is newer. So
     * server 1.2.10 beats local 1.2.9, and server 1.2.0 beats local 1.2. Null or non-numeric parts
     * such as "2-beta" make it return false.
     */
    public static boolean isNewerVersion(String nowVersion, String serverVersion) {
        try {
            if (nowVersion.equals(serverVersion)) {
                return false;
            }

            int subLength;
            String[] nowSubArr = nowVersion.split("[.]");
            String[] serverSubArr = serverVersion.split("[.]");

            if (nowSubArr.length < serverSubArr.length) {
                subLength = nowSubArr.length;
            } else {
                subLength = serverSubArr.length;
            }

            for (int i = 0; i < subLength; i++) {
                if (Integer.parseInt(serverSubArr[i]) > Integer.parseInt(nowSubArr[i])) {
                    return true;
                } else if (Integer.parseInt(serverSubArr[i]) < Integer.parseInt(nowSubArr[i])) {
                    return false;
                }
                continue;
            }
            return serverSubArr.length > nowSubArr.length;

        } catch (Exception e) {
            return false;
        }
    }




    /**
     * 弹出升级的对话框
     *
     * @param activity
     * @param updateType
     * @param appInfo
     */
    public static void showUpdateDialog(Activity activity,int updateType, AppInfo appInfo){
        new UpdateDialog(activity, appInfo, updateType).show();
    }
}
