package com.garritia.rml.ui.activity.publish;

import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.api.ListenerPresenter;

import java.util.HashMap;
import java.util.Map;

public class PublishRequest extends ListenerPresenter {
    public PublishRequest(Object view) {
        super(view);
    }

    /**
     * Requests one page of videos, with the stored user id as both authorId and userId. pageTime
     * is passed through from the caller. The result comes back under request type R.id.get_video_list,
     * which PublishActivity matches.
     */
    public void g(int pageNum, long pageTime) {
        Map<String, Object> map = new HashMap<>();
        map.put("authorId", AppPreferences.getInstance().getUserId()+"");
        map.put("userId", AppPreferences.getInstance().getUserId()+"");
        map.put("checkStatus", "1");
        map.put("showStatus", "1");
        map.put("editionType", "1");
        map.put("pageNum",pageNum+"");
        map.put("pageTime", pageTime + "");
        subscribe2(listener.getVideoList(map), R.id.get_video_list);
    }
}
