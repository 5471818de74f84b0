package com.garritia.rml.ui.activity.video;

import com.garritia.rml.bean.video.VideoInfo;

/**
 * VideoPlayPresenter calls playVideo with the first loaded video, or showError when loading fails.
 */
public interface VideoPlayView {
    public void playVideo(VideoInfo videoInfo,int videoType,int quality,boolean playNow);

    public void showError(String message);

}
