/*
 * Requests one page of recent activities, sending only pageNum and pageTime as text. Unlike
 * MessageRequest, it sends no user id. The request is tagged get_recent_activity_list, the id
 * RecentActivity checks for.
 */
package com.garritia.rml.ui.activity.mine.recent;

import com.garritia.rml.R;
import com.garritia.rml.api.ListenerPresenter;

import java.util.HashMap;
import java.util.Map;

public class RecentRequest extends ListenerPresenter {

    public RecentRequest(Object view) {
        super(view);
    }

    public void requestPage(int pageNum, long pageTime) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", "" + pageNum);
        params.put("pageTime", "" + pageTime);
        this.subscribe2(listener.getRecentActivityList(params), R.id.get_recent_activity_list);
    }
}
