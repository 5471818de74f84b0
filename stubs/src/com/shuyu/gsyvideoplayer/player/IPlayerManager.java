// Stand-in for GSYVideoPlayer: only what this app calls (a player kernel; none is built here).
package com.shuyu.gsyvideoplayer.player;

public interface IPlayerManager {
}
