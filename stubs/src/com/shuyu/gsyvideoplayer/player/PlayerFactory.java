// Stand-in for GSYVideoPlayer: only what this app calls.
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {

    private static Class<? extends IPlayerManager> sPlayerManager;

    public static void setPlayManager(Class<? extends IPlayerManager> playManager) {
        // Stored only; builds no player.
        sPlayerManager = playManager;
    }
}
