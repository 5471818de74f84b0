/*
 * Holds video data in three separate places: a single course VideoInfo, and two lists named video
 * and videoList. These sit alongside the paging values pageNum, pageTime and totalCount. It
 * extends CheckEarnestInfo and is Serializable, so all of these travel together when the object is
 * serialized.
 */
package com.garritia.rml.bean.video;

import com.drarotor.library.net.retrofit.bean.CheckEarnestInfo;

import java.io.Serializable;
import java.util.List;

public class BaseVideoInfo extends CheckEarnestInfo implements Serializable {
    /**
     * A single VideoInfo rather than a list, and null when not set.
     */
    private VideoInfo course;
    private int pageNum;
    private long pageTime;
    private int totalCount;
    /**
     * video and videoList are independent fields with independent setters, so filling one leaves
     * the other null. Each getter returns its list uncopied.
     */
    private List<VideoInfo> video;
    private List<VideoInfo> videoList;

    public VideoInfo getCourse() {
        return course;
    }

    public int getPageNum() {
        return pageNum;
    }

    public long getPageTime() {
        return pageTime;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<VideoInfo> getVideo() {
        return video;
    }

    public List<VideoInfo> getVideoList() {
        return videoList;
    }

    public void setCourse(VideoInfo course) {
        this.course = course;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageTime(long pageTime) {
        this.pageTime = pageTime;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setVideo(List<VideoInfo> video) {
        this.video = video;
    }

    public void setVideoList(List<VideoInfo> videoList) {
        this.videoList = videoList;
    }
}
