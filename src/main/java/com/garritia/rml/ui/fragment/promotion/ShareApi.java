/*
 * Issues the two paged share requests used by the promotion screens, each keyed by the current
 * user id, with the page number and page time sent as strings. The ids passed to subscribe2 are
 * the codes that PromoteFragment and TeamFragment check in their result callbacks.
 */
package com.garritia.rml.ui.fragment.promotion;

import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.api.ListenerPresenter;

import java.util.HashMap;
import java.util.Map;

public class ShareApi extends ListenerPresenter {

    public ShareApi(Object listener) {
        super(listener);
    }

    /**
     * 加载我的课程列表
     */
    public void loadCourseShares(int pageNum, long pageTime) {

        Map params = new HashMap<>();
        params.put("authorId", "" + AppPreferences.getInstance().getUserId());
        params.put("pageNum", "" + pageNum);
        params.put("pageTime", "" + pageTime);

        subscribe2(listener.getCourseShareList(params), R.id.get_course_share_list);
    }

    public void searchAuthors(int pageNum, long pageTime, String searchParam) {

        Map params = new HashMap<>();
        params.put("authorId", "" + AppPreferences.getInstance().getUserId());
        // The search text is sent exactly as given, with no trimming.
        params.put("searchParam", searchParam);
        params.put("pageNum", "" + pageNum);
        params.put("pageTime", "" + pageTime);

        subscribe2(listener.getShareList(params), R.id.get_share_list);
    }
}
