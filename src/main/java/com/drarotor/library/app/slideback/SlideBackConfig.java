/*
 * Read-only swipe-back settings filled in by the nested Builder. The Builder's fields start at
 * defaults, chained setters overwrite them, and build() copies them into a new config.
 */
package com.drarotor.library.app.slideback;

public class SlideBackConfig {

    /**
     * 侧滑返回的触发阈值，范围：0~1
     */
    private float slideThreshold;

    //最大侧滑速度
    private float maxVelocity;

    //遮罩的中最大透明度,0~1
    private float scrimAlpha;

    /**
     * 是否必须在边缘侧滑
     */
    private boolean edgeOnly;

    /**
     * 是否显示滑动边缘的背景
     */
    private boolean shadowEnabled;

    /**
     * 在滑动过程中是否finish掉这个界面显示下一个界面
     */
    private boolean finishOnSlide;

    public float getSlideThreshold() {
        return slideThreshold;
    }

    public float getScrimAlpha() {
        return scrimAlpha;
    }

    public float getMaxVelocity() {
        return maxVelocity;
    }

    public boolean isEdgeOnly() {
        return edgeOnly;
    }

    public boolean isShadowEnabled() {
        return shadowEnabled;
    }

    public boolean isFinishOnSlide() {
        return finishOnSlide;
    }

    /**
     * Copies every builder field without range checks, so a threshold or alpha outside 0 to 1
     * passes through unchanged.
     */
    public SlideBackConfig(Builder builder) {
        edgeOnly = builder.edgeOnly;
        shadowEnabled = builder.shadowEnabled;
        slideThreshold = builder.slideThreshold;
        scrimAlpha = builder.scrimAlpha;
        maxVelocity = builder.maxVelocity;
        finishOnSlide = builder.finishOnSlide;
    }

    public static class Builder {

        public Builder() {
        }

        /**
         * Defaults when no setter is called: swipe from anywhere, no shadow, threshold 0.4, scrim
         * alpha 0.1, max velocity 2000, and no finish during the slide.
         */
        private boolean edgeOnly = false;
        private boolean shadowEnabled = false;//默认不显示背景
        private float slideThreshold = 0.4f;
        private float scrimAlpha = 0.1f;
        /**
         * The Builder has no setter for maxVelocity, so every config built here carries 2000.
         */
        private float maxVelocity = 2000f;
        private boolean finishOnSlide = false;

        /**
         * Each call makes a new config from the builder's current values, so one builder can
         * produce several configs.
         */
        public SlideBackConfig build() {
            return new SlideBackConfig(this);
        }

        public Builder setEdgeOnly(boolean edgeOnly) {
            this.edgeOnly = edgeOnly;
            return this;
        }

        public Builder setSlideThreshold(float slideThreshold) {
            this.slideThreshold = slideThreshold;
            return this;
        }

        public Builder setShadowEnabled(boolean shadowEnabled) {
            this.shadowEnabled = shadowEnabled;
            return this;
        }

        public Builder setFinishOnSlide(boolean finishOnSlide) {
            this.finishOnSlide = finishOnSlide;
            return this;
        }

        public Builder setScrimAlpha(float scrimAlpha) {
            this.scrimAlpha = scrimAlpha;
            return this;
        }
    }
}
