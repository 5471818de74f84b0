// Stand-in for GSYVideoPlayer: only what this app calls (the player view GSYVideoManager talks to).
package com.shuyu.gsyvideoplayer.listener;

public interface GSYMediaPlayerListener {

    void onPrepared();

    void onAutoCompletion();

    void onCompletion();

    void onError(int what, int extra);

    void onBufferingUpdate(int percent);

    void onVideoPause();

    void onVideoResume();
}
