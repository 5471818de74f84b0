// Stand-in for GSYVideoPlayer: only what this app calls. Plain: there is no decoder or renderer. It keeps the
// player view that last asked to prepare, as the real manager does, opens the source as a player would (an http
// url answers with its length in X-Content-Duration), then reports prepared or error, counts the position while
// that view plays (at its speed, from where it seeks) with buffering updates, and reports completion at the end (a
// looping video starts over); it draws no frames.
package com.shuyu.gsyvideoplayer;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.net.HttpURLConnection;
import java.net.URL;

public class GSYVideoManager implements GSYVideoViewBridge {

    private static final int TICK_MS = 250;

    private static GSYVideoManager videoManager;

    private GSYMediaPlayerListener listener;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private int source;

    private long position;

    private long duration;

    private float speed = 1;

    private GSYVideoManager() {
    }

    public static synchronized GSYVideoManager instance() {
        if (videoManager == null) {
            videoManager = new GSYVideoManager();
        }
        return videoManager;
    }

    public static void onPause() {
        if (instance().listener() != null) {
            instance().listener().onVideoPause();
        }
    }

    public static void onResume() {
        if (instance().listener() != null) {
            instance().listener().onVideoResume();
        }
    }

    public static void releaseAllVideos() {
        if (instance().listener() != null) {
            instance().listener().onCompletion();
        }
        instance().releaseMediaPlayer();
    }

    @Override
    public GSYMediaPlayerListener listener() {
        return listener;
    }

    @Override
    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isCacheFile() {
        return false;
    }

    /** Opens the source off the main thread; the listener hears prepared or error on the main thread. */
    @Override
    public void prepare(final String url, final boolean loop) {
        // Unlike the real manager, which hands the url to a player kernel, a failed connection
        // here reports error -1004, and any other answer without a usable X-Content-Duration
        // reports the negated status, so a 404 gives -404 and a 200 without the header gives -200.
        final int opened = ++source;
        position = 0;
        duration = 0;
        new Thread("gsy-prepare") {
            @Override
            public void run() {
                long length = -1;
                int what = -1004;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    int code = connection.getResponseCode();
                    String header = connection.getHeaderField("X-Content-Duration");
                    connection.disconnect();
                    if (code / 100 == 2 && !TextUtils.isEmpty(header)) {
                        length = (long) (Double.parseDouble(header) * 1000);
                    } else {
                        what = -code;
                    }
                } catch (Exception e) {
                    what = -1004;
                }
                final long found = length;
                final int error = what;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (opened != source || listener == null) {
                            return;
                        }
                        if (found < 0) {
                            listener.onError(error, 0);
                            return;
                        }
                        duration = found;
                        listener.onPrepared();
                        handler.postDelayed(tick(opened, loop), TICK_MS);
                    }
                });
            }
        }.start();
    }

    private Runnable tick(final int opened, final boolean loop) {
        return new Runnable() {
            @Override
            public void run() {
                if (opened != source || !(listener instanceof GSYVideoView)) {
                    return;
                }
                if (((GSYVideoView) listener).getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING) {
                    position = Math.min(duration, position + (long) (TICK_MS * speed));
                    if (position >= duration) {
                        position = 0;
                        if (!loop) {
                            listener.onAutoCompletion();
                            return;
                        }
                    }
                    // Buffering is always reported as 100 percent on every tick; a real player
                    // reports how much it has actually loaded.
                    listener.onBufferingUpdate(100);
                }
                handler.postDelayed(this, TICK_MS);
            }
        };
    }

    @Override
    public void seekTo(long to) {
        position = Math.max(0, Math.min(duration, to));
    }

    @Override
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public long getCurrentPosition() {
        return position;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void releaseMediaPlayer() {
        listener = null;
        source++;
        position = 0;
        duration = 0;
    }
}
