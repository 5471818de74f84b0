/*
 * Singleton that shows and updates one status bar notification for audio playback. init must run
 * first: it stores the service and the NotificationManager, and on Android O and up it creates a
 * silent, low-importance channel. Before init, and after release, notifyPlaying and notifyPaused
 * do nothing. Each notification opens VideoDetailActivity for the course and carries previous,
 * play/pause and next buttons. Each button sends an ACTION_STATUS_BAR broadcast to this app with a
 * type extra.
 */
package com.garritia.rml.ui.service.musicutil;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.garritia.rml.R;
import com.garritia.rml.bean.video.VideoInfo;
import com.garritia.rml.ui.activity.video.VideoDetailActivity;
import com.garritia.rml.ui.service.PlayService;

/**
 * 状态栏音频播放通知
 */
public class MusicPlayer {

    public static final String ACTION_STATUS_BAR = "YC_ACTION_STATUS_BAR";
    public static final String EXTRA = "extra";

    /**
     * One fixed id, so each notify replaces the previous notification and cancel removes it.
     */
    private static final int NOTIFICATION_ID = 0x111;
    private static final String CHANNEL_ID = "audio_play";

    private Service service;
    private NotificationManager notificationManager;

    public static MusicPlayer getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void init(Service service) {
        this.service = service;
        notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, service.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            // The channel's sound is turned off, so frequent play and pause updates make no noise.
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * 播放中
     */
    public void notifyPlaying(VideoInfo video, int courseId) {
        showNotification(video, courseId, true);
    }

    /**
     * 暂停
     */
    public void notifyPaused(VideoInfo video, int courseId) {
        showNotification(video, courseId, false);
    }

    /**
     * 停止音频播放并移除通知，避免与视频同时播放
     */
    public void stop() {
        // Only a PlayService is stopped. With any other service, the notification is just removed.
        if (service instanceof PlayService) {
            ((PlayService) service).stop();
        }
        cancel();
    }

    public void release() {
        cancel();
        // The fields are cleared so that notify calls return early until init runs again.
        service = null;
        notificationManager = null;
    }

    private void cancel() {
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }

    private void showNotification(VideoInfo video, int courseId, boolean isPlaying) {
        // Does nothing when init has not run, when release has run, or when there is no video.
        if (service == null || notificationManager == null || video == null) {
            return;
        }
        notificationManager.notify(NOTIFICATION_ID, buildNotification(video, courseId, isPlaying));
    }

    private Notification buildNotification(VideoInfo video, int courseId, boolean isPlaying) {
        Intent intent = new Intent(service, VideoDetailActivity.class);
        intent.putExtra("courseId", courseId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Every content intent uses request code 0. With FLAG_UPDATE_CURRENT, the newest courseId
        // replaces the extra in the existing PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(service, 0, intent, getFlags());

        // The notification is ongoing only while playing, so a paused notification can be swiped
        // away. Only-alert-once keeps later updates silent.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(video.getTitle())
                .setContentText(video.getNickname())
                .setContentIntent(contentIntent)
                .setOnlyAlertOnce(true)
                .setOngoing(isPlaying)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .addAction(R.mipmap.notify_btn_dark_prev_normal, "上一个", getReceiverIntent("TYPE_PRE", 1))
                .addAction(isPlaying ? R.mipmap.notify_btn_dark_pause_normal : R.mipmap.notify_btn_dark_play_normal,
                        isPlaying ? "暂停" : "播放", getReceiverIntent("TYPE_START_PAUSE", 2))
                .addAction(R.mipmap.notify_btn_dark_next_normal, "下一个", getReceiverIntent("TYPE_NEXT", 3));
        return builder.build();
    }

    private PendingIntent getReceiverIntent(String type, int requestCode) {
        Intent intent = new Intent(ACTION_STATUS_BAR);
        // setPackage limits the broadcast to this app's own receivers.
        intent.setPackage(service.getPackageName());
        intent.putExtra(EXTRA, type);
        // Request codes 1, 2 and 3 keep the three button intents apart. With a shared code the
        // buttons would share one PendingIntent, and FLAG_UPDATE_CURRENT would give every button
        // the last type.
        return PendingIntent.getBroadcast(service, requestCode, intent, getFlags());
    }

    private int getFlags() {
        // FLAG_IMMUTABLE is available from API 23, and older versions get only
        // FLAG_UPDATE_CURRENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.FLAG_UPDATE_CURRENT;
    }

    private MusicPlayer() { }

    private static class InstanceHolder {
        private static final MusicPlayer INSTANCE = new MusicPlayer();
    }
}
