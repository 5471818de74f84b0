/*
 * Holds one page of OrderInfo rows and its paging counters, extending CheckEarnestInfo and marked
 * Serializable. It only stores and returns values, and the per-order price formatting lives in
 * OrderInfo.
 */
package com.garritia.rml.bean.order;

import com.drarotor.library.net.retrofit.bean.CheckEarnestInfo;

import java.io.Serializable;
import java.util.List;

public class BaseOrderInfo extends CheckEarnestInfo implements Serializable {

    private int pageNum;
    private long pageTime;
    private int totalCount;
    /**
     * Stored and returned by reference, and null if never set.
     */
    private List<OrderInfo> orderList;

    public List<OrderInfo> getOrderList() {
        return orderList;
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

    public void setOrderList(List<OrderInfo> orderList) {
        this.orderList = orderList;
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
