/*
 * Wraps either a VideoInfo or a VideoCommentInfo with an int item type, which a multi-type list
 * adapter reads through getItemType.
 */
package com.garritia.rml.bean.video;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class VideoTypeInfo implements MultiItemEntity, Serializable {
    /**
     * item type
     */
    public static final int TYPE_EMPTY = 2;

    /**
     * 详情目录
     */
    public static final int DETAIL_TABLE = 0;

    /**
     * 详情评论
     */
    public static final int DETAIL_COMMENT = 1;
    /**
     * Defaults to 0, which equals DETAIL_TABLE, until setType is called; setType does not check
     * the value against the three constants.
     */
    private int type;

    private VideoInfo videoInfo;

    private VideoCommentInfo videoCommentInfo;

    public void setType (int type) {
        this.type = type;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public VideoCommentInfo getVideoCommentInfo() {
        return videoCommentInfo;
    }

    public void setVideoCommentInfo(VideoCommentInfo videoCommentInfo) {
        this.videoCommentInfo = videoCommentInfo;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
