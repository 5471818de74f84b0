/*
 * No-op implementation of GSYVideoPlayer's VideoAllCallBack. Every callback body is empty, so the
 * class can be registered wherever a full callback is required without reacting to any player
 * event. A subclass can override only the callbacks it needs and inherit silence for the rest.
 * Each method receives the event tag and a varargs msg array, and both are ignored here.
 */
package com.garritia.rml.callback;

public class EmptyPlayerLogger implements com.shuyu.gsyvideoplayer.listener.VideoAllCallBack {
    /**
     * Preparation callbacks do nothing, so playback starts or fails without any handling from this
     * class.
     */
    @Override
    public void onStartPrepared(String tag, Object... msg) {

    }

    @Override
    public void onPrepared(String tag, Object... msg) {

    }

    @Override
    public void onClickStartIcon(String tag, Object... msg) {

    }

    @Override
    public void onClickStartError(String tag, Object... msg) {

    }

    @Override
    public void onClickStop(String tag, Object... msg) {

    }

    @Override
    public void onClickStopFullscreen(String tag, Object... msg) {

    }

    @Override
    public void onClickResume(String tag, Object... msg) {

    }

    @Override
    public void onClickResumeFullscreen(String tag, Object... msg) {

    }

    @Override
    public void onClickSeekbar(String tag, Object... msg) {

    }

    @Override
    public void onClickSeekbarFullscreen(String tag, Object... msg) {

    }

    @Override
    public void onAutoComplete(String tag, Object... msg) {

    }

    @Override
    public void onEnterFullscreen(String tag, Object... msg) {

    }

    @Override
    public void onQuitFullscreen(String tag, Object... msg) {

    }

    @Override
    public void onQuitSmallWidget(String tag, Object... msg) {

    }

    @Override
    public void onEnterSmallWidget(String tag, Object... msg) {

    }

    @Override
    public void onTouchScreenSeekVolume(String tag, Object... msg) {

    }

    @Override
    public void onTouchScreenSeekPosition(String tag, Object... msg) {

    }

    @Override
    public void onTouchScreenSeekLight(String tag, Object... msg) {

    }

    /**
     * Play errors are ignored as well; a listener that must react to failures has to override this
     * method.
     */
    @Override
    public void onPlayError(String tag, Object... msg) {

    }

    @Override
    public void onClickStartThumb(String tag, Object... msg) {

    }

    @Override
    public void onClickBlank(String tag, Object... msg) {

    }

    @Override
    public void onClickBlankFullscreen(String tag, Object... msg) {

    }
}
