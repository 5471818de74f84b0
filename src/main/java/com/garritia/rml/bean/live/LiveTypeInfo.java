/*
 * Row wrapper for the multi-item list adapter, which calls getItemType to choose a layout. It
 * holds an optional LiveInfo, and its two declared type values are TYPE_LIST and TYPE_EMPTY.
 */
package com.garritia.rml.bean.live;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drarotor.library.net.retrofit.bean.CheckEarnestInfo;

import java.io.Serializable;

public class LiveTypeInfo extends CheckEarnestInfo implements Serializable, MultiItemEntity {
    public static final int TYPE_LIST = 1;
    public static final int TYPE_EMPTY = 2;
    /**
     * Defaults to 0, which matches neither constant until setType is called.
     */
    private int type;
    private LiveInfo liveInfo;

    @Override
    public int getItemType() {
        return type;
    }

    public LiveInfo getLiveInfo() {
        return liveInfo;
    }

    public void setLiveInfo(LiveInfo liveInfo) {
        this.liveInfo = liveInfo;
    }

    public void setType(int type) {
        this.type = type;
    }
}
