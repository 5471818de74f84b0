/*
 * Holds one media item's fields as a mutable Serializable bean, exposing each through a getter and
 * a setter. Most accessors pass values through unchanged, but a few derive display values. Prices
 * and commission are divided down from hundredths and handed to FileUtils.formatPrice, and
 * durations are scaled by 1000. Counts are formatted by AppHelper.formatCount, and urlStatus is
 * mapped to a label. Alongside the data it carries playback flags, a playing position, a clarity
 * state and an attached TTNativeExpressAd, all set by callers. Because some getters transform or
 * even change the stored value, reading a field and writing it back does not always round-trip.
 */
package com.garritia.rml.bean.video;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.garritia.rml.utils.FileUtils;
import com.garritia.rml.utils.AppHelper;

import java.io.Serializable;

/**
 * No constructor is declared, so every field starts at its Java default (0, null or false) until a
 * setter runs; the explicit initializers on ClarityState, isPlay and isAudioPlay give those same
 * defaults.
 */
public class VideoInfo implements Serializable {

    private int videoType;
    private String advertisement;
    private String audioUrl128;
    private int authorId;
    private int autoCheck;
    private int buyDate;
    private int buyNum;
    private int buyStatus;
    private int checkStatus;
    private String city;
    private String classify;
    private int collectionStatus;
    private int contentType;
    private String country;
    private int courseId;
    private String cover;
    private int created;
    private String description;
    private int editionId;
    private int editionType;
    private String fileId;
    private int firstLevelPercent;
    private int forwardTime;
    private int freeStatus;
    private String gallery;
    private int id;

    /**
     * Reads the capitalised field ClarityState declared just below this accessor pair;
     * setClarityState is its only writer in this class.
     */
    public int getClarityState() {
        return ClarityState;
    }

    public void setClarityState(int clarityState) {
        ClarityState = clarityState;
    }

    private int ClarityState = 0;
    private int isCollection;
    private int likeStatus;
    private int mediaType;
    private String originalUrl;
    private String originalUrl1280;
    private String originalUrl1920;
    private String originalUrl640;
    /**
     * Kept in hundredths: getAccuratePrice and getCommission divide it by 100 before formatting,
     * so a stored 1999 is shown from 19.99.
     */
    private double price;
    private int secondLevelPercent;
    private int showType;
    private String sortNo;
    private int star;
    private int storeMoney;
    private int subscribe;
    private String tag;
    private String title;
    private int totalCollection;
    private int totalComment;
    private int totalDuration;
    private int videoTotalDuration;
    private int totalLike;
    private int totalPlay;
    private int totalShare;
    private int totalView;
    private String unloadReason;
    private String url;
    private String url1280;
    private String url1920;
    private String url640;
    private int urlStatus;
    private double vipPrice;
    private int sex;
    private int showStatus;
    private String refuseReason;
    private String headimgurl;
    private String nickname;
    private String province;
    /**
     * The playback position and the three boolean flags below are only read and written through
     * their own accessors; no other method here consults them.
     */
    private int playingPosition;
    private boolean isPlaying;
    private boolean isPlay = false;
    private boolean isAudioPlay = false;
    private int width;
    private int height;

    private int freeTime;

    /**
     * An ad object that can be attached to the item; it is stored as given and no other method
     * here uses it.
     */
    private TTNativeExpressAd ttNativeExpressAd;

    /**
     * Divides as a double, so nothing is truncated: 1999 becomes 19.99 before
     * FileUtils.formatPrice turns it into text.
     */
    public String getAccuratePrice() {
        return FileUtils.formatPrice(price/100);
    }

    /**
     * Same conversion as getAccuratePrice but taken from vipPrice, e.g. 990 becomes 9.9 before
     * formatting.
     */
    public String getAccurateVipPrice() {
        return FileUtils.formatPrice(vipPrice/100);
    }

    public String getAdvertisement() {
        return advertisement;
    }

    public String getAudioUrl128() {
        return audioUrl128;
    }

    public int getAuthorId() {
        return authorId;
    }

