/*
 * Carries one page of RecentInfo entries with its paging numbers, on top of whatever
 * CheckEarnestInfo supplies to this subclass. Values go in and out through plain getters and
 * setters with no checks.
 */
package com.garritia.rml.bean.mine.recent;

import com.drarotor.library.net.retrofit.bean.CheckEarnestInfo;

import java.util.List;

public class BaseRecentInfo extends CheckEarnestInfo {


    private int pageNum;
    private long pageTime;
    private int totalCount;
    /**
     * Stays null if never set, so callers must handle null, and the same list reference is stored
     * and returned.
     */
    private List<RecentInfo> recentActivityList;

    public int getPageNum() {
        return pageNum;
    }

    public long getPageTime() {
        return pageTime;
    }

    public List<RecentInfo> getRecentActivityList() {
        return recentActivityList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageTime(long pageTime) {
        this.pageTime = pageTime;
    }

    public void setRecentActivityList(List<RecentInfo> recentActivityList) {
        this.recentActivityList = recentActivityList;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
