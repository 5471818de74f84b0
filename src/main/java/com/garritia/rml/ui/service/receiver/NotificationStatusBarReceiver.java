/*
 * Passes status-bar notification button presses to PlayService. The intent's EXTRA string names
 * the action, and only the three known action strings reach startWithAction, unchanged.
 */
package com.garritia.rml.ui.service.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.garritia.rml.ui.service.PlayService;
import com.garritia.rml.ui.service.musicutil.MusicPlayer;

/**
 * 状态栏通知按钮广播：播放/暂停、下一个、上一个
 */
public class NotificationStatusBarReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !MusicPlayer.ACTION_STATUS_BAR.equals(intent.getAction())) {
            return;
        }
        String extra = intent.getStringExtra(MusicPlayer.EXTRA);
        // Drops a missing or empty extra before the switch; a switch on a null String would throw.
        if (TextUtils.isEmpty(extra)) {
            return;
        }
        LogUtils.e("NotificationStatusBarReceiver---" + extra);
        // Any other extra value reaches default and is ignored.
        switch (extra) {
            case "TYPE_START_PAUSE":
            case "TYPE_NEXT":
            case "TYPE_PRE":
                PlayService.startWithAction(context, extra);
                break;
            default:
                break;
        }
    }
}
