/*
 * Builds the create-order parameters and submits them through the presenter's listener under
 * R.id.post_webview_create_order, the id BaseWebView checks in onRequestSuccess and
 * onRequestError.
 */
package com.garritia.rml.ui.activity.webview;

import java.util.HashMap;
import java.util.Map;

import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.api.ListenerPresenter;

/**
 * 发起订单支付请求
 */
public class OrderPayRequest extends ListenerPresenter {

    public OrderPayRequest(Object uiLayer) {
        super(uiLayer);
    }

    /**
     * All values go out as strings; payerId comes from the stored user id, and videoId, taken from
     * taskId, is added only when type is 1.
     */
    public void sendPayRequest(int orderType, int orderTypeId, int type, double amount, int taskId,int storeAuthorId,int lashShareAuthorId) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderTypeId", orderTypeId + "");
        params.put("payerId", AppPreferences.getInstance().getUserId() + ""); // 打赏人
        params.put("orderType", type + "");
        params.put("payType", orderType + ""); // 支付type
        if (type == 1) {
            params.put("videoId", taskId + ""); // 视频id
        }
        params.put("storeAuthorId", storeAuthorId + ""); // 店铺作者
        params.put("lashShareAuthorId", lashShareAuthorId + ""); // 分享作者
        // The cast drops any fraction: 9.9 is sent as "9".
        params.put("amount", (int) amount + ""); // 支付金额
        params.put("appType", "1");
        subscribe2(listener.createOrder(params), R.id.post_webview_create_order);
    }
}
