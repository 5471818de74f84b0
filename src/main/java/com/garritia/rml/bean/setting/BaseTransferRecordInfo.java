/*
 * Carries one page of TransferRecordInfo entries, held under the name
 * accountTransactionRecordList, together with its paging values. It extends CheckEarnestInfo and
 * is Serializable, and like the other page holders it only stores and returns what it is given.
 */
package com.garritia.rml.bean.setting;

import com.drarotor.library.net.retrofit.bean.CheckEarnestInfo;

import java.io.Serializable;
import java.util.List;

public class BaseTransferRecordInfo extends CheckEarnestInfo implements Serializable {
    private int pageNum;
    private long pageTime;
    private int totalCount;
    /**
     * Null until set, and the getter and setter pass the same reference through without copying
     * it.
     */
    private List<TransferRecordInfo> accountTransactionRecordList;

    public int getPageNum() {
        return pageNum;
    }

    public long getPageTime() {
        return pageTime;
    }

    public int getTotalCount() {
        return totalCount;
    }


    public List<TransferRecordInfo> getAccountTransactionRecordList() {
        return accountTransactionRecordList;
    }

    public void setAccountTransactionRecordList(List<TransferRecordInfo> accountTransactionRecordList) {
        this.accountTransactionRecordList = accountTransactionRecordList;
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
