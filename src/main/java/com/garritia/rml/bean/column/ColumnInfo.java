/*
 * Serializable value object for one column item: a flat set of fields with one getter and one
 * setter each and no logic between them. Numeric fields default to 0, and the String fields
 * (classify, cover, sortNo, tag, title, url) default to null until set. Because the class is
 * Serializable without a declared serialVersionUID, renaming or retyping a field changes its
 * serialized form.
 */
package com.garritia.rml.bean.column;

import java.io.Serializable;

public class ColumnInfo implements Serializable {
    /**
     * authorId, id, firstCategoryId and secondCategoryId are plain ints. Because 0 is both the
     * default and a possible value, an unset id cannot be told apart from id 0.
     */
    private int authorId;
    private String classify;
    private int contentType;
    private String cover;
    /**
     * created is an int, while SystemConfig.created is a long. Values above Integer.MAX_VALUE
     * (2147483647) cannot be held here, so check the type before moving values between the two.
     */
    private int created;
    /**
     * deleted, freeStatus, isLike, contentType and mediaType are int codes with no constants or
     * checks in this class, so any int is accepted as is.
     */
    private int deleted;
    private int firstCategoryId;
    private int freeStatus;
    /**
     * height and width are separate ints with no check. A caller dividing width by height must
     * handle the default height of 0.
     */
    private int height;
    private int id;
    private int isLike;
    private int mediaType;
    /**
     * price is a double, so a value like 0.1 is stored in binary floating point, and a sum of
     * several prices may carry rounding error.
     */
    private double price;
    private int secondCategoryId;
    /**
     * sortNo is a String, not a number, so comparing two values orders them as text: "10" sorts
     * before "9".
     */
    private String sortNo;
    private int star;
    private int submitTime;
    private String tag;
    private String title;
    /**
     * The total counters are ints with no bounds, and totalDuration is held in whatever unit is
     * set, since nothing here converts it.
     */
    private int totalCollection;
    private int totalComment;
    private int totalDuration;
    private int totalLike;
    private int totalPlay;
    private int totalShare;
    private int totalView;
    private int updated;
    private String url;
    private int width;

    public int getAuthorId() {
        return authorId;
    }

    public String getClassify() {
        return classify;
    }

    public int getContentType() {
        return contentType;
    }

    public String getCover() {
        return cover;
    }

    public int getCreated() {
        return created;
    }

    public int getDeleted() {
        return deleted;
    }

    public int getFirstCategoryId() {
        return firstCategoryId;
    }

    public int getFreeStatus() {
        return freeStatus;
    }

    public int getHeight() {
        return height;
    }

    public int getId() {
        return id;
    }

    public int getIsLike() {
        return isLike;
    }

    public int getMediaType() {
        return mediaType;
    }

    public double getPrice() {
        return price;
    }

    public int getSecondCategoryId() {
        return secondCategoryId;
    }

    public String getSortNo() {
        return sortNo;
    }

    public int getStar() {
        return star;
    }

    public int getSubmitTime() {
        return submitTime;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalCollection() {
        return totalCollection;
    }

    public int getTotalComment() {
        return totalComment;
    }

    public int getTotalDuration() {
        return totalDuration;
    }

    public int getTotalLike() {
        return totalLike;
    }

    public int getTotalPlay() {
        return totalPlay;
    }

    public int getTotalShare() {
        return totalShare;
    }

    public int getTotalView() {
        return totalView;
    }

    public int getUpdated() {
        return updated;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setFirstCategoryId(int firstCategoryId) {
        this.firstCategoryId = firstCategoryId;
    }

    public void setFreeStatus(int freeStatus) {
        this.freeStatus = freeStatus;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setSecondCategoryId(int secondCategoryId) {
        this.secondCategoryId = secondCategoryId;
    }

    public void setSortNo(String sortNo) {
        this.sortNo = sortNo;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public void setSubmitTime(int submitTime) {
        this.submitTime = submitTime;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalCollection(int totalCollection) {
        this.totalCollection = totalCollection;
    }

    public void setTotalComment(int totalComment) {
        this.totalComment = totalComment;
    }

    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }

    public void setTotalLike(int totalLike) {
        this.totalLike = totalLike;
    }

    public void setTotalPlay(int totalPlay) {
        this.totalPlay = totalPlay;
    }

    public void setTotalShare(int totalShare) {
        this.totalShare = totalShare;
    }

    public void setTotalView(int totalView) {
        this.totalView = totalView;
    }

    public void setUpdated(int updated) {
        this.updated = updated;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
