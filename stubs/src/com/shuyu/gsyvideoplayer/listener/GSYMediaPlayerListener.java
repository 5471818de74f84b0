// Stand-in for GSYVideoPlayer: only what this app calls (the player view GSYVideoManager talks to).
package com.shuyu.gsyvideoplayer.listener;

public interface GSYMediaPlayerListener {

    void onCompletion();

    void onVideoPause();

    void onVideoResume();
}
