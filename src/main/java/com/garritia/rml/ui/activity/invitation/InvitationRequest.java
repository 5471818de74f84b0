/*
 * Sends one request that asks for a WeChat QR code for the current user; its result is reported
 * under the create_wechat_qrcode id.
 */
package com.garritia.rml.ui.activity.invitation;

import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.api.ListenerPresenter;

import java.util.HashMap;
import java.util.Map;

public class InvitationRequest extends ListenerPresenter {


    public InvitationRequest(Object listener) {
        super(listener);
    }


    public void loadLastAuthorData() {
        Map<String, Object> params = new HashMap<>();
        // The single "data" parameter is a "key=value" string, so user id 42 becomes
        // "lastAuthorId=42".
        params.put("data", "lastAuthorId=" + AppPreferences.getInstance().getUserId());
        subscribe2(listener.createWechatQRCode(params), R.id.create_wechat_qrcode);
    }
}
