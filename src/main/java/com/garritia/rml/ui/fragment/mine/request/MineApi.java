/*
 * Builds the request parameters for the user-center screen and hands each call from the inherited
 * listener to subscribe2, together with a resource id. That id is the request code a listener
 * compares in onRequestSuccess and onRequestError to tell responses apart, so it must stay
 * distinct among requests sent to the same listener. Numbers are sent as strings, and the
 * user-scoped methods read the current user id from AppPreferences at call time.
 */
package com.garritia.rml.ui.fragment.mine.request;

import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.api.ListenerPresenter;

import java.util.HashMap;
import java.util.Map;

public class MineApi extends ListenerPresenter {

    public MineApi(Object listener) {
        super(listener);
    }
    /**
     *
     * @param authorId  专家id
     */
    public void loadAuthorCourses(int authorId) {
        Map params = new HashMap<>();
        // Concatenating with an empty string turns the int into its decimal text; for example, 42
        // becomes "42".
        params.put("authorId", "" + authorId);
        subscribe2(listener.getAuthorAccount(params), R.id.get_author_account);
    }

    /**
     * 加载banner
     */
    public void loadBanners() {
        Map<String, Object> params = new HashMap<>();
        //4：用户中心不是会员 5：用户中心是会员
        if (AppPreferences.getInstance().getCurrentUser() != null) {
            if (AppPreferences.getInstance().getCurrentUser().isVip()) {
                params.put("position",  "5");
            } else {
                params.put("position",  "4");
            }
        } else {
            params.put("position",  "4");
        }
        subscribe2(listener.getBannerList(params), R.id.get_banner);
    }

    /**
     * 加载视频列表
     */
    public void loadCourseList() {
        Map params = new HashMap<>();
        // Always asks for the first page of 8 entries with status 0 or 1, and the same user id
        // fills both authorId and currentAuthorId.
        params.put("pageNum", "1");
        params.put("status", "0,1");
        params.put("authorId", "" + AppPreferences.getInstance().getUserId());
        params.put("currentAuthorId", "" + AppPreferences.getInstance().getUserId());
        params.put("pageSize", "8");
        subscribe2(listener.getLiveList(params), R.id.get_live_list);
    }

    /**
     * 加载我的数据
     * authorId  用户中心数据
     */
    public void loadAuthorStats() {
        Map params = new HashMap<>();
        params.put("authorId", "" + AppPreferences.getInstance().getUserId());
        subscribe2(listener.getStoreEntryConditions(params), R.id.get_store_entry_conditions);
    }

    /**
     * 加载联系方式
     */
    public void loadContactInfo(){
        Map<String, Object> params = new HashMap<>();
        // Three configuration keys are requested at once as one comma-separated value.
        params.put("program", "help_center,call_us,phone_number");
        subscribe2(listener.getSystemConfig(params), R.id.get_system_config);
    }

    /**
     * 加载活动列表
     */
    public void loadActivityList() {
        Map params = new HashMap<>();
        params.put("authorId", "" + AppPreferences.getInstance().getUserId());
        subscribe2(listener.getUserCenterRedPoint(params), R.id.get_user_center_redpoint);
    }

    public void loadMessages() {
        Map params = new HashMap<>();
        params.put("authorId", "" + AppPreferences.getInstance().getUserId());
        subscribe2(listener.generateUserSigForLive(params), R.id.post_generate_user_sigforlive);
    }
}
