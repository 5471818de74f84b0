/*
 * Bundles a page of RewardInfo records with its page number, page time and total count, as a
 * CheckEarnestInfo subclass that is also Serializable. Nothing is validated or computed.
 */
package com.garritia.rml.bean.reward;

import com.drarotor.library.net.retrofit.bean.CheckEarnestInfo;

import java.io.Serializable;
import java.util.List;

public class BaseRewardInfo extends CheckEarnestInfo implements Serializable {

    /**
     * Declared first here but handled like the list in the other page holders: null until set, and
     * returned by reference.
     */
    private List<RewardInfo> rewardList;
    private int pageNum;
    private long pageTime;
    private int totalCount;
    public int getPageNum() {
        return pageNum;
    }

    public long getPageTime() {
        return pageTime;
    }

    public List<RewardInfo> getRewardList() {
        return rewardList;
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

    public void setRewardList(List<RewardInfo> rewardList) {
        this.rewardList = rewardList;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
