/*
 * Media session wrapper for the play service. On API 21 and up the constructor creates an active
 * session that handles media buttons and transport controls. Below API 21 no session exists, and
 * every method returns early. setVideo publishes the video's metadata, updateState publishes the
 * playing or paused state with the current position, and the callback turns lock screen and
 * headset commands into play service calls. After release, the other methods do nothing.
 */
package com.garritia.rml.ui.service.manager;

import android.os.Build;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.garritia.rml.bean.video.VideoInfo;
import com.garritia.rml.ui.service.PlayService;

/**
 * 记录当前播放的视频和播放状态（媒体会话），供锁屏和耳机线控使用
 */
public class WatchRecorder {

    private static final String TAG = "WatchRecorder";
    /**
     * Actions offered to controllers. Any command outside this mask is not advertised.
     */
    private static final long ACTIONS = PlaybackStateCompat.ACTION_PLAY
            | PlaybackStateCompat.ACTION_PAUSE
            | PlaybackStateCompat.ACTION_PLAY_PAUSE
            | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
            | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
            | PlaybackStateCompat.ACTION_STOP
            | PlaybackStateCompat.ACTION_SEEK_TO;

    private final PlayService playService;
    private MediaSessionCompat mediaSession;

    public WatchRecorder(PlayService playService) {
        this.playService = playService;
        // 5.0 以下需要在清单里注册媒体按键接收器才能创建会话
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        mediaSession = new MediaSessionCompat(playService, TAG);
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        // callback is a field initializer, so it is already assigned by the time the constructor
        // body reaches this line.
        mediaSession.setCallback(callback);
        mediaSession.setActive(true);
    }

    /**
     * 设置当前播放的视频
     */
    public void setVideo(VideoInfo video) {
        if (mediaSession == null) {
            return;
        }
        if (video == null) {
            // A null video clears the metadata instead of leaving the last video shown.
            mediaSession.setMetadata(null);
            return;
        }
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, String.valueOf(video.getId()))
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, video.getTitle())
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, video.getNickname())
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, video.getCover())
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, video.getVideoTotalDuration());
        mediaSession.setMetadata(builder.build());
    }

    /**
     * 刷新播放状态和进度
     */
    public void updateState() {
        if (mediaSession == null) {
            return;
        }
        // Preparing counts as playing, so controllers show the playing state while a video loads.
        int state = playService.isPlaying() || playService.isPreparing()
                ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
        // The position is read at this moment with speed 1.0, which controllers can use to advance
        // the shown position until the next update.
        mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(ACTIONS)
                .setState(state, playService.getCurrentPosition(), 1.0f)
                .build());
    }

    public void release() {
        if (mediaSession != null) {
            // The callback is removed and the session deactivated before release. The field is
            // then nulled so that later calls return early.
            mediaSession.setCallback(null);
            mediaSession.setActive(false);
            mediaSession.release();
            mediaSession = null;
        }
    }

    private MediaSessionCompat.Callback callback = new MediaSessionCompat.Callback() {
        @Override
        public void onPlay() {
            // Play goes to togglePlayPause, while pause acts only when the service reports that it
            // is playing.
            playService.togglePlayPause();
        }

        @Override
        public void onPause() {
            if (playService.isPlaying()) {
                playService.pausePlayback();
            }
        }

        @Override
        public void onSkipToNext() {
            playService.playNext();
        }

        @Override
        public void onSkipToPrevious() {
            playService.playPrevious();
        }

        @Override
        public void onStop() {
            playService.stop();
        }

        @Override
        public void onSeekTo(long pos) {
            // The long position is narrowed to int for seekTo, so it must stay below 2,147,483,647
            // ms.
            playService.seekTo((int) pos);
        }
    };
}
