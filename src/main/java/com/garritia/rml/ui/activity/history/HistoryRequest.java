/*
 * Builds request parameters for the viewing history of the user id read from AppPreferences. Each
 * call is passed to subscribe2 with the request id that HistoryActivity switches on in its result
 * handlers. Every value is sent as a string: clearHistory sends only authorId, while loadPage adds
 * pageNum and pageTime.
 */
package com.garritia.rml.ui.activity.history;

import com.garritia.rml.R;
import com.garritia.rml.api.ListenerPresenter;
import com.garritia.rml.ads.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class HistoryRequest extends ListenerPresenter {
    public HistoryRequest(Object listener) {
        super(listener);
    }


    public void clearHistory() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("authorId", "" + AppPreferences.getInstance().getUserId());
        subscribe2(listener.deleteVideoViewHistory(map), R.id.delete_video_view_history);
    }

    /**
     * 加载视频浏览历史
     */
    public void loadPage(int pageNum, long pageTime) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("authorId", "" + AppPreferences.getInstance().getUserId());
        // Both numbers are sent as decimal strings, for example pageNum 2 and pageTime 0 become
        // "2" and "0".
        map.put("pageNum", "" + pageNum);
        map.put("pageTime", "" + pageTime);
        subscribe2(listener.getVideoViewHistory(map), R.id.get_video_view_history);
    }

}
