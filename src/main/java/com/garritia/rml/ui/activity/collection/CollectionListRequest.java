/*
 * Requests one page of the user's collected courses, sending the stored user id as authorId and
 * pageNum and pageTime as strings. The call is tagged with R.id.get_my_collection_course_list,
 * which CollectionActivity matches in its callbacks.
 */
package com.garritia.rml.ui.activity.collection;

import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.api.ListenerPresenter;

import java.util.HashMap;
import java.util.Map;

public class CollectionListRequest extends ListenerPresenter {
    public CollectionListRequest(Object activity) {
        super(activity);
    }

    public void load(int pageNum, long pageTime) {
        Map<String, Object> map = new HashMap<>();
        map.put("authorId", AppPreferences.getInstance().getUserId() + "");
        map.put("pageNum", pageNum + "");
        map.put("pageTime", pageTime + "");
        subscribe2(listener.getMyCollectionCourseList(map), R.id.get_my_collection_course_list);
    }
}
