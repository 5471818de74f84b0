/*
 * One row of the right-hand list: a fixed title and number, plus a selected flag that
 * VideoRightAdapter flips in place. Being Serializable, it can be put into an Intent or Bundle.
 */
package com.garritia.rml.view.videorightview;

import java.io.Serializable;

/**
 * 全屏播放右侧列表的一项：倍速（speed 为倍数）或清晰度（speed 为清晰度 0/1/2）
 */
public class VideoRightInfo implements Serializable {
    private String title;
    private float speed;
    private boolean selected;

    public VideoRightInfo(String title, float speed, boolean selected) {
        this.title = title;
        this.speed = speed;
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public float getSpeed() {
        return speed;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
