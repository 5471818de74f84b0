/*
 * Builds request parameters for the column screens and hands each request to subscribe2 together
 * with a resource id. Every value is turned into a string with "" + value before it goes into the
 * map. The id matches the case labels that ColumnNewFragment and HistoryBrowsingFragment switch on
 * in onRequestSuccess and onRequestError, which is how each response reaches the right branch.
 * User ids are read from AppPreferences at the moment of each call.
 */
package com.garritia.rml.ui.fragment.column;

import com.garritia.rml.R;
import com.garritia.rml.api.ListenerPresenter;
import com.garritia.rml.ads.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class ColumnApi extends ListenerPresenter {
    public ColumnApi(Object listener) {
        super(listener);
    }

    /**
     * 最新评论
     */
    public void requestComments(int videoId, int pageNum, long pageTime) {
        // Fixed at commentType 1 and 30 comments per page; ColumnNewFragment always asks for page
        // 1 with pageTime 0.
        Map<String, Object> data = new HashMap<>();
        data.put("commentType", "" + 1);
        data.put("commentedId", "" + videoId);
        data.put("pageNum", "" + pageNum);
        data.put("pageSize", "" + 30);
        data.put("pageTime", "" + pageTime);
        subscribe2(listener.getCommentList(data), R.id.get_comment_list);
    }

    /**
     * Sends no pageSize, unlike requestComments and requestHistory.
     */
    public void requestAuthorVideos(int pageNum, long pageTime) {
        Map<String, Object> data = new HashMap<>();
        data.put("authorId", "" + AppPreferences.getInstance().getUserId());
        data.put("pageNum", "" + pageNum);
        data.put("pageTime", "" + pageTime);
        subscribe2(listener.getMyCollectionVideoList(data), R.id.get_my_collection_video_list);
    }

    /**
     * 历史记录列表
     */
    public void requestHistory(int pageNum, long pageTime) {
        Map<String, Object> data = new HashMap<>();
        data.put("authorId", "" + AppPreferences.getInstance().getUserId());
        data.put("pageNum", "" + pageNum);
        data.put("pageTime", "" + pageTime);
        data.put("pageSize", "" + 20);
        subscribe2(listener.getMyHistoryVideoList(data), R.id.get_my_history_video_list);
    }

    /**
     * Always asks for the first page (pageNum 1, pageTime 0, 10 items), whatever paging state the
     * caller keeps.
     */
    public void requestVideoList(int videoId) {
        Map<String, Object> data = new HashMap<>();
        data.put("videoId", "" + videoId);
        data.put("authorId", "" + AppPreferences.getInstance().getUserId());
        data.put("pageNum", "" + 1);
        data.put("pageTime", "" + 0);
        data.put("pageSize", "" + 10);
        subscribe2(listener.getShortVideoList(data), R.id.get_short_video_list);
    }

    public void requestFollow(int id) {
        Map<String, Object> data = new HashMap<>();
        data.put("id", "" + id);
        subscribe2(listener.addPlayCount(data), R.id.patch_add_play_count);
    }

    /**
     * 收藏&取消收藏
     */
    public void requestViewMode(int videoId) {
        Map<String, Object> data = new HashMap<>();
        data.put("videoId", "" + videoId);
        data.put("authorId", "" + AppPreferences.getInstance().getUserId());
        subscribe2(listener.addCollection(data), R.id.post_add_collection);
    }

    /**
     * 喜欢&取消喜欢
     */
    public void requestLike(int videoId, int isLike) {
        // With no current user the method returns without sending anything, so no success or error
        // callback follows; the author id here comes from the user object rather than from
        // getUserId().
        if (AppPreferences.getInstance().getCurrentUser() != null) {
            Map<String, Object> data = new HashMap<>();
            data.put("videoId", "" + videoId);
            data.put("authorId", "" + AppPreferences.getInstance().getCurrentUser().getId());
            data.put("isLike", "" + isLike);
            subscribe2(listener.likeVideo(data), R.id.patch_like_video);
        }
    }
}
