/*
 * Builds request maps for the audience side of a live room and passes each to subscribe2 on the
 * inherited listener, together with an R.id request code. Each method fills a fresh HashMap, so
 * calls share no state beyond the user id read from AppPreferences and, for location, the
 * coordinates stored on MyApplication. Ids usually go in as Strings, but some methods put liveId
 * or authorId as Integers. The endpoint used is the listener call in each body, and it is not
 * always the one the method name suggests.
 */
package com.garritia.rml.ui.activity.live.presenter;

import com.garritia.rml.MyApplication;
import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.api.ListenerPresenter;
import com.garritia.rml.bean.live.Gift;
import com.garritia.rml.bean.live.LiveInfo;

import java.util.HashMap;
import java.util.Map;

public class AudienceLiveRequests extends ListenerPresenter {

    /**
     * The view is handed to ListenerPresenter unchanged; listener and subscribe2 below come from
     * that superclass.
     */
    public AudienceLiveRequests(Object view) {
        super(view);
    }

    /**
     * Sends authorId as text to getAuthorAccount, so author 7 goes out as "7".
     */
    public void loadAuthorLives(int authorId) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("authorId", "" + authorId);

        subscribe2(listener.getAuthorAccount(requestMap), R.id.get_author_account);
    }

    /**
     * Requests getBulletChat for liveId, which is put as an Integer rather than a String.
     */
    public void loadLive(int liveId) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("liveId", liveId);
        subscribe2(listener.getBulletChat(requestMap), R.id.get_bullet_chat);
    }

    /**
     * Calls getGiftList with status "1", page 1 and a page size of 1000, so the whole list comes
     * back in one page only while it has at most 1000 entries.
     */
    public void loadLiveList() {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("status","1");

        requestMap.put("pageNum","1");
        requestMap.put("pageSize","1000");

        subscribe2(listener.getGiftList(requestMap), R.id.get_gift_list);
    }

    /**
     * Uses the same status filter as the gift list but sends it to getGoldCoinList without paging
     * fields.
     */
    public void loadOnAirList() {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("status","1");

        subscribe2(listener.getGoldCoinList(requestMap), R.id.get_gold_coin);
    }

    /**
     * Requests getLiveMembers for the live's id, with authorId set to the current user's id from
     * AppPreferences.
     */
    public void beginLiveRoom(LiveInfo liveInfo) {
        Map<String, Object> requestMap = new HashMap<>();

        requestMap.put("liveId", liveInfo.getId() + "");
        requestMap.put("authorId", "" + AppPreferences.getInstance().getUserId());

        subscribe2(listener.getLiveMembers(requestMap), R.id.get_live_members);
    }

    /**
     * Posts cancelConnectRequest with liveId as an Integer and the current user as a String
     * authorId.
     */
    public void loadLiveStatus(int liveId) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("liveId", liveId);
        requestMap.put("authorId", "" + AppPreferences.getInstance().getUserId());

        subscribe2(listener.cancelConnectRequest(requestMap), R.id.post_cancel_connect_request);
    }

    /**
     * The authorId argument fills authorId, and the current user goes in as audienceId; the map
     * goes to closeConnect.
     */
    public void muteAudience(int liveId, int authorId){
        Map<String, Object> requestMap = new HashMap<>();

        requestMap.put("liveId", liveId);
        requestMap.put("authorId", authorId);
        requestMap.put("audienceId", "" + AppPreferences.getInstance().getUserId());

        subscribe2(listener.closeConnect(requestMap), R.id.post_close_connect);
    }


    /**
     * Posts createLiveShare with the live's id and the current user's id, both as Strings.
     */
    public void finishLive(LiveInfo liveInfo){
        Map<String, Object> requestMap = new HashMap<>();

        requestMap.put("liveId", liveInfo.getId() + "");
        requestMap.put("authorId", "" + AppPreferences.getInstance().getUserId());

        subscribe2(listener.createLiveShare(requestMap), R.id.post_create_live_share);
    }


    /**
     * Every numeric field is turned into text, so a count of 3 is sent as "3". giftTraject is put
     * as given, and HashMap accepts it even when it is null.
     */
    public void sendGift(LiveInfo info, Gift gift, int giftCount, String giftTraject) {

        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("liveId", "" + info.getId());
        requestMap.put("giftId", "" + gift.getId());
        requestMap.put("giftNum", "" + giftCount);
        requestMap.put("fromAuthorId", "" + AppPreferences.getInstance().getUserId());
        requestMap.put("giftTrajectory", giftTraject);

        subscribe2(listener.giveGift(requestMap), R.id.post_give_gift);

    }

    /**
     * Sends giveThumbsUp for the live's id and the current user.
     */
    public void joinLive(LiveInfo liveInfo) {
        Map<String, Object> requestMap = new HashMap<>();

        requestMap.put("liveId", liveInfo.getId() + "");
        requestMap.put("authorId", "" + AppPreferences.getInstance().getUserId());

        subscribe2(listener.giveThumbsUp(requestMap), R.id.post_give_thumbsup);
    }

    /**
     * Calls createOrder with the fixed codes orderType "6", payType "1" and appType "1".
     * ticketCardId becomes orderTypeId, and amount is sent as text, so 500 becomes "500".
     */
    public void createTicketOrder(int ticketCardId, int amount) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("orderTypeId", "" + ticketCardId);
        requestMap.put("payerId", "" + AppPreferences.getInstance().getUserId());
        requestMap.put("orderType", "6");
        requestMap.put("payType", "1");
        requestMap.put("amount", amount+"");
        requestMap.put("appType", "1");
        subscribe2(listener.createOrder(requestMap), R.id.post_gold_create_order);
    }

    /**
     * Uses the same createOrder call with orderType "5", orderTypeId "0", the live's id and its
     * getPrice() value as the amount. The result is tagged with a different request code from the
     * ticket order.
     */
    public void createLiveFeeOrder(LiveInfo liveInfo) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("orderTypeId", "0");
        requestMap.put("liveId", "" + liveInfo.getId());
        requestMap.put("payerId", "" + AppPreferences.getInstance().getUserId());
        requestMap.put("orderType", "5");
        requestMap.put("payType", "1");
        requestMap.put("amount", "" + liveInfo.getPrice());
        requestMap.put("appType", "1");
        subscribe2(listener.createOrder(requestMap), R.id.post_webview_create_order);
    }

    /**
     * Posts sendConnectRequest for liveId and the current user.
     */
    public void subscribeLive(int liveId) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("liveId", liveId);
        requestMap.put("authorId", "" + AppPreferences.getInstance().getUserId());
        subscribe2(listener.sendConnectRequest(requestMap), R.id.post_send_connect_request);
    }


    /**
     * Posts leaveLiveRoom for liveId and the current user.
     */
    public void unsubscribeLive(int liveId) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("liveId", liveId);
        requestMap.put("authorId", "" + AppPreferences.getInstance().getUserId());
        subscribe2(listener.leaveLiveRoom(requestMap), R.id.post_leave_live_room);
    }

    public void updateAudienceLocation(int liveId) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("liveId", liveId+"");
        requestMap.put("authorId", AppPreferences.getInstance().getUserId()+"");
        // A coordinate equal to exactly zero is left out, so an unset value and a real zero are
        // treated the same. With latitude 31.2 and longitude 0, only latitude is sent.
        if(MyApplication.getInstance().latitude != 0f){
            requestMap.put("latitude", MyApplication.getInstance().latitude+"");
        }

        if(MyApplication.getInstance().longitude != 0f){
            requestMap.put("longitude", MyApplication.getInstance().longitude+"");
        }
        // Every path here ends in enterLiveRoom, with both ids always sent as Strings.
        subscribe2(listener.enterLiveRoom(requestMap), R.id.post_enter_live_room);
    }

    /** 发送聊天信息 **/
    public void sendChatMessage(int liveId, String msg) {
        // msg is put as given beside an Integer liveId and a String user id, then sent through
        // sendBulletChat.
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("liveId", liveId);
        requestMap.put("authorId", "" + AppPreferences.getInstance().getUserId());
        requestMap.put("msg", msg);
        subscribe2(listener.sendBulletChat(requestMap), R.id.send_bullet_chat);
    }
}
