/*
 * Builds the store application request from the stored user id and the given reason, then sends it
 * through the ListenerPresenter base. ApplyShopActivity matches the result by request code.
 */
package com.garritia.rml.ui.activity.shop;

import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.api.ListenerPresenter;

import java.util.HashMap;
import java.util.Map;

public class ShopApplyRequest extends ListenerPresenter {
    public ShopApplyRequest(Object view) {
        super(view);
    }

    /**
     * 申请小店
     */
    public void apply(String content) {
        Map<String, Object> params = new HashMap<>();
        // authorId is sent as a string, and the reason is sent as given, without trimming.
        params.put("authorId", AppPreferences.getInstance().getUserId() + "");
        params.put("reason", content);
        // ApplyShopActivity matches this request code in onRequestSuccess and onRequestError.
        this.subscribe2(listener.createStoreApply(params), R.id.post_create_store_apply);
    }
}
