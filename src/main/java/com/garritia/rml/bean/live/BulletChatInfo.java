/*
 * Serializable live-room bullet chat message whose text is fixed at construction.
 */
package com.garritia.rml.bean.live;

import java.io.Serializable;

/**
 * 直播间弹幕
 */
public class BulletChatInfo implements Serializable {
    private String content;

    public BulletChatInfo(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
