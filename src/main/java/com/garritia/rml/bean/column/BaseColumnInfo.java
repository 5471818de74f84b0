/*
 * Serializable page of ColumnInfo items extending CheckEarnestInfo, carrying videoList together
 * with its pageNum, pageTime and totalCount values.
 */
package com.garritia.rml.bean.column;

import com.drarotor.library.net.retrofit.bean.CheckEarnestInfo;

import java.io.Serializable;
import java.util.List;

public class BaseColumnInfo extends CheckEarnestInfo implements Serializable {
    private int pageNum;
    private long pageTime;
    private int totalCount;
    /**
     * Null until setVideoList runs. The getter hands back the stored list itself, so changes made
     * by callers show through here.
     */
    private List<ColumnInfo> videoList;

    public int getPageNum() {
        return pageNum;
    }

    public long getPageTime() {
        return pageTime;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<ColumnInfo> getVideoList() {
        return videoList;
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

    public void setVideoList(List<ColumnInfo> videoList) {
        this.videoList = videoList;
    }
}
