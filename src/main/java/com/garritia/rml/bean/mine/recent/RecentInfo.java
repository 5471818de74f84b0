/*
 * Serializable recent activity entry holding an id, a creation time, a banner image and a title.
 * All four are read through getters only.
 */
package com.garritia.rml.bean.mine.recent;

import java.io.Serializable;

/**
 * 近期活动
 */
public class RecentInfo implements Serializable {
    private int id;
    private long created;
    private String banner;
    private String title;

    public String getBanner() {
        return banner;
    }

    public long getCreated() {
        return created;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
