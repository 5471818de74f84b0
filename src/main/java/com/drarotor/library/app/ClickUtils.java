/*
 * Debounces user actions with static timestamps shared by all callers. Each check returns true
 * (blocked) when the last accepted call of the same kind was too recent, and only an accepted call
 * moves its timestamp.
 */
package com.drarotor.library.app;

import android.content.Context;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.drarotor.library.R;

public class ClickUtils {
    private static long lastClickTime;
    private static long lastTimedClickTime;
    private static long lastLongClickTime;
    private static long lastNetworkCheckTime;

    /**
     * With the 100 ms window, taps at 0, 80 and 150 ms give false, true, false, because 150 is
     * measured from the accepted tap at 0.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 100) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Uses its own timestamp, so it neither affects nor is affected by isFastClick.
     */
    public static boolean isFastClickWithin(int millis) {
        long time = System.currentTimeMillis();
        if (time - lastTimedClickTime < millis) {
            return true;
        }
        lastTimedClickTime = time;
        return false;
    }

    public static boolean isFastLongClick() {
        long time = System.currentTimeMillis();
        if (time - lastLongClickTime < 1500) {
            return true;
        }
        lastLongClickTime = time;
        return false;
    }

    public static boolean isNetworkRequestBlocked(Context context) {
        long time = System.currentTimeMillis();
        if (time - lastNetworkCheckTime < 1000) {
            return true;
        }
        // The timestamp is updated before the connectivity check, so an offline attempt still
        // blocks retries for the next second.
        lastNetworkCheckTime = time;

        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(context.getResources().getString(R.string.no_internet_connection_tip));
            return true;
        }
        return false;
    }
}
