package com.garritia.rml.ui.activity.live.presenter;

import com.garritia.rml.MyApplication;
import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.api.ListenerPresenter;
import com.garritia.rml.bean.live.LiveInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Author-side live requests. Each builds a parameter map, passes the liveApi call to subscribe2
 * and pairs it with an R.id action constant; the current user's id goes in authorId.
 */
public class AuthorLiveRequests extends ListenerPresenter {

    public AuthorLiveRequests(Object view) {
        super(view);
    }

    public void loadLiveDetail(int liveId) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("liveId", liveId);
        subscribe2(listener.getBulletChat(requestMap), R.id.action_load_live_detail);
    }

    public void beginLive(LiveInfo liveInfo) {
        Map<String, Object> requestMap = new HashMap<>();

        requestMap.put("liveId", liveInfo.getId() + "");
        requestMap.put("authorId", "" + AppPreferences.getInstance().getUserId());

        subscribe2(listener.getLiveMembers(requestMap), R.id.action_begin_live);
    }


    /**
     * The requestCode argument is sent as audienceId.
     */
    public void banAudience(int liveId,int requestCode) {
        Map<String, Object> requestMap = new HashMap<>();

        requestMap.put("liveId", liveId);
        requestMap.put("authorId", "" + AppPreferences.getInstance().getUserId());
        requestMap.put("audienceId", requestCode);

        subscribe2(listener.closeConnect(requestMap), R.id.action_ban_audience);
    }

    public void endLive(LiveInfo liveInfo) {
        Map<String, Object> requestMap = new HashMap<>();

        requestMap.put("liveId", liveInfo.getId() + "");
        requestMap.put("authorId", "" + AppPreferences.getInstance().getUserId());

        subscribe2(listener.createLiveShare(requestMap), R.id.action_finish_live);
    }

    public void unbanAudience(int liveId,int requestCode) {
        Map<String, Object> requestMap = new HashMap<>();

        requestMap.put("liveId", liveId);
        requestMap.put("authorId", "" + AppPreferences.getInstance().getUserId());
        requestMap.put("audienceId", requestCode);

        subscribe2(listener.startConnect(requestMap), R.id.action_unban_audience);
    }

    /**
     * Sends status "2" through updateLiveStatus, a different endpoint from endLive's finishLive.
     */
    public void closeLive( int liveId) {
        Map<String, Object> requestMap = new HashMap<>();

        requestMap.put("liveId", liveId);
        requestMap.put("authorId", "" + AppPreferences.getInstance().getUserId());
        requestMap.put("status", "2");

        subscribe2(listener.updateLive(requestMap), R.id.action_close_live);
    }

    public void updateLiveLocation(int liveId) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("liveId", liveId+"");
        requestMap.put("authorId", AppPreferences.getInstance().getUserId()+"");
        // A coordinate exactly 0 counts as unknown and is left out, so the request may carry only
        // liveId and authorId.
        if(MyApplication.getInstance().latitude != 0f){
            requestMap.put("latitude", MyApplication.getInstance().latitude+"");
        }

        if(MyApplication.getInstance().longitude != 0f){
            requestMap.put("longitude", MyApplication.getInstance().longitude+"");
        }
        subscribe2(listener.enterLiveRoom(requestMap), R.id.action_update_live_location);
    }
}
