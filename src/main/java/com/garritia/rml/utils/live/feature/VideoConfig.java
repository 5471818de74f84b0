/*
 * Holds the video switches as a serializable bean. The defaults are cloud mixing off, fill mode,
 * portrait, gravity sensor off, and both local capture and publishing on. Only some fields have
 * getters, so the others can only be written from outside.
 */
package com.garritia.rml.utils.live.feature;

import java.io.Serializable;

/**
 * 视频设置
 */
public class VideoConfig implements Serializable {

    /**
     * 是否开启云端混流
     */
    private boolean curIsMix = false;
    /**
     * 画面填充模式：true 填充，false 适应
     */
    private boolean videoFillMode = true;
    /**
     * 是否竖屏
     */
    private boolean videoVertical = true;
    /**
     * 是否开启重力感应
     */
    private boolean enableGSensorMode = false;
    /**
     * 是否开启本地视频采集
     */
    private boolean enableVideo = true;
    /**
     * 是否推送本地视频
     */
    private boolean publishVideo = true;

    /**
     * The remote user manager's updateCloudMixtureParams reads this flag through ConfigHelper and
     * returns early while it is false.
     */
    public boolean isCurIsMix() {
        return curIsMix;
    }

    public void setCurIsMix(boolean curIsMix) {
        this.curIsMix = curIsMix;
    }

    public boolean isVideoFillMode() {
        return videoFillMode;
    }

    public void setVideoFillMode(boolean videoFillMode) {
        this.videoFillMode = videoFillMode;
    }

    public void setVideoVertical(boolean videoVertical) {
        this.videoVertical = videoVertical;
    }

    public boolean isEnableGSensorMode() {
        return enableGSensorMode;
    }

    public void setEnableGSensorMode(boolean enableGSensorMode) {
        this.enableGSensorMode = enableGSensorMode;
    }

    public void setEnableVideo(boolean enableVideo) {
        this.enableVideo = enableVideo;
    }

    public void setPublishVideo(boolean publishVideo) {
        this.publishVideo = publishVideo;
    }
}
