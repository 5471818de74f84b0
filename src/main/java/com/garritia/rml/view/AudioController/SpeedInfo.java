/*
 * Holds one playback speed value and whether it is currently selected, as a Serializable bean.
 */
package com.garritia.rml.view.AudioController;

import java.io.Serializable;

public class SpeedInfo implements Serializable {
    private float speed;
    private boolean selected;

    public SpeedInfo() {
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

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /**
     * Sets both fields at once; the no-argument constructor leaves speed at 0 and selected false.
     */
    public SpeedInfo(float speed, boolean selected) {
        this.speed = speed;
        this.selected = selected;
    }
}
