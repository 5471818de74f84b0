/*
 * Holds one shared VideoConfig and one AudioConfig for the process; TRTCCloudManager reads the
 * video settings from here when previewing and entering a room.
 */
package com.garritia.rml.utils.live;

import com.garritia.rml.utils.live.feature.AudioConfig;
import com.garritia.rml.utils.live.feature.VideoConfig;

/**
 * 直播音视频设置，主播和观众页面与 TRTCCloudManager 共用
 */
public class ConfigHelper {

    /**
     * Each getter returns these same final objects, so a change made by one page is seen by every
     * other reader.
     */
    private final VideoConfig videoConfig = new VideoConfig();
    private final AudioConfig audioConfig = new AudioConfig();

    public static ConfigHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public VideoConfig getVideoConfig() {
        return videoConfig;
    }

    public AudioConfig getAudioConfig() {
        return audioConfig;
    }

    private ConfigHelper() { }

    private static class InstanceHolder {
        private static final ConfigHelper INSTANCE = new ConfigHelper();
    }
}
