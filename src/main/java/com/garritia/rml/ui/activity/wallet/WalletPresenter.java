/*
 * Builds request parameters for the wallet screen and sends each request through subscribe2 with
 * an R.id tag that MyWalletActivity's success and error handlers switch on. The user id from
 * AppPreferences goes into every call, as a string in some maps and as the raw value in others.
 */
package com.garritia.rml.ui.activity.wallet;

import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.api.ListenerPresenter;

import java.util.HashMap;
import java.util.Map;

public class WalletPresenter extends ListenerPresenter {

    public WalletPresenter(Object viewImpl) {
        super(viewImpl);
    }

    public void loadUserInfo() {
        Map params = new HashMap();
        params.put("authorId", AppPreferences.getInstance().getUserId() + "");
        subscribe2(listener.getAuthorAccount(params), R.id.get_author_account);
    }

    public void loadGoldCoinList() {
        Map<String, Object> params = new HashMap();
        params.put("status", "1");
        subscribe2(listener.getGoldCoinList(params), R.id.get_gold_coin);
    }

    public void updateSettlementType(int type) {
        Map<String, Object> params = new HashMap();
        // The picker index is sent unchanged as settlementType.
        params.put("settlementType", type);
        params.put("authorId", AppPreferences.getInstance().getUserId());
        subscribe2(listener.updateAuthorAccount(params), R.id.patch_update_author_account);
    }

    public void submitAccountInfo(String account, int type) {
        Map<String, Object> params = new HashMap();
        // Type 1 sends the value as idCard, 2 as realName, and any other number as bankAccount,
        // always together with the author id.
        if (type == 1) {
            params.put("idCard", account);
        } else if (type == 2) {
            params.put("realName", account);
        } else {
            params.put("bankAccount", account);
        }
        params.put("authorId", AppPreferences.getInstance().getUserId());
        subscribe2(listener.updateAuthor(params), R.id.patch_update_author);
    }

    /**
     * 创建订单
     */
    public void createRechargeOrder(int orderTypeId, int price) {
        Map params = new HashMap();
        // All order fields go as strings; orderType, payType and appType are fixed, while the coin
        // id and price come from the chosen coin.
        params.put("orderTypeId", orderTypeId + "");
        params.put("payerId", AppPreferences.getInstance().getUserId() + "");
        params.put("orderType", "6");
        params.put("payType", "1");
        params.put("amount", price + "");
        params.put("appType", "1");

        subscribe2(listener.createOrder(params), R.id.post_gold_create_order);
    }
}
