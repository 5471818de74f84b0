/*
 * One page of SortTag entries in videoList, with a page number, page time and total count, each
 * stored and returned unchanged.
 */
package com.garritia.rml.bean.main;

import java.util.List;

public class SortBaseTag {


    private static final long serialVersionUID = 6868444404861282012L;
    private int pageNum;
    private long pageTime;
    private int totalCount;
    /**
     * Null until set and returned as the same reference, so edits made through the getter change
     * this object's own list.
     */
    private List<SortTag> videoList;


    public int getPageNum() {
        return pageNum;
    }

    public long getPageTime() {
        return pageTime;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<SortTag> getVideoList() {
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

    public void setVideoList(List<SortTag> videoList) {
        this.videoList = videoList;
    }
}
