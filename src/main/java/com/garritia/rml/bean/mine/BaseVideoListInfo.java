/*
 * Wraps one page of viewed videos, pageNum, pageTime, totalCount and the VideoListInfo list,
 * extending CheckEarnestInfo and adding only plain accessors.
 */
package com.garritia.rml.bean.mine;

import com.drarotor.library.net.retrofit.bean.CheckEarnestInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 访问的视频列表
 */

public class BaseVideoListInfo extends CheckEarnestInfo implements Serializable {
    private int pageNum;
    private long pageTime;
    /**
     * Kept apart from the list size; nothing here checks that they agree, so a page may hold fewer
     * items than this total.
     */
    private int totalCount;
    /**
     * Items here scale duration and watch time by 1000 in their getters, while what was stored
     * stays unscaled.
     */
    private List<VideoListInfo> viewVideoList;

    public int getPageNum() {
        return this.pageNum;
    }

    public long getPageTime() {
        return this.pageTime;
    }

    public int getTotalCount() {
        return this.totalCount;
    }

    public List<VideoListInfo> getViewVideoList() {
        return this.viewVideoList;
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

    public void setViewVideoList(List<VideoListInfo> viewVideoList) {
        this.viewVideoList = viewVideoList;
    }
}
