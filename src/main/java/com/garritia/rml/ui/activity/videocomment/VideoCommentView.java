/*
 * Presenter callbacks to load a comment page and delete one comment by id.
 */
package com.garritia.rml.ui.activity.videocomment;

public interface VideoCommentView {

    void loadComments(int videoId, int page, long pageTime);
    void deleteComment(int id);
}
