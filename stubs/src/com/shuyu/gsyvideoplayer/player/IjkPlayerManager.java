// Stand-in for GSYVideoPlayer: only what this app calls (the ijk kernel is native code; not built here).
package com.shuyu.gsyvideoplayer.player;

public class IjkPlayerManager implements IPlayerManager {
}
