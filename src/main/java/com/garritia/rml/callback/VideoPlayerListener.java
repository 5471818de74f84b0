/*
 * Player lifecycle callbacks: ready, which receives the VideoInfo, then start, pause, resume,
 * error and release.
 */
package com.garritia.rml.callback;

import com.garritia.rml.bean.video.VideoInfo;

public interface VideoPlayerListener {
    void onVideoReady(VideoInfo detail);

    void onStart();

    void onPause();

    void onResume();

    void onError();

    void onRelease();
}
