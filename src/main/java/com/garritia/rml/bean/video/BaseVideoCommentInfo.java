/*
 * Holds one page of comments on a video as a list of VideoCommentInfo, plus the paging values
 * pageNum, pageTime and totalCount. It extends CheckEarnestInfo but, unlike the other page
 * holders, does not declare Serializable.
 */
package com.garritia.rml.bean.video;

import com.drarotor.library.net.retrofit.bean.CheckEarnestInfo;

import java.util.List;

public class BaseVideoCommentInfo extends CheckEarnestInfo {
    /**
     * Null until setCommentList runs. The getter returns the stored reference, so edits made
     * through it change this object's list.
     */
    private List<VideoCommentInfo> commentList;
    private int pageNum;
    private long pageTime;
    /**
     * Stored exactly as set. Nothing here compares it with the size of commentList.
     */
    private int totalCount;

    public List<VideoCommentInfo> getCommentList() {
        return commentList;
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

    public void setCommentList(List<VideoCommentInfo> commentList) {
        this.commentList = commentList;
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
