/*
 * Lets CommentPresenter report a loaded head video, or an error message, back to its host.
 */
package com.garritia.rml.ui.fragment.column;

import com.garritia.rml.bean.video.VideoInfo;

public interface ColumnCallback {
    void showError(String error);

    void onHeadVideo(VideoInfo headVideo);
}
