/*
 * Builds the query for one page of the buy list and hands it to the presenter's subscribe2. The
 * call is tagged with R.id.get_video_list, the id BuyActivity matches in its request callbacks.
 */
package com.garritia.rml.ui.activity.buy;

import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.api.ListenerPresenter;

import java.util.HashMap;
import java.util.Map;

public class BuyListRequest extends ListenerPresenter {
    public BuyListRequest(Object activity) {
        super(activity);
    }

    public void load(int pageNum, long pageTime) {
        Map<String, Object> map = new HashMap<>();
        // The stored user id goes in as both payerId and userId. Every value is a string; for
        // example, pageNum 2 and pageTime 0 become "2" and "0".
        map.put("payerId", AppPreferences.getInstance().getUserId() + "");
        map.put("userId", AppPreferences.getInstance().getUserId() + "");
        map.put("checkStatus", "1");
        map.put("showStatus", "1");
        map.put("editionType", "1");
        map.put("pageNum", pageNum + "");
        map.put("pageTime", pageTime + "");
        subscribe2(listener.getVideoList(map), R.id.get_video_list);
    }
}
