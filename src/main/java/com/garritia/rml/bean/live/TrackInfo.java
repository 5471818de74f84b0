/*
 * Serializable doodle gift trajectory: a list of points plus the screen aspect ratio they were
 * drawn on. Setters let the whole object be filled field by field.
 */
package com.garritia.rml.bean.live;

import java.io.Serializable;
import java.util.List;

/**
 * 涂鸦礼物轨迹（giftTrajectory 的 JSON）
 */
public class TrackInfo implements Serializable {
    /**
     * Each point's x and y are fractions of screen width and height, so the drawing scales to any
     * screen. The ratio lets a receiver keep the original shape.
     */
    private List<Coordinate> coordinate;//坐标，屏幕宽高的百分比
    private double ratio;//屏幕宽高比

    public List<Coordinate> getCoordinate() {
        return coordinate;
    }

    public double getRatio() {
        return ratio;
    }

    public void setCoordinate(List<Coordinate> coordinate) {
        this.coordinate = coordinate;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public static class Coordinate implements Serializable {
        private float x;
        private float y;

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public void setX(float x) {
            this.x = x;
        }

        public void setY(float y) {
            this.y = y;
        }
    }
}
