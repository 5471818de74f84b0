/*
 * Builds the query parameters for search and author requests and hands each call to the inherited
 * subscribe2 together with an R.id value that tags the request. Every method starts a new HashMap,
 * adds the current user's id from AppPreferences, and turns numbers into strings by appending an
 * empty string. The calls themselves come from the inherited listener field. Only the request ids
 * are visible to a caller, so results must be matched on them.
 */
package com.garritia.rml.ui.fragment.search.query;

import android.text.TextUtils;

import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.api.ListenerPresenter;
import com.garritia.rml.bean.main.MainTagInfo;

import java.util.HashMap;
import java.util.Map;

public class SearchRequest extends ListenerPresenter {

    public SearchRequest(Object listener) {
        super(listener);
    }

    /**
     * The category key depends on the tag. A tag with children is sent as secondCategoryId and a
     * leaf tag as firstCategoryId, so a parent tag with id 7 gives secondCategoryId "7". No tag
     * gives firstCategoryId "0". An empty or null title adds no title key.
     */
    public void requestSearchVideos(String title, MainTagInfo tagInfo, int showType, int page,
                                    long pageTime) {
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(title)) {
            params.put("title", title);
        }
        if (tagInfo != null) {
            if (tagInfo.isHaveChild()) {
                params.put("secondCategoryId", tagInfo.getId() + "");
            } else {
                params.put("firstCategoryId", tagInfo.getId() + "");
            }
        } else {
            params.put("firstCategoryId", "0");
        }
        // showStatus is fixed at "1" for every search, whatever the caller passes.
        params.put("showStatus", "1");
        params.put("showType", showType + "");
        params.put("authorId", AppPreferences.getInstance().getUserId() + "");
        params.put("pageNum", page + "");
        params.put("pageTime", pageTime + "");
        subscribe2(listener.getCourseList(params), R.id.get_course_list);
    }

    /**
     * Unlike requestSearchVideos, this method sends the user id as currentAuthorId and always adds
     * title and status.
     */
    public void requestSearchCourses(String title, String courseStatus, int page, long pageTime) {
        Map<String, Object> params = new HashMap<>();
        params.put("currentAuthorId", AppPreferences.getInstance().getUserId() + "");
        params.put("title", title + "");
        params.put("status", courseStatus + "");
        params.put("pageNum", page + "");
        params.put("pageTime", pageTime + "");
        subscribe2(listener.getLiveList(params), R.id.get_live_list);
    }

    public void requestAuthorCategories() {
        Map<String, Object> params = new HashMap<>();
        params.put("authorId", AppPreferences.getInstance().getUserId() + "");
        subscribe2(listener.getAppAllCourseCategoryList(params), R.id.get_app_course_all_category_list);
    }

    /**
     * The user id is the only parameter. The result is tagged post_generate_user_sigforlive.
     */
    public void getUserSig() {
        Map<String, Object> params = new HashMap<>();
        params.put("authorId", AppPreferences.getInstance().getUserId() + "");
        subscribe2(listener.generateUserSigForLive(params), R.id.post_generate_user_sigforlive);
    }
}
