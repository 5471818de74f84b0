/*
 * Holds the local audio switches as a serializable bean: capture, ear monitoring and a recording
 * flag. The defaults are capture on, ear monitoring off and not recording.
 */
package com.garritia.rml.utils.live.feature;

import java.io.Serializable;

/**
 * 音频设置
 */
public class AudioConfig implements Serializable {

    /**
     * 是否开启本地音频采集
     */
    private boolean enableAudio = true;
    /**
     * 是否开启耳返
     */
    private boolean enableEarMonitoring = false;
    /**
     * 是否正在录音
     */
    private boolean recording = false;

    public void setEnableAudio(boolean enableAudio) {
        this.enableAudio = enableAudio;
    }

    public boolean isEnableEarMonitoring() {
        return enableEarMonitoring;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }
}
