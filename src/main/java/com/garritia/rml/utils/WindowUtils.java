/*
 * Helpers for reading the status bar height and for turning full-screen mode on or off. Each
 * toggle can hide or show the action bar, add or clear the window FULLSCREEN flag, or do both;
 * clearFullScreen mirrors setFullScreen step for step.
 */
package com.garritia.rml.utils;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;

public class WindowUtils {

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's status_bar_height dimension; when the id is not found it stays 0
        // and the method returns 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 设置当前全屏
     */
    public static void setFullScreen(Context context, boolean fullScreenAction,
                                     boolean fullScreenWindow) {
        if (fullScreenAction) {
            // A null activity or a missing action bar skips this step.
            AppCompatActivity appCompatActivity = CommonUtil.getAppCompActivity(context);
            if (appCompatActivity != null) {
                android.support.v7.app.ActionBar ab = appCompatActivity.getSupportActionBar();
                if (ab != null) {
                    // Turning the animation off makes the action bar hide at once instead of
                    // sliding away.
                    ab.setShowHideAnimationEnabled(false);
                    ab.hide();
                }
            }
        }
        if (fullScreenWindow) {
            // A FragmentActivity context is used directly; any other context is resolved to an
            // activity through CommonUtil.
            if (context instanceof android.support.v4.app.FragmentActivity) {
                ((android.support.v4.app.FragmentActivity) context)
                        .getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                CommonUtil.getAppCompActivity(context)
                        .getWindow()
                        .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    /**
     * 清除全屏
     */
    public static void clearFullScreen(Context context, boolean fullScreenAction,
                                       boolean fullScreenWindow) {
        if (fullScreenAction) {
            // Same resolution as setFullScreen, but it shows the action bar again.
            AppCompatActivity appCompatActivity = CommonUtil.getAppCompActivity(context);
            if (appCompatActivity != null) {
                android.support.v7.app.ActionBar ab = appCompatActivity.getSupportActionBar();
                if (ab != null) {
                    ab.setShowHideAnimationEnabled(false);
                    ab.show();
                }
            }
        }
        if (fullScreenWindow) {
            // Clears only FULLSCREEN and leaves other window flags as they are.
            if (context instanceof android.support.v4.app.FragmentActivity) {
                ((android.support.v4.app.FragmentActivity) context).getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                CommonUtil.getAppCompActivity(context)
                        .getWindow()
                        .clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }
}
