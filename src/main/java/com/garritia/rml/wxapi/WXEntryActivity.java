/*
 * Receives WeChat's callbacks. onCreate builds the API with the app id, hands it the launching
 * intent, which the SDK dispatches to onReq or onResp, and then finishes at once. A later intent
 * reaching a still-living instance is handled the same way in onNewIntent. Only a successful
 * send-message reply is reported, on the default EventBus; failed or cancelled shares post
 * nothing.
 */
package com.garritia.rml.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.drarotor.library.model.ResultInfo;
import com.garritia.rml.ads.AppConstants;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信回调（分享）：分享成功以 ResultInfo 11 通知等待分享结果的页面。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, AppConstants.wxAppId);
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new ResultInfo(11));
        }
    }
}
