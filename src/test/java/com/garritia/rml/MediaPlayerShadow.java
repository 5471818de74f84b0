/*
 * Gives Robolectric's MediaPlayer shadow stored playback parameters, so code that sets a speed and
 * reads it back sees the value it set.
 */
package com.garritia.rml;

import android.media.MediaPlayer;
import android.media.PlaybackParams;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Android's MediaPlayer keeps the playback parameters it is given (the speed); Robolectric's shadow has none. */
@Implements(MediaPlayer.class)
public class MediaPlayerShadow extends ShadowMediaPlayer {
    /**
     * Starts at speed 1, so a read before any set returns normal speed rather than null.
     */
    private PlaybackParams params = new PlaybackParams().setSpeed(1f);

    @Implementation
    protected PlaybackParams getPlaybackParams() {
        return params;
    }

    @Implementation
    protected void setPlaybackParams(PlaybackParams params) {
        this.params = params;
    }
}
