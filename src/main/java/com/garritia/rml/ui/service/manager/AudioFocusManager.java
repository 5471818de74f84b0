/*
 * Audio focus listener for the play service. requestAudioFocus asks for lasting music focus.
 * onAudioFocusChange pauses on a loss and ducks to 30% volume when that is allowed. On regain it
 * restores full volume and resumes playback only if it paused that playback for a short loss.
 * pausedByFocusLossTransient carries this last case from one callback to the next.
 */
package com.garritia.rml.ui.service.manager;

import android.content.Context;
import android.media.AudioManager;

import com.garritia.rml.ui.service.PlayService;

/**
 * 音频焦点管理：失去焦点暂停，短暂失去后重新获得时继续播放，可降低音量时降低音量
 */
public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {

    private final PlayService playService;
    private final AudioManager audioManager;
    /**
     * True only from a transient-loss pause until the next gain or permanent loss. It stops a gain
     * from resuming playback that was paused for any other reason.
     */
    private boolean pausedByFocusLossTransient = false;

    public AudioFocusManager(PlayService playService) {
        this.playService = playService;
        audioManager = (AudioManager) playService.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 请求音频焦点
     *
     * @return 是否获得焦点
     */
    public boolean requestAudioFocus() {
        if (audioManager == null) {
            // Without an AudioManager the request reports success, so callers go ahead and play.
            return true;
        }
        return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * 放弃音频焦点
     */
    public void abandonAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // Full volume is restored on every gain, which undoes a duck even when nothing was
                // paused.
                setVolume(1.0f);
                if (pausedByFocusLossTransient && playService.isPaused()) {
                    playService.resumePlayback();
                }
                pausedByFocusLossTransient = false;
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // A permanent loss clears the flag, so a later gain does not resume playback.
                pausedByFocusLossTransient = false;
                if (playService.isPlaying()) {
                    playService.pausePlayback();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (playService.isPlaying()) {
                    playService.pausePlayback();
                    pausedByFocusLossTransient = true;
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (playService.isPlaying()) {
                    // Ducking lowers both channels to 0.3 without pausing, and the next gain sets
                    // them back to 1.0.
                    setVolume(0.3f);
                }
                break;
            default:
                break;
        }
    }

    private void setVolume(float volume) {
        if (playService.mediaPlayer != null) {
            playService.mediaPlayer.setVolume(volume, volume);
        }
    }
}
