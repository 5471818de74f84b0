package com.garritia.rml.ui.fragment.column;

import com.garritia.rml.api.ListenerPresenter;
import com.garritia.rml.ads.AppPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Each request is tagged with a code. The fragments switch on these same codes in onRequestSuccess
 * and onRequestError, so each code must match its case there.
 */
public class ColumnApi extends ListenerPresenter {
    public ColumnApi(Object listener) {
        super(listener);
    }

    /**
     * 最新评论
     */
    public void requestComments(int videoId, int pageNum, long pageTime) {
        Map<String, Object> data = new HashMap<>();
        data.put("commentType", "" + 1);
        data.put("commentedId", "" + videoId);
        data.put("pageNum", "" + pageNum);
        // Comments are fetched 30 per page.
        data.put("pageSize", "" + 30);
        data.put("pageTime", "" + pageTime);
        subscribe2(listener.getCommentList(data), 2131165474);
    }

    /**
     * No pageSize is sent with this request.
     */
    public void requestAuthorVideos(int pageNum, long pageTime) {
        Map<String, Object> data = new HashMap<>();
        data.put("authorId", "" + AppPreferences.getInstance().getUserId());
        data.put("pageNum", "" + pageNum);
        data.put("pageTime", "" + pageTime);
        subscribe2(listener.getMyCollectionVideoList(data), 2131165485);
    }

    /**
     * 历史记录列表
     */
    public void requestHistory(int pageNum, long pageTime) {
        Map<String, Object> data = new HashMap<>();
        data.put("authorId", "" + AppPreferences.getInstance().getUserId());
        data.put("pageNum", "" + pageNum);
        data.put("pageTime", "" + pageTime);
        // History is fetched 20 per page.
        data.put("pageSize", "" + 20);
        subscribe2(listener.getMyHistoryVideoList(data), 2131165486);
    }

    public void requestVideoList(int videoId) {
        Map<String, Object> data = new HashMap<>();
        data.put("videoId", "" + videoId);
        data.put("authorId", "" + AppPreferences.getInstance().getUserId());
        // Always page 1, pageTime 0 and 10 items, whatever paging the caller keeps.
        data.put("pageNum", "" + 1);
        data.put("pageTime", "" + 0);
        data.put("pageSize", "" + 10);
        subscribe2(listener.getShortVideoList(data), 2131165491);
    }

    public void requestFollow(int id) {
        Map<String, Object> data = new HashMap<>();
        data.put("id", "" + id);
        subscribe2(listener.addPlayCount(data), 2131165853);
    }

    /**
     * 收藏&取消收藏
     */
    public void requestViewMode(int videoId) {
        Map<String, Object> data = new HashMap<>();
        data.put("videoId", "" + videoId);
        data.put("authorId", "" + AppPreferences.getInstance().getUserId());
        subscribe2(listener.addCollection(data), 2131165872);
    }

    /**
     * 喜欢&取消喜欢
     */
    public void requestLike(int videoId, int isLike) {
        // When no user is logged in, no request is sent and no callback follows.
        if (AppPreferences.getInstance().getCurrentUser() != null) {
            Map<String, Object> data = new HashMap<>();
            data.put("videoId", "" + videoId);
            data.put("authorId", "" + AppPreferences.getInstance().getCurrentUser().getId());
            data.put("isLike", "" + isLike);
            subscribe2(listener.likeVideo(data), 2131165858);
        }
    }
}
