/*
 * Adds a cover image over the GSY player and keeps it in step with the player's state.
 * setStateAndUi hides the cover while playing or paused and shows it in every other state.
 * loadCover makes it visible and loads the picture. setUpVideo chooses the play address, and
 * togglePlay records whether the user paused before switching state.
 */
package com.garritia.rml.view.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.bean.video.VideoInfo;
import com.garritia.rml.utils.ImageLoader;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 短视频栏目里的全屏竖向播放器：先显示封面，播放 / 暂停后隐藏封面，点击切换播放状态。
 */
public class ColumnVideoPlayer extends StandardGSYVideoPlayer {

    private ImageView coverImage;

    public ColumnVideoPlayer(Context context) {
        super(context);
        initCover(context);
    }

    public ColumnVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCover(context);
    }

    private void initCover(Context context) {
        coverImage = new ImageView(context);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Added after the superclass has built its own children, so it draws above them.
        addView(coverImage, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 显示封面图
     */
    public void loadCover(String url) {
        coverImage.setVisibility(VISIBLE);
        ImageLoader.loadImage(coverImage, url);
    }

    /**
     * 预加载：只设置播放地址，不开始播放
     */
    public void prepareVideo(VideoInfo videoInfo, String title) {
        setUpVideo(videoInfo, true, title);
    }

    public void setUpVideo(VideoInfo videoInfo, boolean cacheWithPlay, String title) {
        setUp(getPlayUrl(videoInfo), cacheWithPlay, title);
    }

    /**
     * 播放中则暂停，暂停中则继续，其他状态开始播放
     */
    public void togglePlay() {
        int state = getCurrentState();
        // A pause by the user stays until the user plays again (the column resumes only unpaused videos).
        AppPreferences.getInstance().setPause(state == CURRENT_STATE_PLAYING);
        if (state == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (state == CURRENT_STATE_PAUSE) {
            onVideoResume();
        } else {
            // Any other state, such as not yet started, goes through the full start logic.
            startPlayLogic();
        }
    }

    private String getPlayUrl(VideoInfo videoInfo) {
        if (videoInfo == null) {
            // No video gives an empty address rather than null.
            return "";
        }
        // The url640 address is used whenever it is not empty, otherwise the plain url.
        return TextUtils.isEmpty(videoInfo.getUrl640()) ? videoInfo.getUrl() : videoInfo.getUrl640();
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        // The field is assigned only after super(...) returns, so a call made while the superclass
        // constructor runs finds it null.
        if (coverImage != null) {
            coverImage.setVisibility(state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PAUSE ? GONE : VISIBLE);
        }
    }
}
