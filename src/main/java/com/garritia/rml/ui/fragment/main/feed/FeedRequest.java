/*
 * Builds the parameter maps for feed, live, video, category, banner and author-data requests, and
 * passes each request from the inherited listener to subscribe2 along with an R.id constant that
 * tags it. Numeric arguments are stored as strings by concatenation. Several methods add the
 * current user id, read from AppPreferences on every call. The class has no fields of its own, so
 * its methods can be called independently and in any order.
 */
package com.garritia.rml.ui.fragment.main.feed;

import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.api.ListenerPresenter;
import com.garritia.rml.bean.main.MainTagInfo;

import java.util.HashMap;
import java.util.Map;

public class FeedRequest extends ListenerPresenter {

    /**
     * The target is passed through unchanged to ListenerPresenter.
     */
    public FeedRequest(Object target) {
        super(target);
    }

    /**
     * 请求Feed流
     *
     * @param showType           展示类型
     * @param firstCategoryId    一级分类
     * @param secondCategoryId   二级分类
     * @param pageNum            页码
     * @param pageTime           页面加载时间
     * @param pageSize   页内大小
     */
    public void requestFeedList(int showType, int firstCategoryId, int secondCategoryId, int pageNum, long pageTime, int pageSize) {
        // Values go in as strings, so pageNum 3 becomes "3". Because authorId is read on each
        // call, it follows whichever user id AppPreferences holds at that moment.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("showType", showType + "");
        map.put("firstCategoryId", firstCategoryId + "");
        map.put("secondCategoryId", secondCategoryId + "");
        map.put("pageNum", pageNum + "");
        map.put("pageTime", pageTime + "");
        map.put("authorId", AppPreferences.getInstance().getUserId() + "");
        map.put("showStatus", "1");
        map.put("pageSize", pageSize + "");
        // requestTagFeedList uses the same R.id.get_course_list tag, so the two feed requests
        // cannot be told apart by that id.
        subscribe2(listener.getCourseList(map), R.id.get_course_list);
    }

    /**
     * 请求Feed流
     *
     * @param showType    展示类型
     * @param info        分类标签,为空时一级分类id为0
     * @param pageNum     页码
     * @param pageTime    页面加载时间
     * @param pageSize    页内大小
     */
    public void requestTagFeedList(int showType, MainTagInfo info, int pageNum, long pageTime, int pageSize) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("showType", showType + "");
        // Exactly one category key is sent. An info with id 7 and children sends only
        // secondCategoryId "7". Without children it sends only firstCategoryId "7". A null info
        // sends firstCategoryId "0".
        if (info != null) {
            if (info.isHaveChild()) { //有子节点
                map.put("secondCategoryId", info.getId() + "");
            } else { //无子节点
                map.put("firstCategoryId", info.getId() + "");
            }
        } else {
            map.put("firstCategoryId", "0");
        }
        map.put("pageNum", pageNum + "");
        map.put("pageTime", pageTime + "");
        map.put("authorId", AppPreferences.getInstance().getUserId() + "");
        map.put("showStatus", "1");
        map.put("pageSize", pageSize + "");
        subscribe2(listener.getCourseList(map), R.id.get_course_list);
    }

    /**
     * 请求作者状态列表
     * @param status 动态的状态
     * @param pageNum        页码
     * @param pageTime       页面加载时间
     * @param pageSize 页内大小
     */
    public void requestAuthorStatusList(String status, int pageNum, long pageTime, int pageSize) {
        Map map = new HashMap<String, String>();
        map.put("currentAuthorId", AppPreferences.getInstance().getUserId() + "");
        // A null status is concatenated into the literal string "null" rather than being left out.
        map.put("status", status + "");
        map.put("pageNum", pageNum + "");
        map.put("pageTime", pageTime + "");
        map.put("pageSize", pageSize + "");
        subscribe2(listener.getLiveList(map), R.id.get_live_list);
    }

    /**
     * 请求分类和title,分类为"推荐"时不传分类
     *
     * @param classify 分类
     * @param title    标题
     * @param pageNum
     * @param pageTime
     */
    public void requestClassifyTitle(String classify, String title, int pageNum, long pageTime) {
        Map map = new HashMap<String, String>();
        map.put("userId", "");
        map.put("checkStatus", "1");
        // A null title is stored as a null value, which HashMap allows.
        map.put("title", title);
        // classify must not be null, or equals throws a NullPointerException before any request is
        // made. Passing "推荐" leaves the classify key out completely.
        if (!classify.equals("推荐")) {
            map.put("classify", classify);
        }
        map.put("showStatus", "1");
        map.put("editionType", "1");
        map.put("pageNum", pageNum + "");
        map.put("pageTime", pageTime + "");
        subscribe2(listener.getVideoList(map), R.id.get_video_list);
    }

    /**
     * 根据等级获取目标
     *
     * @param level    等级
     * @param targetId 目标
     */
    public void requestByLevel(int level, int targetId) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Both values are converted to strings under the keys "level" and "id".
        map.put("level", level + "");
        map.put("id", targetId + "");
        subscribe2(listener.getAppAllCourseCategoryList(map), R.id.get_app_course_all_category_list);
    }

    /**
     * 根据位置获取目标
     *
     * @param position 位置
     */
    public void requestByPosition(int position) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("position", position + "");
        subscribe2(listener.getBannerList(map), R.id.get_banner);
    }


    /**
     * 查作者数据
     */
    public void requestAuthorData() {
        Map map = new HashMap<String, String>();
        map.put("authorId",AppPreferences.getInstance().getUserId() + "");
        // Only the current user id is sent, and the result is tagged with
        // R.id.post_generate_user_sigforlive.
        subscribe2(listener.generateUserSigForLive(map), R.id.post_generate_user_sigforlive);
    }
}
