/*
 * Row model for a multi-item home list. getItemType returns the stored type, which the adapter
 * uses to choose a row layout. The other fields carry the data a row may need: banners, a tag, tag
 * ids, a course, free courses or live broadcasts. Six TYPE_ constants numbered 1 to 6 name the row
 * kinds. The type starts at 0, which matches none of them until setType is called.
 */
package com.garritia.rml.bean.main;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drarotor.library.net.retrofit.bean.CheckEarnestInfo;
import com.garritia.rml.bean.live.LiveInfo;

import java.io.Serializable;
import java.util.List;

public class MainTypeInfo extends CheckEarnestInfo implements Serializable, MultiItemEntity {
    public static final int TYPE_BANNER = 1;
    public static final int TYPE_TAG = 2;
    public static final int TYPE_LIST_FIRST = 3;
    public static final int TYPE_LIST_SECOND = 4;
    public static final int TYPE_EMPTY = 5;
    public static final int TYPE_LIVE = 6;
    private int type;
    /**
     * Every list field is null until set and is returned as the same reference that was stored.
     */
    private List<BannerInfo> bannerList;
    private MainTagInfo mainTagInfo;//首页tag数据。
    /**
     * A list of integers kept separate from mainTagInfo; nothing here links the two.
     */
    private List<Integer> tag;
    private MainCourseInfo courseInfo;
    /**
     * The four flags all start false and are independent of each other; setting isFirst does not
     * clear isLast, so a row can have both set to true.
     */
    private boolean isFirst = false;
    private boolean justOne = false;
    private List<MainCourseInfo> freeCourseInfos;

    private boolean isLast = false;
    private boolean isNotRecommend = false;//列表没有推荐数据

    private List<LiveInfo> liveInfos;

    @Override
    public int getItemType() {
        return type;
    }

    public List<BannerInfo> getBannerList() {
        return bannerList;
    }

    public MainCourseInfo getCourseInfo() {
        return courseInfo;
    }

    public List<MainCourseInfo> getFreeCourseInfos() {
        return freeCourseInfos;
    }

    public List<LiveInfo> getLiveInfos() {
        return liveInfos;
    }

    public MainTagInfo getMainTagInfo() {
        return mainTagInfo;
    }

    public List<Integer> getTag() {
        return tag;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public boolean isJustOne() {
        return justOne;
    }

    public boolean isLast() {
        return isLast;
    }

    public boolean isNotRecommend() {
        return isNotRecommend;
    }

    public void setBannerList(List<BannerInfo> bannerList) {
        this.bannerList = bannerList;
    }

    public void setCourseInfo(MainCourseInfo courseInfo) {
        this.courseInfo = courseInfo;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public void setFreeCourseInfos(List<MainCourseInfo> freeCourseInfos) {
        this.freeCourseInfos = freeCourseInfos;
    }

    public void setJustOne(boolean justOne) {
        this.justOne = justOne;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public void setLiveInfos(List<LiveInfo> liveInfos) {
        this.liveInfos = liveInfos;
    }

    public void setMainTagInfo(MainTagInfo mainTagInfo) {
        this.mainTagInfo = mainTagInfo;
    }

    public void setNotRecommend(boolean notRecommend) {
        isNotRecommend = notRecommend;
    }

    public void setTag(List<Integer> tag) {
        this.tag = tag;
    }

    public void setType(int type) {
        this.type = type;
    }
}
