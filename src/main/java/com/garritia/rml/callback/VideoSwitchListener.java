/*
 * Callbacks for switching videos by index or by VideoInfo, and for quality, speed and buffer
 * setting changes.
 */
package com.garritia.rml.callback;

import com.garritia.rml.bean.video.VideoInfo;

/**
 * 视频控制监听接口
 */
public interface VideoSwitchListener {
    void onIndexChanged(int newIndex);
    void onVideoSelected(VideoInfo detail);
    void onQualityChanged(int quality);
    /**
     * Speed arrives as an index, not as a playback rate.
     */
    void onSpeedChanged(int speedIndex);
    void onBufferChanged(int bufferSize);
}
