/*
 * Holds one item's record as private fields, each with a plain getter and setter, plus two text
 * views derived from price. getAccuratePrice scales price down by 100, and getCommission
 * multiplies that by firstLevelPercent as a fraction. Both hand the double to
 * AppHelper.formatTrimmedDecimal for the returned String. Every other getter returns its field as
 * last set. The two derived getters read price and firstLevelPercent afresh on each call, so the
 * order of setter calls does not matter.
 */
package com.garritia.rml.bean.main;

import com.garritia.rml.utils.AppHelper;

/**
 * No constructor is declared, so a new instance starts with every int, long and double at zero and
 * every String at null until setters fill them.
 */
public class SortTag {
    /**
     * These four fields begin with a capital letter, unlike the others; the originalUrl fields
     * below are a separate set with the same size suffixes.
     */
    private String Url;
    private String Url1280;
    private String Url1920;
    private String Url640;
    private String advertisement;
    private int authorId;
    private int autoCheck;
    private int buyDate;
    private int buyNum;
    private int checkStatus;
    private String city;
    private String classify;
    private String country;
    private String cover;
    private int created;
    private String description;
    private int editionId;
    private int editionType;
    private String fileId;
    /**
     * Whole-number percentage read by getCommission, where 15 is applied as 15 / 100.0 = 0.15.
     */
    private int firstLevelPercent;
    /**
     * forwardTime and freeTime are long, while created, buyDate and submitTime are int, so only
     * these two can hold values beyond the int range.
     */
    private long forwardTime;
    private long freeTime;
    private String headimgurl;
    private int height;
    private int id;
    private int likeStatus;
    private String nickname;
    private String originalUrl;
    private String originalUrl1280;
    private String originalUrl1920;
    private String originalUrl640;
    /**
     * Stored at one hundred times the scale shown by getAccuratePrice: a stored 1990 is passed to
     * the formatter as 19.9.
     */
    private double price;
    private String province;
    private String refuseReason;
    /**
     * Stored and returned as set; getCommission reads only firstLevelPercent, so this value does
     * not affect it.
     */
    private int secondLevelPercent;
    private int sex;
    private int showStatus;
    private int star;
    private int submitTime;
    private int subscribe;
    private String tag;
    private String title;
    /**
     * These counters are stored and returned as given; nothing here increments them or keeps
     * totalLike in step with likeStatus.
     */
    private int totalComment;
    private long totalDuration;
    private int totalLike;
    private int totalPlay;
    private int totalShare;
    private int totalView;
    private String unloadReason;
    private int urlStatus;
    private int width;

    /**
     * Divides in double arithmetic, so nothing is truncated: price 1990 gives 19.9, price 5 gives
     * 0.05, and the default price 0 gives 0.0 before AppHelper.formatTrimmedDecimal turns it into
     * text.
     */
    public String getAccuratePrice(){
        return AppHelper.formatTrimmedDecimal(this.price/100);
    }

    public String getAdvertisement() {
        return this.advertisement;
    }

    public int getAuthorId() {
        return this.authorId;
    }

    public int getAutoCheck() {
        return this.autoCheck;
    }

    public int getBuyDate() {
        return this.buyDate;
    }

    public int getBuyNum() {
        return this.buyNum;
    }

    public int getCheckStatus() {
        return this.checkStatus;
    }

    public String getCity() {
        return this.city;
    }

    public String getClassify() {
        return this.classify;
    }

    /**
     * Price in display scale times the percent as a fraction. The 100.0 literal makes the int
     * percent divide as a double; with an int 100, 15/100 would be 0 and the commission would
     * always be zero. Example: price 1990 and percent 15 give 19.9 × 0.15 ≈ 2.985 before
     * formatting.
     */
    public String getCommission() {
        return AppHelper.formatTrimmedDecimal((this.price/100) * (getFirstLevelPercent()/100.0));
    }

    public String getCountry() {
        return this.country;
    }

    public String getCover() {
        return this.cover;
    }

    public int getCreated() {
        return this.created;
    }

    public String getDescription() {
        return this.description;
    }

    public int getEditionId() {
        return this.editionId;
    }

    public int getEditionType() {
        return this.editionType;
    }

    public String getFileId() {
        return this.fileId;
    }

    /**
     * getCommission calls this getter instead of reading the field, so a subclass overriding it
     * also changes the commission.
     */
    public int getFirstLevelPercent() {
        return this.firstLevelPercent;
    }

    public long getForwardTime() {
        return this.forwardTime;
    }

    public long getFreeTime() {
        return this.freeTime;
    }

    public String getHeadimgurl() {
        return this.headimgurl;
    }

    public int getHeight() {
        return this.height;
    }

