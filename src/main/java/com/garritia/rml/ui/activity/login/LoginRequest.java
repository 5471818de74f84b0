/*
 * Builds the request parameters for the login screen's four account calls: two logins, phone
 * binding and sending a verification code. Each method fills a new map with string values and
 * passes the matching listener call to subscribe2, tagged with an R.id value. That tag identifies
 * the request when its result reaches the view given to the constructor. Both login methods add
 * the same device block: a fixed system value, a ROM code, the stored device token, the model, the
 * SDK level and the app version name.
 */
package com.garritia.rml.ui.activity.login;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.RomUtils;
import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.api.ListenerPresenter;

import java.util.HashMap;
import java.util.Map;

public class LoginRequest extends ListenerPresenter {

    public LoginRequest(Object view) {
        super(view);
    }

    /**
     * openId and unionId are sent unchanged under their own keys. The device fields are read when
     * the method runs, so whatever device token AppPreferences holds at that moment is what gets
     * sent.
     */
    public void loginWithWx(String openId, String unionId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("appOpenid", openId);
        params.put("unionid", unionId);
        params.put("system", "1");
        // The first RomUtils check that matches sets the code, so the order of the checks decides
        // the result. A ROM that matches none of them sends "0".
        if(RomUtils.isHuawei()) {
            params.put("manufacturers", "1");
        } else if(RomUtils.isXiaomi()) {
            params.put("manufacturers", "3");
        } else if(RomUtils.isMeizu()) {
            params.put("manufacturers", "2");
        } else {
            params.put("manufacturers", "0");
        }
        params.put("deviceToken", AppPreferences.getInstance().getDeviceToken());
        params.put("deviceModel", DeviceUtils.getModel());
        // The int SDK level becomes text by concatenation, like every numeric value this class
        // sends.
        params.put("systemVersion", DeviceUtils.getSDKVersionCode() + "");
        params.put("appVersion", AppUtils.getAppVersionName());
        this.subscribe2(listener.autoLogin(params), R.id.post_auto_login);
    }

    public void bindPhone(String phoneNum, String code, int authorId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("verCodeNum", code);
        params.put("phoneNum", phoneNum);
        // authorId is sent as text; for example, 42 becomes "42".
        params.put("authorId", authorId + "");
        this.subscribe2(listener.updatePhoneNumber(params), R.id.patch_bingind_phonenum);
    }

    public void sendVerifyCode(String phoneNum, int type) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("phoneNum", phoneNum);
        // The int type goes under the key "bind" as text.
        params.put("bind", type + "");
        this.subscribe2(listener.getVerificationCode(params), R.id.get_vericode);
    }

    public void loginWithPhone(String phoneNum, String vCode) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("phoneNum", phoneNum);
        params.put("veriCode", vCode);
        params.put("system", "1");
        // This ROM-to-code mapping repeats the one in loginWithWx, so both blocks have to be
        // changed together to keep the two logins consistent.
        if(RomUtils.isHuawei()) {
            params.put("manufacturers", "1");
        } else if(RomUtils.isXiaomi()) {
            params.put("manufacturers", "3");
        } else if(RomUtils.isMeizu()) {
            params.put("manufacturers", "2");
        } else {
            params.put("manufacturers", "0");
        }
        params.put("deviceToken", AppPreferences.getInstance().getDeviceToken());
        params.put("deviceModel", DeviceUtils.getModel());
        params.put("systemVersion", DeviceUtils.getSDKVersionCode() + "");
        params.put("appVersion", AppUtils.getAppVersionName());
        this.subscribe2(listener.loginWithVeriCode(params), R.id.post_vericode_login);
    }

}
