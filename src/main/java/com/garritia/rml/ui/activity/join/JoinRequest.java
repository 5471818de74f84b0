/*
 * Builds string parameter maps for two join-screen requests. Each result comes back under its own
 * request id.
 */
package com.garritia.rml.ui.activity.join;

import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.api.ListenerPresenter;

import java.util.HashMap;
import java.util.Map;

public class JoinRequest extends ListenerPresenter {


    public JoinRequest(Object listener) {
        super(listener);
    }

    /**
     * 获取对应标题数据列表
     */
    public void loadClassifyList(String classify, int showType) {
        Map<String, Object> params = new HashMap<>();
        // Values are turned into strings by concatenation, so a null classify is sent as "null".
        params.put("classify", "" + classify);
        params.put("showType", "" + showType);
        // Only page 1 is requested, with a size of 1000, so the list is fetched in one call of up
        // to 1000 entries.
        params.put("pageNum", "1");
        params.put("pageSize", "1000");
        subscribe2(listener.getJoinUsColumnList(params), R.id.get_join_us_column_list);
    }

    /**
     * 获取Post的详情
     */
    public void loadItemDetail(int postId) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", "" + postId);
        // The current user's id is added as authorId next to the post id.
        params.put("authorId", "" + AppPreferences.getInstance().getUserId());
        subscribe2(listener.getVideoInfo(params), R.id.get_video_info);
    }

}
