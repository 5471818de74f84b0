/*
 * Pairs a list of StoreEntryConditionInfo entries with an int isAllow value, both stored and
 * returned unchanged.
 */
package com.garritia.rml.bean.mine.shop;

import java.io.Serializable;
import java.util.List;

public class StoreEntryInfo implements Serializable {
    private List<StoreEntryConditionInfo> storeEntryConditionList;

    /**
     * Kept as an int rather than a boolean, and it is 0 when never set.
     */
    private int isAllow;

    public int getIsAllow() {
        return isAllow;
    }

    public List<StoreEntryConditionInfo> getStoreEntryConditionList() {
        return storeEntryConditionList;
    }

    public void setIsAllow(int isAllow) {
        this.isAllow = isAllow;
    }

    public void setStoreEntryConditionList(List<StoreEntryConditionInfo> storeEntryConditionList) {
        this.storeEntryConditionList = storeEntryConditionList;
    }
}
