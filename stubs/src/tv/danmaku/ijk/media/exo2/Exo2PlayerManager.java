// Stand-in for GSYVideoPlayer's exo2 kernel: only what this app calls (ExoPlayer is not built here).
package tv.danmaku.ijk.media.exo2;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;

/**
 * Empty here, unlike GSYVideoPlayer's, which drives ExoPlayer.
 */
public class Exo2PlayerManager implements IPlayerManager {
}
