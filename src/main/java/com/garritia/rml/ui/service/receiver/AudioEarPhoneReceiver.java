/*
 * Reacts to the audio-becoming-noisy broadcast. If PlayServiceManager's PlayService is playing, it
 * is paused. If no PlayService is held there, the service is started with the start/pause toggle
 * action.
 */
package com.garritia.rml.ui.service.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.blankj.utilcode.util.LogUtils;
import com.garritia.rml.ui.service.PlayService;
import com.garritia.rml.ui.service.manager.PlayServiceManager;

/**
 * 耳机拔出时暂停播放
 */
public class AudioEarPhoneReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null intents and every other action are ignored.
        if (intent == null || !AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            return;
        }
        LogUtils.e("AudioEarPhoneReceiver---耳机拔出");
        PlayService playService = PlayServiceManager.getInstance().getPlayService();
        // A service that exists but is already paused is left as it is.
        if (playService != null && playService.isPlaying()) {
            playService.pausePlayback();
        } else if (playService == null) {
            // 只在播放时注册，切换即为暂停
            PlayService.startWithAction(context, "TYPE_START_PAUSE");
        }
    }
}
