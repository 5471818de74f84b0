/*
 * Plays a host's stream as live FLV through a TXLivePlayer that is bound to a video view and a
 * listener when the object is constructed. Call initPlayUrl before startPlay, because startPlay
 * does nothing until the URL exists. stopPlay can be called repeatedly, and destroy leaves the
 * object unusable.
 */
package com.garritia.rml.utils.live.cdn;

import com.drarotor.library.model.ApiUrls;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * CDN 拉流播放（FLV），观众不上麦时使用
 */
public class CdnPlayManager {

    /**
     * 旁路直播播放地址：播放域名/live/房间号_主播ID_main.flv
     */
    private static final String PLAY_URL_FORMAT = "http://%s/live/%d_%s_main.flv";

    private TXLivePlayer livePlayer;
    private String playUrl;

    public CdnPlayManager(TXCloudVideoView videoView, ITXLivePlayListener listener) {
        livePlayer = new TXLivePlayer(videoView.getContext());
        livePlayer.setPlayerView(videoView);
        livePlayer.setPlayListener(listener);
    }

    /**
     * 生成主播的 FLV 播放地址
     */
    public void initPlayUrl(int roomId, String authorId) {
        // Locale.ROOT keeps %d as ASCII digits on every device locale. For example, room 123 and
        // author abc give the file name 123_abc_main.flv under the play domain.
        playUrl = String.format(java.util.Locale.ROOT, PLAY_URL_FORMAT, ApiUrls.getPlayDomain(), roomId, authorId);
    }

    public void startPlay() {
        // Returns silently if destroy already ran or initPlayUrl was never called.
        if (livePlayer == null || playUrl == null) {
            return;
        }
        livePlayer.startPlay(playUrl, TXLivePlayer.PLAY_TYPE_LIVE_FLV);
    }

    public void stopPlay() {
        if (livePlayer != null) {
            livePlayer.stopPlay(true);
        }
    }

    /**
     * Stops playback first, then detaches the listener and view so the player holds no references
     * to them; afterwards startPlay and stopPlay are no-ops.
     */
    public void destroy() {
        stopPlay();
        if (livePlayer != null) {
            livePlayer.setPlayListener(null);
            livePlayer.setPlayerView(null);
            livePlayer = null;
        }
    }
}
