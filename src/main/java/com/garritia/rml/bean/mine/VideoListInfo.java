/*
 * Holds one video entry with ids, cover, title and status codes. Two getters scale their stored
 * value by 1000 on the way out, while every setter stores its value unchanged. A round trip
 * therefore changes the number: setTotalDuration(90) then getTotalDuration() gives 90000, and
 * passing that back into the setter would store 90000.
 */
package com.garritia.rml.bean.mine;

import java.io.Serializable;

/**
 * 视频列表
 */

public class VideoListInfo implements Serializable {
    private int courseId;
    private String cover;
    private int id;
    private int mediaType;
    private int showStatus;
    private String title;
    private int totalDuration;

    public int getCourseId() {
        return this.courseId;
    }

    public String getCover() {
        return this.cover;
    }

    public int getId() {
        return this.id;
    }

    public int getMediaType() {
        return this.mediaType;
    }

    public int getShowStatus() {
        return this.showStatus;
    }

    public String getTitle() {
        return this.title;
    }

    public int getTotalDuration() {
        // The multiplication is in int arithmetic, so a stored value above 2,147,483 overflows and
        // wraps to a wrong, possibly negative, number.
        return this.totalDuration * 1000;
    }

    public int getUpdated() {
        return this.updated;
    }

    public int getVideoId() {
        return this.videoId;
    }

    public int getWatchTime() {
        // Same ×1000 scaling and int overflow limit as getTotalDuration: a stored 45 returns
        // 45000.
        return this.watchTime * 1000;
    }

    /**
     * Declared after the getters that read them; field order in the class body does not affect
     * access, and these start at 0 like the fields above.
     */
    private int updated;
    private int videoId;
    private int watchTime;

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setShowStatus(int showStatus) {
        this.showStatus = showStatus;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }

    public void setUpdated(int updated) {
        this.updated = updated;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public void setWatchTime(int watchTime) {
        this.watchTime = watchTime;
    }
}
