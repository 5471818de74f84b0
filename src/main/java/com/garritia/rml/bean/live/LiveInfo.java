/*
 * Describes one live broadcast: author, room, title, counters, stream and video addresses, timing,
 * payment state and cover size. It extends CheckEarnestInfo, so it also carries whatever that base
 * type holds. getAccuratePrice is the only member that derives a value; every other getter or
 * setter stores or returns its field unchanged.
 */
package com.garritia.rml.bean.live;

import com.drarotor.library.net.retrofit.bean.CheckEarnestInfo;
import com.garritia.rml.utils.FileUtils;

public class LiveInfo extends CheckEarnestInfo{
    /**
     * Nickname and avatar start as empty strings, so they stay non-null unless a setter is passed
     * null. The other string fields start as null.
     */
    private String nickname="";
    private String headimgurl="";
    /**
     * Held as an integer that getAccuratePrice divides by 100 for display, so the stored value is
     * in hundredths of the shown amount.
     */
    private int price;
    private String title;
    /**
     * View, like and connect-microphone counts are plain ints that start at 0; nothing here
     * increments them or bounds them.
     */
    private int viewNum;
    private int thumbsUpNum;
    private String flvDownstreamAddress;
    private int screenState;
    private int connectMicrophoneCount;
    /**
     * Status, screen state and pay status are ints with no constants declared here, so the meaning
     * of each value is set by whoever reads it.
     */
    private int status;//直播状态
    /**
     * The three times are longs stored unchanged; nothing here orders them or checks that the
     * start comes before the close.
     */
    private long noticeStartTime;//预告开始时间
    private long startTime;//开播时间
    private long closeTime;//结束时间
    private String coverUrl;//封面url
    /**
     * roomId, id and authorId are three independent fields; nothing here ties one to another.
     */
    private int roomId;
    private long videoDuration;//文件时长
    private int id;
    private int authorId;//主播uid
    private String videoUrl;
    private int payStatus;//是否购买
    /**
     * Cover width and height are stored as given and read 0 when never set, so a caller computing
     * an aspect ratio must guard against division by zero.
     */
    private int coverWidth;
    private int coverHeight;

    /**
     * The cast to double keeps the fraction. A price of 1999 becomes 19.99 and a price of 5
     * becomes 0.05 before FileUtils.formatPrice turns it into text. With integer division these
     * would be 19 and 0.
     */
    public String getAccuratePrice(){
        double mPrice = (double) price / 100;
        return FileUtils.formatPrice(mPrice);
    }

    public int getAuthorId() {
        return authorId;
    }

    public long getCloseTime() {
        return closeTime;
    }

    public int getConnectMicrophoneCount() {
        return connectMicrophoneCount;
    }

    public int getCoverHeight() {
        return coverHeight;
    }

    public int getCoverWidth() {
        return coverWidth;
    }

    public String getFlvDownstreamAddress() {
        return flvDownstreamAddress;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public long getNoticeStartTime() {
        return noticeStartTime;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public int getPrice() {
        return price;
    }

    public int getRoomId() {
        return roomId;
    }

    public int getScreenState() {
        return screenState;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public int getThumbsUpNum() {
        return thumbsUpNum;
    }

    public String getTitle() {
        return title;
    }


    public long getVideoDuration() {
        return videoDuration;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public void setCloseTime(long closeTime) {
        this.closeTime = closeTime;
    }

    public void setConnectMicrophoneCount(int connectMicrophoneCount) {
        this.connectMicrophoneCount = connectMicrophoneCount;
    }

    public void setCoverHeight(int coverHeight) {
        this.coverHeight = coverHeight;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCoverWidth(int coverWidth) {
        this.coverWidth = coverWidth;
    }

    public void setFlvDownstreamAddress(String flvDownstreamAddress) {
        this.flvDownstreamAddress = flvDownstreamAddress;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNoticeStartTime(long noticeStartTime) {
        this.noticeStartTime = noticeStartTime;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setScreenState(int screenState) {
        this.screenState = screenState;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setThumbsUpNum(int thumbsUpNum) {
        this.thumbsUpNum = thumbsUpNum;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }
}
