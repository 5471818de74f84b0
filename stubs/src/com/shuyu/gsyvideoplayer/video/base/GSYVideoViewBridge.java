// Stand-in for GSYVideoPlayer: only what this app calls (no media player behind it).
package com.shuyu.gsyvideoplayer.video.base;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

public interface GSYVideoViewBridge {

    GSYMediaPlayerListener listener();

    void setListener(GSYMediaPlayerListener listener);

    boolean isCacheFile();

    void prepare(String url, boolean loop);

    void seekTo(long position);

    void setSpeed(float speed);

    long getCurrentPosition();

    long getDuration();

    void releaseMediaPlayer();
}