    public int getAutoCheck() {
        return autoCheck;
    }

    public int getBuyDate() {
        return buyDate;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public int getBuyStatus() {
        return buyStatus;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public String getCity() {
        return city;
    }

    public String getClassify() {
        return classify;
    }

    public int getCollectionStatus() {
        return collectionStatus;
    }

    /**
     * Applies firstLevelPercent to the price: with price 1000 and firstLevelPercent 20 it computes
     * 1000/100 * (20/100.0) = 10.0 * 0.2 = 2.0. Copying the percent into a double first keeps
     * 20/100 from truncating to 0 under integer division. secondLevelPercent plays no part here.
     */
    public String getCommission() {
        double v = getFirstLevelPercent();
        return FileUtils.formatPrice(price/100*(v/100));
    }

    public int getContentType() {
        return contentType;
    }

    public String getCountry() {
        return country;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getCover() {
        return cover;
    }

    public int getCreated() {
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

    public String getFileId() {
        return fileId;
    }

    public int getFirstLevelPercent() {
        return firstLevelPercent;
    }

    public int getForwardTime() {
        return forwardTime;
    }

    public int getFreeStatus() {
        return freeStatus;
    }

    public String getGallery() {
        return gallery;
    }

    public int getId() {
        return id;
    }

    public int getIsCollection() {
        return isCollection;
    }

    public int getLikeStatus() {
        return likeStatus;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public String getOriginalUrl1280() {
        return originalUrl1280;
    }

    public String getOriginalUrl1920() {
        return originalUrl1920;
    }

    public String getOriginalUrl640() {
        return originalUrl640;
    }

    public double getPrice() {
        return price;
    }

    public int getSecondLevelPercent() {
        return secondLevelPercent;
    }

    public int getShowType() {
        return showType;
    }

    public String getSortNo() {
        return sortNo;
    }

    public int getStar() {
        return star;
    }

    public int getStoreMoney() {
        return storeMoney;
    }

    public int getSubscribe() {
        return subscribe;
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

    /**
     * Returns the stored value times 1000, e.g. 95 gives 95000. setTotalDuration stores its
     * argument unscaled, so passing this result back would multiply again. The product is int
     * arithmetic, so stored values above 2147483 wrap around.
     */
    public int getTotalDuration() {
        return totalDuration * 1000;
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

    public String getUnloadReason() {
        return unloadReason;
    }

    public String getUrl() {
        return url;
    }

    public String getUrl1280() {
        return url1280;
    }

    public String getUrl1920() {
        return url1920;
    }

    public String getUrl640() {
        return url640;
    }

    public int getUrlStatus() {
        return urlStatus;
    }

    public void setVideoType(int type) {
        this.videoType = type;
    }

    public int getVideoType() {
        return videoType;
    }

    public double getVipPrice() {
        return vipPrice;
    }

    /**
     * Expects the same hundredths unit that getAccurateVipPrice divides out.
     */
    public void setVipPrice(double vipPrice) {
        this.vipPrice = vipPrice;
    }

    public int getFreeTime() {
        return freeTime;
    }

    public void setFreeTime(int freeTime) {
        this.freeTime = freeTime;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int v) {
        this.width = v;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int v) {
        this.height = v;
    }

    public void setAdvertisement(String advertisement) {
        this.advertisement = advertisement;
    }

    public void setAudioUrl128(String audioUrl128) {
        this.audioUrl128 = audioUrl128;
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

    public void setBuyStatus(int buyStatus) {
        this.buyStatus = buyStatus;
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

    public void setCollectionStatus(int collectionStatus) {
        this.collectionStatus = collectionStatus;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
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
     * Read by getCommission as a whole-number percent, so 20 means 20 percent of the converted
     * price.
     */
    public void setFirstLevelPercent(int firstLevelPercent) {
        this.firstLevelPercent = firstLevelPercent;
    }

    public void setForwardTime(int forwardTime) {
        this.forwardTime = forwardTime;
    }

    public void setFreeStatus(int freeStatus) {
        this.freeStatus = freeStatus;
    }

    public void setGallery(String gallery) {
        this.gallery = gallery;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsCollection(int isCollection) {
        this.isCollection = isCollection;
    }

    public void setLikeStatus(int likeStatus) {
        this.likeStatus = likeStatus;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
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
     * int overload; the argument is widened to double and stored with the same hundredths meaning
     * as setPrice(double). A call with an int argument picks this overload.
     */
    public void setPrice(int i) {
        price = i;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setSecondLevelPercent(int secondLevelPercent) {
        this.secondLevelPercent = secondLevelPercent;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setSortNo(String sortNo) {
        this.sortNo = sortNo;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public void setStoreMoney(int storeMoney) {
        this.storeMoney = storeMoney;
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

    public void setTotalCollection(int totalCollection) {
        this.totalCollection = totalCollection;
    }

    public void setTotalComment(int totalComment) {
        this.totalComment = totalComment;
    }

    /**
     * Stores the raw value; only getTotalDuration applies the factor of 1000.
     */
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

    public void setUnloadReason(String unloadReason) {
        this.unloadReason = unloadReason;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrl1280(String url1280) {
        this.url1280 = url1280;
    }

    public void setUrl1920(String url1920) {
        this.url1920 = url1920;
    }

    public void setUrl640(String url640) {
        this.url640 = url640;
    }

    public void setUrlStatus(int urlStatus) {
        this.urlStatus = urlStatus;
    }

    /**
     * Maps urlStatus to a Chinese label. 0 gives the purchased label and 1 the
     * forwarded-or-followed label. Every other value, negatives included, falls through to the
     * follow-and-forward trial label.
     */
    public String getStringStatus() {
        if (0 == urlStatus) {
            return "已购买";
        } else if (1 == urlStatus) {
            return "已转发或关注公众号";
        } else {
            return "关注转发试看";
        }
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }

    /**
     * Clamps a negative totalCollection to 0 in the field itself, so this read has a side effect:
     * after a call with -3 stored, getTotalCollection also returns 0. The value is then passed as
     * a decimal string to AppHelper.formatCount, with 0 as the second argument.
     */
    public String getStringTotalCollection() {
        if (totalCollection < 0) {
            totalCollection = 0;
        }
        return AppHelper.formatCount(String.valueOf(totalCollection), 0);
    }

    /**
     * Unlike getStringTotalCollection, this passes a negative totalComment to formatCount
     * unchanged and leaves the field as it is.
     */
    public String getStringTotalComment() {
        return AppHelper.formatCount(String.valueOf(totalComment), 0);
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public int getPlayingPosition() {
        return playingPosition;
    }

    public void setPlayingPosition(int playingPosition) {
        this.playingPosition = playingPosition;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(int showStatus) {
        this.showStatus = showStatus;
    }

    /**
     * Scaled by 1000 like getTotalDuration but from its own separate field, e.g. a stored 30 gives
     * 30000; the same int wrap applies above 2147483.
     */
    public int getVideoTotalDuration() {
        return videoTotalDuration * 1000;
    }

    /**
     * Stores unscaled; getVideoTotalDuration applies the factor of 1000 when reading.
     */
    public void setVideoTotalDuration(int videoTotalDuration) {
        this.videoTotalDuration = videoTotalDuration;
    }

    /**
     * isPlay is a separate flag from isPlaying, each with its own accessors, so setting one leaves
     * the other unchanged.
     */
    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean isPlay) {
        this.isPlay = isPlay;
    }

    /**
     * Tracked apart from isPlay and isPlaying; starts false.
     */
    public boolean isAudioPlay() {
        return isAudioPlay;
    }

    public void setAudioPlay(boolean audioPlay) {
        isAudioPlay = audioPlay;
    }

    /**
     * Returns whatever ad was last attached, or null if setTtNativeExpressAd was never called.
     */
    public TTNativeExpressAd getTtNativeExpressAd() {
        return ttNativeExpressAd;
    }

    public void setTtNativeExpressAd(TTNativeExpressAd ttNativeExpressAd) {
        this.ttNativeExpressAd = ttNativeExpressAd;
    }
}
