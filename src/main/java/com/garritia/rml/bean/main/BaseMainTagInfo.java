/*
 * Wraps the course category list as MainTagInfo entries. The getter returns the same reference
 * that was set, which is null until setCourseCategoryList runs.
 */
package com.garritia.rml.bean.main;

import com.drarotor.library.net.retrofit.bean.CheckEarnestInfo;

import java.util.ArrayList;

public class BaseMainTagInfo extends CheckEarnestInfo {
    private ArrayList<MainTagInfo> courseCategoryList;

    public ArrayList<MainTagInfo> getCourseCategoryList() {
        return courseCategoryList;
    }

    public void setCourseCategoryList(ArrayList<MainTagInfo> courseCategoryList) {
        this.courseCategoryList = courseCategoryList;
    }
}
