/*
 * Serializable value object for one user-to-user or group message. It holds sender and receiver
 * nicknames and uids, a group id and type, a message type, content, an action URL, a param string
 * and image dimensions. It has only getters and setters, with no validation. Unset strings stay
 * null and unset ints stay 0.
 */
package com.garritia.rml.bean.websocket;

import java.io.Serializable;

public class UserMessage implements Serializable {
    /**
     * Fields have package access, so code in this package can change them directly, bypassing the
     * setters.
     */
    String fromNickName;
    String toNickName;
    /**
     * Uids, group id, group type, from and type are ints that default to 0 when never set.
     */
    int toUid;
    String param;
    int groupType;
    int from;
    int fromUid;
    String content;
    int type;
    String actionUrl;
    int groupId;
    /**
     * Image width and height are stored as strings, so callers that need numbers must parse them
     * and handle null or non-numeric text themselves.
     */
    String imageWidth;
    String imageHeight;


    public String getActionUrl() {
        return actionUrl;
    }

    public String getContent() {
        return content;
    }

    public int getFrom() {
        return from;
    }

    public String getFromNickName() {
        return fromNickName;
    }

    public int getFromUid() {
        return fromUid;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getGroupType() {
        return groupType;
    }

    public String getImageHeight() {
        return imageHeight;
    }

    public String getImageWidth() {
        return imageWidth;
    }

    public String getParam() {
        return param;
    }

    public String getToNickName() {
        return toNickName;
    }

    public int getToUid() {
        return toUid;
    }

    public int getType() {
        return type;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setFromNickName(String fromNickName) {
        this.fromNickName = fromNickName;
    }

    public void setFromUid(int fromUid) {
        this.fromUid = fromUid;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public void setImageHeight(String imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImageWidth(String imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setToNickName(String toNickName) {
        this.toNickName = toNickName;
    }

    public void setToUid(int toUid) {
        this.toUid = toUid;
    }

    public void setType(int type) {
        this.type = type;
    }

}
