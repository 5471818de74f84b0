/*
 * Callback set for one video's detail view. It covers collect toggles; gift, comment and play
 * counts; playback progress; follow and title changes; and likes, barrage display and shares. Only
 * the like, barrage and share callbacks receive the VideoInfo involved.
 */
package com.garritia.rml.callback;

import android.widget.TextSwitcher;

import com.garritia.rml.bean.video.VideoInfo;

public interface VideoDetailListener {
    void onCollectToggled();
    void onGiftCountChanged(int giftNum);
    void onCommentCountChanged(int commentNum);
    void onProgressUpdated(int current, int length);
    void onVideoLiked(VideoInfo detail);
    void onFollowChanged(int type);
    void onTitleChanged(String title);
    void onBarrageShown(TextSwitcher ts, VideoInfo detail);
    void onVideoShared(VideoInfo detail);
    void onPlayCountChanged(int count);
}
