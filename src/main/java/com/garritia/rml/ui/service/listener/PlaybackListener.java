package com.garritia.rml.ui.service.listener;

import com.garritia.rml.bean.video.VideoInfo;

/**
 * 播放服务回调
 */
public interface PlaybackListener {

    /**
     * 开始播放
     */
    void onPlayerStart();

    /**
     * 暂停播放
     */
    void onPlayerPause();

    /**
     * 播放进度（毫秒）
     */
    void onUpdateProgress(int progress);

    /**
     * 缓冲百分比
     */
    void onBufferingUpdate(int percent);

    /**
     * 切换到新的视频
     */
    void onChange(VideoInfo video, int position);

    /**
     * 当前视频播放完了
     */
    void onPlayCompleted(VideoInfo video);

    /**
     * 播放列表最后一个已播完
     */
    void onPlaylistEnd(VideoInfo video);

    /**
     * 定时关闭剩余时间（毫秒）
     */
    void onTimerTick(long millisUntilFinished);
}
