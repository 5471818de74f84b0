// Stand-in for Tencent LiteAV SDK: only what this app calls. Plain: there is no stream player; nothing is fetched,
// decoded or drawn. It keeps what the app sets (view, listener, the url it plays) and calls the listener back on the
// main thread as the SDK does: a live FLV url ("http://<play domain>/.../<roomId>_<userId>_main.flv", the TRTC room's
// bypass stream on the live CDN, whose host is the system property rml.play.domain) plays while that user publishes in
// that room of the TRTC cloud (PLAY_EVT_CONNECT_SUCC, then PLAY_EVT_PLAY_BEGIN);
// otherwise the player gives up with PLAY_ERR_NET_DISCONNECT. startPlay answers -1 for a url that is no FLV live url.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TXLivePlayer {

    public static final int PLAY_TYPE_LIVE_FLV = 1;

    private static final Pattern BYPASS_STREAM = Pattern.compile("^https?://([^/?#]+)/(?:[^?#]*/)?(\\d+)_([^/_?#]+)_main\\.flv$");

    private final Handler main = new Handler(Looper.getMainLooper());

    private TXCloudVideoView view;

    private ITXLivePlayListener listener;

    private String playing;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.view = view;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public int startPlay(String playUrl, int playType) {
        final Matcher stream = playUrl == null ? null : BYPASS_STREAM.matcher(playUrl);
        if (stream == null || !stream.matches() || playType != PLAY_TYPE_LIVE_FLV) {
            return -1;
        }
        stopPlay(false);
        playing = playUrl;
        final String url = playUrl;
        if (stream.group(1).equals(System.getProperty("rml.play.domain"))
                && TRTCCloud.isPublishing(Integer.parseInt(stream.group(2)), stream.group(3))) {
            event(url, 2001, "已连接服务器");
            event(url, TXLiveConstants.PLAY_EVT_PLAY_BEGIN, "视频播放开始");
        } else {
            event(url, TXLiveConstants.PLAY_ERR_NET_DISCONNECT, "经多次自动重连失败，放弃连接");
        }
        return 0;
    }

    public int stopPlay(boolean isNeedClearLastImg) {
        playing = null;
        main.removeCallbacksAndMessages(null);
        return 0;
    }

    /** The SDK calls its listener on the main thread, after the call that caused it has returned, while that url plays. */
    private void event(final String url, final int code, final String message) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (url.equals(playing) && listener != null) {
                    if (code < 0) {
                        playing = null;
                    }
                    Bundle param = new Bundle();
                    param.putString("EVT_MSG", message);
                    listener.onPlayEvent(code, param);
                }
            }
        });
    }
}
