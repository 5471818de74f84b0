/*
 * Wraps either a ShareInfo or a CourseShareInfo together with an int type, so that a list of mixed
 * rows can hold both. As a MultiItemEntity, each instance reports its type through getItemType,
 * and a multi-type adapter reads that value to choose how to draw the row.
 */
package com.garritia.rml.bean.share;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drarotor.library.net.retrofit.bean.CheckEarnestInfo;
import com.garritia.rml.bean.order.CourseShareInfo;

import java.io.Serializable;

public class TypeShareInfo extends CheckEarnestInfo implements Serializable, MultiItemEntity {
    /**
     * The three row kinds that setType is expected to receive.
     */
    public static final int TYPE_EMPTY = 3;
    public static final int TYPE_PROMOTION_ORDER = 2;
    public static final int TYPE_TEAM = 1;
    private CourseShareInfo courseShareInfo;
    private ShareInfo shareInfo;
    /**
     * Defaults to 0, which matches none of the TYPE_ constants, so setType must be called before
     * the item is shown.
     */
    private int type;

    public CourseShareInfo getCourseShareInfo() {
        return courseShareInfo;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setCourseShareInfo(CourseShareInfo courseShareInfo) {
        this.courseShareInfo = courseShareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void setType(int type) {
        this.type = type;
    }
}
