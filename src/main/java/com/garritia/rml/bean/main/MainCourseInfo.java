/*
 * Serializable course record holding its category tag, cover, title, subtitle, counters, several
 * ids, category ids, show and check status, and text reasons. Everything is stored and returned as
 * set except the study count, which getTotalStudy returns as formatted text. Because mainTagInfo
 * is itself a Serializable MainTagInfo, serialising a course also serialises that tag and its
 * child lists.
 */
package com.garritia.rml.bean.main;

import com.garritia.rml.utils.AppHelper;

import java.io.Serializable;

public class MainCourseInfo implements Serializable {
    /**
     * Held separately from firstCategoryId and secondCategoryId; nothing here keeps this tag in
     * step with those ids.
     */
    private MainTagInfo mainTagInfo;
    private String cover;
    /**
     * Stored as an int but exposed only as a String by getTotalStudy, so no getter returns the raw
     * number.
     */
    private int totalStudy;
    private int totalComment;
    private String title;
    private String subtitle;
    private String tag;
    /**
     * A long stored unchanged; nothing here converts it to a date.
     */
    private long created;
    private int editionId;
    private int editionType;
    /**
     * uId, id and authorId are three separate ints, and nothing here relates one to another.
     */
    private int uId;
    private int id;
    private int authorId;
    private int firstCategoryId;
    private int secondCategoryId;
    /**
     * showStatus and checkStatus are ints with no constants defined here; they are stored and
     * returned unchanged.
     */
    private int showStatus;
    private int checkStatus;
    /**
     * The unload and refuse reason strings are stored as given and stay null until set.
     */
    private String unloadReason;
    private String description;
    /**
     * A single string stored as given, not a list.
     */
    private String gallery;
    private String refuseReason;

    public int getAuthorId() {
        return authorId;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public String getCover() {
        return cover;
    }

    public long getCreated() {
        return created;
    }

    public String getDescription() {
        return description;
    }

    public int getEditionId() {
        return editionId;
    }

    public int getEditionType() {
        return editionType;
    }

    public int getFirstCategoryId() {
        return firstCategoryId;
    }

    public String getGallery() {
        return gallery;
    }

    public int getId() {
        return id;
    }

    public MainTagInfo getMainTagInfo() {
        return mainTagInfo;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public int getSecondCategoryId() {
        return secondCategoryId;
    }

    public int getShowStatus() {
        return showStatus;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalComment() {
        return totalComment;
    }

    /**
     * Converts the count to a string and passes it to AppHelper.formatCount with 0 as the second
     * argument; for example, a count of 12345 goes in as "12345".
     */
    public String getTotalStudy() {
        return AppHelper.formatCount(String.valueOf(totalStudy), 0);
    }

    public String getUnloadReason() {
        return unloadReason;
    }

    public int getuId() {
        return uId;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEditionId(int editionId) {
        this.editionId = editionId;
    }

    public void setEditionType(int editionType) {
        this.editionType = editionType;
    }

    public void setFirstCategoryId(int firstCategoryId) {
        this.firstCategoryId = firstCategoryId;
    }

    public void setGallery(String gallery) {
        this.gallery = gallery;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMainTagInfo(MainTagInfo mainTagInfo) {
        this.mainTagInfo = mainTagInfo;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }

    public void setSecondCategoryId(int secondCategoryId) {
        this.secondCategoryId = secondCategoryId;
    }

    public void setShowStatus(int showStatus) {
        this.showStatus = showStatus;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalComment(int totalComment) {
        this.totalComment = totalComment;
    }

    /**
     * Takes an int, while getTotalStudy returns a String, so the setter and getter for this
     * property use different types.
     */
    public void setTotalStudy(int totalStudy) {
        this.totalStudy = totalStudy;
    }

    public void setUnloadReason(String unloadReason) {
        this.unloadReason = unloadReason;
    }

    public void setuId(int uId) {
        this.uId = uId;
    }
}
