/*
 * Holds one page of messages: the MessageInfo list plus pageNum, pageTime and totalCount, on top
 * of what CheckEarnestInfo carries, with plain accessors and no logic.
 */
package com.garritia.rml.bean.message;

import com.drarotor.library.net.retrofit.bean.CheckEarnestInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 消息返回数据封装
 */

public class BaseMessageInfo extends CheckEarnestInfo implements Serializable {
    /**
     * The getter returns the same reference the setter received, so changes to that list are seen
     * by every holder; it stays null until set.
     */
    private List<MessageInfo> appMessageList;
    private int pageNum;
    private long pageTime;
    private int totalCount;

    public List<MessageInfo> getAppMessageList() {
        return this.appMessageList;
    }

    public int getPageNum() {
        return this.pageNum;
    }

    public long getPageTime() {
        return this.pageTime;
    }

    public int getTotalCount() {
        return this.totalCount;
    }

    public void setAppMessageList(List<MessageInfo> appMessageList) {
        this.appMessageList = appMessageList;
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
