/*
 * Serializable video comment holding ids, the author's avatar and nickname, the text, the creation
 * time and a VIP flag.
 */
package com.garritia.rml.bean.video;

import java.io.Serializable;

/**
 * 视频评论
 */
public class VideoCommentInfo implements Serializable {
    private int id;
    private int authorId;
    private String headimgurl;
    private String nickname;
    private String content;
    private long created;
    private int isVip;

    public int getAuthorId() {
        return authorId;
    }

    public String getContent() {
        return content;
    }

    public long getCreated() {
        return created;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * isVip is stored as an int. Only 1 counts as VIP, so 0, 2 or any other value returns false.
     */
    public boolean isVip() {
        return isVip == 1;
    }
}
