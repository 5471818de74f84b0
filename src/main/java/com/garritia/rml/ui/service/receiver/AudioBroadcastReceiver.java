/*
 * Forwards screen-on, screen-off and one custom lock broadcast to PlayService by starting it with
 * the same action string, and logs each one; any other action is ignored.
 */
package com.garritia.rml.ui.service.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.LogUtils;
import com.garritia.rml.ui.service.PlayService;

/**
 * 音频广播监听
 */
public class AudioBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        //获得Action
        String action = intent.getAction();
        // A null or empty action returns here, before the switch, which would throw on a null
        // string.
        if (action == null || action.length() <= 0) {
            return;
        }
        switch (action) {
            case Intent.ACTION_SCREEN_ON://屏幕打开
                PlayService.startWithAction(context, Intent.ACTION_SCREEN_ON);
                LogUtils.e("AudioBroadcastReceiver---当屏幕亮了");
                break;
            //屏幕变暗，锁屏
            case Intent.ACTION_SCREEN_OFF:
                PlayService.startWithAction(context, Intent.ACTION_SCREEN_OFF);
                LogUtils.e("AudioBroadcastReceiver---当屏幕灭了");
                break;

            //锁屏状态下的监听
            case "cn.ycbjie.lock":
                // The custom action string is passed through unchanged, so PlayService has to
                // match this exact literal.
                PlayService.startWithAction(context, "cn.ycbjie.lock");
                LogUtils.e("AudioBroadcastReceiver---LOCK_SCREEN");
                break;


            default:
                break;
        }
    }
}
