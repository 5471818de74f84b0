/*
 * Builds request parameters for the video and course screens and passes each backend call,
 * together with a resource id, to subscribe2, using the listener inherited from ListenerPresenter.
 * Every value is turned into a String before it goes into the map, with ints converted via "" +
 * value. Most methods add the current user id from AppPreferences as authorId. reportWatchTime and
 * reportWatchProgress send the same call under the same id and differ only in where their values
 * come from.
 */
package com.garritia.rml.ui.activity.video;

import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.api.ListenerPresenter;

import java.util.HashMap;
import java.util.Map;

public class VideoRequest extends ListenerPresenter {
    /**
     * object is handed unchanged to the ListenerPresenter constructor.
     */
    public VideoRequest(Object object) {
        super(object);
    }

    /**
     * videoPos is sent under the "videoId" key, paired with courseId, to addTotalStudy.
     */
    public void requestCourseVideo(int courseId, int videoPos) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("courseId", "" + courseId);
        param.put("videoId", "" + videoPos);
        subscribe2(listener.addTotalStudy(param), R.id.patch_add_total_study);
    }

    /**
     * state goes out as watchType and mediaType as given; no range is checked.
     */
    public void requestMediaWatch(int videoId, int state, int mediaType) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", "" + videoId);
        params.put("watchType", "" + state);
        params.put("mediaType", "" + mediaType);
        subscribe2(listener.addVideoWatchCount(params), R.id.patch_add_video_watch_count);
    }

    /**
     * Sends the video id with the user id through the deleteComment call under the delete_comment
     * id.
     */
    public void requestVideoStatus(int videoId) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", "" + videoId);
        params.put("authorId", String.valueOf(AppPreferences.getInstance().getUserId()));
        subscribe2(listener.deleteComment(params), R.id.delete_comment);
    }

    /**
     * system is always "1"; version is the installed app's version name from AppUtils.
     */
    public void requestVersionInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("system", String.valueOf(1));
        params.put("version", com.blankj.utilcode.util.AppUtils.getAppVersionName());
        subscribe2(listener.getAppConfig(params), R.id.get_app_config);
    }

    /**
     * lastId is sent as pageTime next to the page number: id 7, type 2, page 3 and lastId 0 give
     * commentType "2", commentedId "7", pageNum "3" and pageTime "0".
     */
    public void requestCommentList(int id, int viewType, int pageNum, long lastId) {
        Map<String, Object> params = new HashMap<>();
        params.put("commentType", "" + viewType);
        params.put("commentedId", "" + id);
        params.put("pageNum", "" + pageNum);
        params.put("pageTime", "" + lastId);
        subscribe2(listener.getCommentList(params), R.id.get_comment_list);
    }

    public void requestCourseDetail(int courseId) {
        Map<String, Object> params = new HashMap<>();
        params.put("courseId", "" + courseId);
        params.put("authorId", String.valueOf(AppPreferences.getInstance().getUserId()));
        subscribe2(listener.getCourseInfo(params), R.id.get_course_info);
    }

    /**
     * pageCount is sent as pageNum, with a fixed pageSize of 1000.
     */
    public void requestCourseVideoPage(int courseId, int pageCount, long pageTime) {
        Map<String, Object> params = new HashMap<>();
        params.put("courseId", "" + courseId);
        params.put("authorId", String.valueOf(AppPreferences.getInstance().getUserId()));
        params.put("pageNum", "" + pageCount);
        params.put("pageSize", "" + 1000);
        subscribe2(listener.getCourseVideoList(params), R.id.get_course_video_list);
    }

    /**
     * Asks the system configuration for its "share_prompt" entry.
     */
    public void requestSharePrompt() {
        Map<String, Object> params = new HashMap<>();
        params.put("program", "share_prompt");
        subscribe2(listener.getSystemConfig(params), R.id.get_system_config);
    }

    public void requestVideoInfo(int videoId) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", "" + videoId);
        params.put("authorId", "" + AppPreferences.getInstance().getUserId());

        subscribe2(listener.getVideoInfo(params), R.id.get_video_info);
    }

    /**
     * Always asks for page 1 with pageTime 0, the first page of the user's view history for the
     * course.
     */
    public void requestCourseProgress(int courseId) {
        Map<String, Object> params = new HashMap<>();
        params.put("authorId", String.valueOf(AppPreferences.getInstance().getUserId()));
        params.put("courseId", "" + courseId);
        params.put("pageNum", "" + 1);
        params.put("pageTime", "" + 0);

        subscribe2(listener.getVideoViewHistory(params), R.id.get_video_view_history);
    }

    public void requestCourseCollect(int courseId) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("courseId", "" + courseId);
        param.put("authorId", String.valueOf(AppPreferences.getInstance().getUserId()));
        subscribe2(listener.addCollection(param), R.id.post_add_collection);
    }

    public void requestCourseState(int courseId) {
        Map<String, Object> params = new HashMap<>();
        params.put("authorId", String.valueOf(AppPreferences.getInstance().getUserId()));
        params.put("courseId", "" + courseId);
        subscribe2(listener.addCourseToStore(params), R.id.post_add_course_to_store);
    }

    /**
     * Sends the course id and user id through the addLike call.
     */
    public void requestCourseInfo(int courseId) {
        Map<String, Object> params = new HashMap<>();
        params.put("courseId", "" + courseId);
        params.put("authorId", String.valueOf(AppPreferences.getInstance().getUserId()));
        subscribe2(listener.addLike(params), R.id.post_add_like);
    }

    /**
     * contentText goes into the map as is, without conversion, so a null stays null.
     */
    public void postComment(int id, int type, String contentText) {
        Map<String, Object> params = new HashMap<>();
        params.put("commentType", "" + type);
        params.put("commentedId", "" + id);
        params.put("content", contentText);
        params.put("authorId", String.valueOf(AppPreferences.getInstance().getUserId()));

        subscribe2(listener.makeComment(params), R.id.post_make_comment);
    }

    public void reportWatchTime(int mediaId, int time) {
        AppPreferences appPreferences = AppPreferences.getInstance();
        // Sends nothing when getCurrentUser returns null.
        if (appPreferences.getCurrentUser() != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("id", "" + mediaId);
            params.put("authorId", "" + AppPreferences.getInstance().getUserId());
            // Integer division truncates: time 90500 becomes "90", and any value under 1000
            // becomes "0".
            params.put("watchTime", "" + (time / 1000));

            subscribe2(listener.updateVideoViewHistory(params), R.id.pathc_update_videoview_history);
        }

    }

    /**
     * Takes ready strings and skips the current-user check; "" + id turns a null id into "null",
     * while a null authorId is stored as null.
     */
    public void reportWatchProgress(String id, String authorId, String time) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", "" + id);
        params.put("authorId", authorId);
        params.put("watchTime", "" + time);

        subscribe2(listener.updateVideoViewHistory(params), R.id.pathc_update_videoview_history);
    }
}
