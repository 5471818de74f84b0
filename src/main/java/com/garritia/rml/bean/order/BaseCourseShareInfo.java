/*
 * Wraps one page of CourseShareInfo items with its page number, page time and total count. Unlike
 * several other page holders here, it neither extends CheckEarnestInfo nor implements
 * Serializable.
 */
package com.garritia.rml.bean.order;

import java.util.List;

public class BaseCourseShareInfo{


    private int pageNum;
    private long pageTime;
    private int totalCount;
    /**
     * Null until setCourseShareList runs, and no copy is made on either the way in or the way out.
     */
    private List<CourseShareInfo> courseShareList;

    public List<CourseShareInfo> getCourseShareList() {
        return courseShareList;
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

    public void setCourseShareList(List<CourseShareInfo> courseShareList) {
        this.courseShareList = courseShareList;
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
