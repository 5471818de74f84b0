/*
 * Builds request maps for the author side of a live room, each passed to subscribe2 on the
 * inherited listener with an R.id request code. Its bullet-chat, members, share, close-connect and
 * location calls reuse the same endpoints and request codes as the audience-side requests.
 */
package com.garritia.rml.ui.activity.live.presenter;

import com.garritia.rml.MyApplication;
import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.api.ListenerPresenter;
import com.garritia.rml.bean.live.LiveInfo;

import java.util.HashMap;
import java.util.Map;

public class AuthorLiveRequests extends ListenerPresenter {

    public AuthorLiveRequests(Object view) {
        super(view);
    }

    /**
     * liveId goes to getBulletChat as an Integer.
     */
    public void loadLiveDetail(int liveId) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("liveId", liveId);
        subscribe2(listener.getBulletChat(requestMap), R.id.get_bullet_chat);
    }

    /**
     * Sends getLiveMembers with the live's id and the current user, both as Strings.
     */
    public void beginLive(LiveInfo liveInfo) {
        Map<String, Object> requestMap = new HashMap<>();

        requestMap.put("liveId", liveInfo.getId() + "");
        requestMap.put("authorId", "" + AppPreferences.getInstance().getUserId());

        subscribe2(listener.getLiveMembers(requestMap), R.id.get_live_members);
    }


    /**
     * The requestCode parameter is put as audienceId, an Integer, next to the current user as
     * authorId; the map goes to closeConnect.
     */
    public void banAudience(int liveId,int requestCode) {
        Map<String, Object> requestMap = new HashMap<>();

        requestMap.put("liveId", liveId);
        requestMap.put("authorId", "" + AppPreferences.getInstance().getUserId());
        requestMap.put("audienceId", requestCode);

        subscribe2(listener.closeConnect(requestMap), R.id.post_close_connect);
    }

    public void endLive(LiveInfo liveInfo) {
        Map<String, Object> requestMap = new HashMap<>();

        requestMap.put("liveId", liveInfo.getId() + "");
        requestMap.put("authorId", "" + AppPreferences.getInstance().getUserId());

        subscribe2(listener.createLiveShare(requestMap), R.id.post_create_live_share);
    }

    /**
     * Sends the same three fields as banAudience, but to startConnect instead.
     */
    public void unbanAudience(int liveId,int requestCode) {
        Map<String, Object> requestMap = new HashMap<>();

        requestMap.put("liveId", liveId);
        requestMap.put("authorId", "" + AppPreferences.getInstance().getUserId());
        requestMap.put("audienceId", requestCode);

        subscribe2(listener.startConnect(requestMap), R.id.post_start_connect);
    }

    /**
     * Sends updateLive with status "2" for liveId and the current user.
     */
    public void closeLive( int liveId) {
        Map<String, Object> requestMap = new HashMap<>();

        requestMap.put("liveId", liveId);
        requestMap.put("authorId", "" + AppPreferences.getInstance().getUserId());
        requestMap.put("status", "2");

        subscribe2(listener.updateLive(requestMap), R.id.post_update_live);
    }

    public void updateLiveLocation(int liveId) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("liveId", liveId+"");
        requestMap.put("authorId", AppPreferences.getInstance().getUserId()+"");
        // Zero coordinates are dropped just as in the audience request, and the map goes to
        // enterLiveRoom.
        if(MyApplication.getInstance().latitude != 0f){
            requestMap.put("latitude", MyApplication.getInstance().latitude+"");
        }

        if(MyApplication.getInstance().longitude != 0f){
            requestMap.put("longitude", MyApplication.getInstance().longitude+"");
        }
        subscribe2(listener.enterLiveRoom(requestMap), R.id.post_enter_live_room);
    }
}
