/*
 * Serializable message with its text and creation time. created is in seconds, so it must be
 * multiplied by 1000 for millisecond APIs.
 */
package com.garritia.rml.bean.message;

import java.io.Serializable;

/**
 * 消息
 */
public class MessageInfo implements Serializable {
    private long created;//秒
    private String content;

    public String getContent() {
        return content;
    }

    public long getCreated() {
        return created;
    }
}
