/*
 * Single shared instance, created eagerly, that holds whether the screen is locked. The flag
 * starts false and changes only through setLocked.
 */
package com.garritia.rml.ui.service.musicutil;

/**
 * 播放配置
 */
public class BaseConfig {

    public static final BaseConfig INSTANCE = new BaseConfig();

    /**
     * 是否锁屏
     */
    private boolean locked = false;

    private BaseConfig() { }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
