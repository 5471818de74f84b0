/*
 * Builds string-valued parameter maps for account, order list, system config, cash-out and
 * order-creation requests and hands each to subscribe2 with a resource id as its request code.
 * Screens that own this presenter switch on that same id in onRequestSuccess and onRequestError to
 * tell the replies apart. Every value is turned into a String by concatenating it with "". The
 * current user id is read from AppPreferences on every call, so a later change of user is picked
 * up without rebuilding the presenter.
 */
package com.garritia.rml.ui.activity.order;

import java.util.HashMap;
import java.util.Map;

import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.api.ListenerPresenter;

public class OrderPresenter extends ListenerPresenter {

    /**
     * The listener object is passed to the superclass, and the request methods below are then
     * called on the inherited listener field.
     */
    public OrderPresenter(Object listener) {
        super(listener);
    }

    /**
     * 加载用户信息
     */
    public void loadUserInfo() {
        Map<String, Object> params = new HashMap<>();
        // The id is read at call time rather than stored, so each request carries whichever user
        // id the preferences hold right now.
        params.put("authorId", "" + AppPreferences.getInstance().getUserId());
        subscribe2(listener.getAuthorAccount(params), R.id.get_author_account);
    }

    /**
     * 分页加载记录
     */
    public void loadTransferRecords(int pageNum, long pageTime) {
        Map<String, Object> params = new HashMap<>();
        params.put("authorId", "" + AppPreferences.getInstance().getUserId());
        params.put("pageNum", "" + pageNum);
        // Page number and page time are sent as given; the caller owns the paging state.
        params.put("pageTime", "" + pageTime);
        subscribe2(listener.getMyOrderList(params), R.id.get_my_order_list);
    }

    /**
     * 获取购买须知和VIP价格配置
     */
    public void loadVipPriceInfo() {
        Map<String, Object> params = new HashMap<>();
        // One request asks for two config entries at once, named in a single comma-separated
        // value.
        params.put("program", "notes_to_buy,vip_price_time");
        subscribe2(listener.getSystemConfig(params), R.id.get_system_config);
    }

    /**
     * 发起提现申请
     */
    public void withdraw(double withDrawMoney) {
        Map<String, Object> params = new HashMap<>();
        params.put("transferType", "1");
        params.put("authorId", "" + AppPreferences.getInstance().getUserId());
        // Amount is sent in hundredths, rounded to the nearest one: 19.99 becomes "1999".
        params.put("amount", "" + Math.round(withDrawMoney * 100));
        params.put("cashOutType", "3");
        subscribe2(listener.cashOut(params), R.id.post_cash_out);
    }

    /**
     * 创建订单
     */
    public void createOrder(int payType, int authorId, int orderType, double price, int videoId) {
        Map<String, Object> params = new HashMap<>();
        // orderTypeId takes the authorId argument, while payerId is the logged-in user.
        params.put("orderTypeId", "" + authorId);
        params.put("payerId", "" + AppPreferences.getInstance().getUserId());
        params.put("orderType", "" + orderType);
        params.put("payType", "" + payType);
        // Only order type 1 carries a videoId key; for any other type the videoId argument is
        // ignored.
        if (orderType == 1) {
            params.put("videoId", "" + videoId);
        }
        // The cast truncates toward zero and does not scale: a price of 9.99 is sent as "9", while
        // withdraw sends hundredths.
        params.put("amount", "" + (int)price);
        params.put("appType", "1");
        subscribe2(listener.createOrder(params), R.id.post_create_order);
    }
}
