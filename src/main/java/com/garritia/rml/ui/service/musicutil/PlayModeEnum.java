/*
 * Maps stored integer codes to play modes; any code that matches no constant falls back to LIST.
 */
package com.garritia.rml.ui.service.musicutil;

/**
 * 播放模式
 */
public enum PlayModeEnum {
    /**
     * 顺序播放
     */
    LIST(0),
    /**
     * 单曲循环
     */
    SINGLE(1);

    private int value;

    PlayModeEnum(int value) {
        this.value = value;
    }

    /**
     * Overloads the built-in name-based valueOf with a linear scan over values(), so 1 gives
     * SINGLE and 7 gives LIST.
     */
    public static PlayModeEnum valueOf(int value) {
        for (PlayModeEnum mode : values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        return LIST;
    }
}