    public int getId() {
        return this.id;
    }

    public int getLikeStatus() {
        return likeStatus;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getOriginalUrl() {
        return this.originalUrl;
    }

    public String getOriginalUrl1280() {
        return this.originalUrl1280;
    }

    public String getOriginalUrl1920() {
        return this.originalUrl1920;
    }

    public String getOriginalUrl640() {
        return this.originalUrl640;
    }

    /**
     * Returns the raw stored amount, not divided by 100; callers wanting the scaled text use
     * getAccuratePrice.
     */
    public double getPrice() {
        return this.price;
    }

    public String getProvince() {
        return this.province;
    }

    public String getRefuseReason() {
        return this.refuseReason;
    }

    public int getSecondLevelPercent() {
        return this.secondLevelPercent;
    }

    public int getSex() {
        return this.sex;
    }

    public int getShowStatus() {
        return this.showStatus;
    }

    public int getStar() {
        return this.star;
    }

    public int getSubmitTime() {
        return this.submitTime;
    }

    public int getSubscribe() {
        return this.subscribe;
    }

    public String getTag() {
        return this.tag;
    }

    public String getTitle() {
        return this.title;
    }

    public int getTotalComment() {
        return this.totalComment;
    }

    /**
     * Unlike VideoListInfo, returns the stored value without any scaling.
     */
    public long getTotalDuration() {
        return this.totalDuration;
    }

    public int getTotalLike() {
        return this.totalLike;
    }

    public int getTotalPlay() {
        return this.totalPlay;
    }

    public int getTotalShare() {
        return this.totalShare;
    }

    public int getTotalView() {
        return this.totalView;
    }

    public String getUnloadReason() {
        return this.unloadReason;
    }

    public String getUrl() {
        return Url;
    }

    public String getUrl1280() {
        return Url1280;
    }

    public String getUrl1920() {
        return Url1920;
    }

    public String getUrl640() {
        return Url640;
    }

    public int getUrlStatus() {
        return this.urlStatus;
    }

    public int getWidth() {
        return this.width;
    }

    public void setAdvertisement(String advertisement) {
        this.advertisement = advertisement;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public void setAutoCheck(int autoCheck) {
        this.autoCheck = autoCheck;
    }

    public void setBuyDate(int buyDate) {
        this.buyDate = buyDate;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCreated(int created) {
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

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    /**
     * No range check: 0 yields a zero commission and 150 yields one and a half times the scaled
     * price.
     */
    public void setFirstLevelPercent(int firstLevelPercent) {
        this.firstLevelPercent = firstLevelPercent;
    }

    public void setForwardTime(long forwardTime) {
        this.forwardTime = forwardTime;
    }

    public void setFreeTime(long freeTime) {
        this.freeTime = freeTime;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLikeStatus(int likeStatus) {
        this.likeStatus = likeStatus;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public void setOriginalUrl1280(String originalUrl1280) {
        this.originalUrl1280 = originalUrl1280;
    }

    public void setOriginalUrl1920(String originalUrl1920) {
        this.originalUrl1920 = originalUrl1920;
    }

    public void setOriginalUrl640(String originalUrl640) {
        this.originalUrl640 = originalUrl640;
    }

    /**
     * Takes the amount on the same raw scale getPrice returns; getAccuratePrice and getCommission
     * see the new value on their next call since neither caches a result.
     */
    public void setPrice(double price) {
        this.price = price;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }

    public void setSecondLevelPercent(int secondLevelPercent) {
        this.secondLevelPercent = secondLevelPercent;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setShowStatus(int showStatus) {
        this.showStatus = showStatus;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public void setSubmitTime(int submitTime) {
        this.submitTime = submitTime;
    }

    public void setSubscribe(int subscribe) {
        this.subscribe = subscribe;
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

    public void setTotalDuration(long totalDuration) {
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

    public void setUnloadReason(String unloadReason) {
        this.unloadReason = unloadReason;
    }

    /**
     * The parameter shares the capitalized field name, so this.Url is needed to reach the field;
     * without it the parameter would be assigned to itself. The three sized setters below rely on
     * the same qualifier.
     */
    public void setUrl(String Url) {
        this.Url = Url;
    }

    public void setUrl1280(String Url1280) {
        this.Url1280 = Url1280;
    }

    public void setUrl1920(String Url1920) {
        this.Url1920 = Url1920;
    }

    public void setUrl640(String Url640) {
        this.Url640 = Url640;
    }

    public void setUrlStatus(int urlStatus) {
        this.urlStatus = urlStatus;
    }

    /**
     * Width and height are stored separately with no check, so zero, negative or mismatched values
     * are kept as given.
     */
    public void setWidth(int width) {
        this.width = width;
    }
}
