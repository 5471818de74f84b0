/*
 * Serializable wrapper around an ArrayList of SystemConfig entries; the getter returns the stored
 * list itself, or null if it was never set.
 */
package com.garritia.rml.bean.config;

import java.io.Serializable;
import java.util.ArrayList;

public class SystemConfigList implements Serializable {
    private ArrayList<SystemConfig> systemConfigList;

    public ArrayList<SystemConfig> getSystemConfigList() {
        return systemConfigList;
    }

    public void setSystemConfigList(ArrayList<SystemConfig> systemConfigList) {
        this.systemConfigList = systemConfigList;
    }
}
