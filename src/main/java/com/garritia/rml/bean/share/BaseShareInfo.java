/*
 * Holds one page of share records: two lists of ShareInfo, authorList and video, plus the paging
 * values pageNum, pageTime and totalCount. It extends CheckEarnestInfo, so whatever that base
 * class carries travels with the page.
 */
package com.garritia.rml.bean.share;

import com.drarotor.library.net.retrofit.bean.CheckEarnestInfo;

import java.io.Serializable;
import java.util.List;

public class BaseShareInfo extends CheckEarnestInfo implements Serializable {
    /**
     * Getters and setters pass these list references straight through without copying, so a caller
     * that changes a returned list changes this object's list; both lists are null until set.
     */
    private List<ShareInfo> authorList;
    private int pageNum;
    /**
     * Kept as a long, unlike pageNum, and never read or checked in this class.
     */
    private long pageTime;
    private int totalCount;
    private List<ShareInfo> video;

    public List<ShareInfo> getAuthorList() {
        return authorList;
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

    public List<ShareInfo> getVideo() {
        return video;
    }

    public void setAuthorList(List<ShareInfo> authorList) {
        this.authorList = authorList;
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

    public void setVideo(List<ShareInfo> video) {
        this.video = video;
    }
}
