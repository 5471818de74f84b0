/*
 * Base activity that, after normal creation, wraps its window in a swipe-back layout. The layout
 * is set to slide from anywhere on screen, with no edge shadow, and to finish the activity when
 * the slide completes.
 */
package com.drarotor.library.app.slideback;

import android.os.Bundle;

import com.drarotor.library.AppDroid;
import com.drarotor.library.ui.ExitAcitivty;
import com.drarotor.library.utils.slideback.widget.SlideBackLayout;

public class SlideBackActivity extends ExitAcitivty {

    public SlideBackLayout slideBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityTracker tracker = AppDroid.getActivityHelper();

        SlideBackConfig.Builder builder = new SlideBackConfig.Builder();
        builder.setFinishOnSlide(true);
        builder.setEdgeOnly(false);//true：只有拉动屏幕边缘才可以滑动返回,false：可以从屏幕的任意位置滑动返回
        builder.setShadowEnabled(false);
        // Overrides the builder defaults of 0.4 threshold and 0.1 scrim alpha.
        builder.setSlideThreshold(0.1f);
        builder.setScrimAlpha(0.5f);

        slideBackLayout = SlideBackHelper.attachSlideBack(this, tracker, builder.build(), null);
    }
}
