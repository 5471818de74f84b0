/*
 * One page of course results: the course list plus total count, page number and a page time. It
 * also carries any fields inherited from CheckEarnestInfo.
 */
package com.garritia.rml.bean.main;

import com.drarotor.library.net.retrofit.bean.CheckEarnestInfo;

import java.util.List;

public class BaseMainCourseInfo extends CheckEarnestInfo {
    /**
     * Null until set, because nothing here defaults it to an empty list; callers check it before
     * iterating.
     */
    private List<MainCourseInfo> courseList;
    private int totalCount;
    private int pageNum;
    /**
     * A long stored unchanged; nothing here sets it from the clock or compares it.
     */
    private long pageTime;
    public List<MainCourseInfo> getCourseList() {
        return courseList;
    }

    public int getPageNum() {
        return pageNum;
    }

    public long getPageTime() {
        return pageTime;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setCourseList(List<MainCourseInfo> courseList) {
        this.courseList = courseList;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageTime(long pageTime) {
        this.pageTime = pageTime;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
