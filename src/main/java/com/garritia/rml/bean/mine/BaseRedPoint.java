/*
 * Stores three long times and an int user id with plain accessors; nothing here compares the times
 * or derives a red-dot state from them.
 */
package com.garritia.rml.bean.mine;

import java.io.Serializable;

/**
 * 用于个人中心红点时间离
 */

public class BaseRedPoint implements Serializable{
    /**
     * The explicit = 0 equals the default a long field gets anyway, so a new instance reports 0
     * for all three until set.
     */
    private long recentActivityTime = 0;
    private long myOrderTime = 0;
    private long myMessageTime = 0;
    private int uId;

    public long getMyMessageTime() {
        return myMessageTime;
    }

    public long getMyOrderTime() {
        return myOrderTime;
    }

    public long getRecentActivityTime() {
        return recentActivityTime;
    }

    /**
     * The accessor names getuId and setuId keep the lower-case u of the field uId.
     */
    public int getuId() {
        return uId;
    }

    public void setMyMessageTime(long myMessageTime) {
        this.myMessageTime = myMessageTime;
    }

    public void setMyOrderTime(long myOrderTime) {
        this.myOrderTime = myOrderTime;
    }

    public void setRecentActivityTime(long recentActivityTime) {
        this.recentActivityTime = recentActivityTime;
    }

    public void setuId(int uId) {
        this.uId = uId;
    }
}
