/*
 * Holds one page of VideoInfo items together with the page number, page time and total count that
 * came with it, as a plain serializable holder. Nothing is checked or derived, and each getter
 * returns the stored field as is.
 */
package com.garritia.rml.bean.mine.join;

import com.garritia.rml.bean.video.VideoInfo;

import java.io.Serializable;
import java.util.List;

public class BaseJoinInfo implements Serializable{

    private int pageNum;
    private long pageTime;
    private int totalCount;
    /**
     * Stays null until setJoinUsList runs, and the getter hands back this same list reference
     * rather than a copy.
     */
    private List<VideoInfo> joinUsList;

    public List<VideoInfo> getJoinUsList() {
        return joinUsList;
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

    public void setJoinUsList(List<VideoInfo> joinUsList) {
        this.joinUsList = joinUsList;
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
