/*
 * Wraps a ColumnInfo with an int type so that a list adapter can pick a row layout through
 * getItemType, which returns whatever setType stored.
 */
package com.garritia.rml.bean.column;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drarotor.library.net.retrofit.bean.CheckEarnestInfo;

import java.io.Serializable;

public class TypeColumnInfo extends CheckEarnestInfo implements Serializable, MultiItemEntity {

    /**
     * getItemType returns 0 until setType runs, and 0 matches none of these three codes.
     */
    public static final int TYPE_HISTORY = 1;
    public static final int TYPE_COLLECTION = 2;
    public static final int TYPE_EMPTY = 3;

    private ColumnInfo columnInfo;
    private int type;

    public ColumnInfo getColumnInfo() {
        return columnInfo;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public void setColumnInfo(ColumnInfo columnInfo) {
        this.columnInfo = columnInfo;
    }

    public void setType(int type) {
        this.type = type;
    }
}
