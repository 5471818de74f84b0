/*
 * Reuses WXEntryActivity's creation and intent handling and replaces only onResp. Share replies
 * reaching this screen are therefore ignored, and any payment error other than a user cancel
 * counts as failure.
 */
package com.garritia.rml.wxapi;

import com.drarotor.library.model.ResultInfo;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果回调：微信带着 PayResp 打开本页，结果以 ResultInfo 通知等待支付的页面：2 成功，3 失败，4 用户取消。
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            int code = resp.errCode == BaseResp.ErrCode.ERR_OK ? 2 : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? 4 : 3;
            EventBus.getDefault().post(new ResultInfo(code));
        }
    }
}
