/*
 * Category tag node that can hold child tags of the same type in childList and in a second list,
 * mainTagInfos, so tags can nest into a tree. It records a name, keyword, ids, level, creation
 * time, sort strings, home display status, live status, show type, and flags for navigation,
 * selection and having children. The having-children flag is stored apart from childList. Nothing
 * here derives the flag from the list or keeps the two in step.
 */
package com.garritia.rml.bean.main;

import com.drarotor.library.net.retrofit.bean.CheckEarnestInfo;

import java.io.Serializable;
import java.util.List;

public class MainTagInfo extends CheckEarnestInfo implements Serializable {
    private String name;//名字（栏目名）
    private String keyWord;//关键字
    /**
     * id is set to 0 explicitly, and parentId and level also default to 0, so an unset parentId
     * cannot be told apart from a parent id of 0.
     */
    private int id = 0;
    private int parentId ;
    private int level ;

    private long created;
    private boolean isNavigation;
    /**
     * Both sort keys are strings; if they are compared as text, "10" sorts before "9".
     */
    private String homeSort;
    private String channelSort;
    private int homeShowStatus;//是否在首页显示
    private List<MainTagInfo> childList;
    /**
     * Live status is a string, unlike the integer status fields used elsewhere.
     */
    private String liveStatus;//直播状态
    /**
     * Starts false; setSelect is the only method that changes it.
     */
    private boolean isSelect;
    /**
     * Both lists are null until set and are returned by reference, so a change made through a
     * getter alters this tag's own list.
     */
    private List<MainTagInfo> mainTagInfos;
    private int showType;//展示样式类型

    public String getChannelSort() {
        return channelSort;
    }

    public List<MainTagInfo> getChildList() {
        return childList;
    }

    public long getCreated() {
        return created;
    }

    public int getHomeShowStatus() {
        return homeShowStatus;
    }

    public String getHomeSort() {
        return homeSort;
    }

    public int getId() {
        return id;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public int getLevel() {
        return level;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public List<MainTagInfo> getMainTagInfos() {
        return mainTagInfos;
    }

    public String getName() {
        return name;
    }

    public int getParentId() {
        return parentId;
    }

    public int getShowType() {
        return showType;
    }

    /**
     * Reads the isHaveChild field declared just below, which defaults to false; setHaveChild is
     * its only writer.
     */
    public boolean isHaveChild() {
        return isHaveChild;
    }
    //是否有子，默认没有子。

    private boolean isHaveChild;

    public boolean isNavigation() {
        return isNavigation;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setChannelSort(String channelSort) {
        this.channelSort = channelSort;
    }

    public void setChildList(List<MainTagInfo> childList) {
        this.childList = childList;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setHaveChild(boolean haveChild) {
        isHaveChild = haveChild;
    }

    public void setHomeShowStatus(int homeShowStatus) {
        this.homeShowStatus = homeShowStatus;
    }

    public void setHomeSort(String homeSort) {
        this.homeSort = homeSort;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
    }

    public void setMainTagInfos(List<MainTagInfo> mainTagInfos) {
        this.mainTagInfos = mainTagInfos;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNavigation(boolean navigation) {
        isNavigation = navigation;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }
}
