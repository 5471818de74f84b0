/*
 * Plain data holder that extends CheckEarnestInfo with the lists and single LiveInfo that a
 * response may carry, plus paging counters. Every getter returns the stored reference as is, and
 * every setter assigns it directly with no copying or checks. A caller that changes a returned
 * list therefore changes this object's state.
 */
package com.garritia.rml.bean;

import com.drarotor.library.net.retrofit.bean.CheckEarnestInfo;
import com.garritia.rml.bean.live.BulletChatInfo;
import com.garritia.rml.bean.live.Gift;
import com.garritia.rml.bean.live.GoldCoinInfo;
import com.garritia.rml.bean.live.LiveDistanceInfo;
import com.garritia.rml.bean.live.LiveInfo;

import java.util.List;

public class BaseInfo extends CheckEarnestInfo {
    /**
     * Two int codes declared for callers to compare against; nothing in this class reads them.
     */
    public static final int TYPE_BANNER = 1;
    public static final int TYPE_TAG = 2;
    /**
     * List fields stay null until their setter runs, so callers must handle null as well as an
     * empty list.
     */
    private List<LiveInfo> liveList;
    private List<LiveDistanceInfo> liveMembers;
    private List<Gift> giftList;
    private List<GoldCoinInfo> goldCoinList;
    private List<BulletChatInfo> bulletChatList;
    private LiveInfo live;
    /**
     * totalCount and pageNum default to 0 and pageTime to 0L until set. No check ties pageNum or
     * totalCount to the size of any list held here.
     */
    private int totalCount;
    private int pageNum;
    private long pageTime;

    public List<BulletChatInfo> getBulletChatList() {
        return bulletChatList;
    }

    public List<Gift> getGiftList() {
        return giftList;
    }

    public List<GoldCoinInfo> getGoldCoinList() {
        return goldCoinList;
    }

    public LiveInfo getLive() {
        return live;
    }

    public List<LiveInfo> getLiveList() {
        return liveList;
    }

    public List<LiveDistanceInfo> getLiveMembers() {
        return liveMembers;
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

    public void setBulletChatList(List<BulletChatInfo> bulletChatList) {
        this.bulletChatList = bulletChatList;
    }

    public void setGiftList(List<Gift> giftList) {
        this.giftList = giftList;
    }

    public void setGoldCoinList(List<GoldCoinInfo> goldCoinList) {
        this.goldCoinList = goldCoinList;
    }

    public void setLive(LiveInfo live) {
        this.live = live;
    }

    public void setLiveList(List<LiveInfo> liveList) {
        this.liveList = liveList;
    }

    public void setLiveMembers(List<LiveDistanceInfo> liveMembers) {
        this.liveMembers = liveMembers;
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
