/*
 * Push notification content: title, message text and action URL. Getters and setters let it be
 * built field by field, and every field starts out null.
 */
package com.garritia.rml.bean.notify;

/**
 * 推送消息内容
 */
public class NotificationPMsg {
    private String title;
    private String msg;
    private String actionUrl;

    public String getActionUrl() {
        return actionUrl;
    }

    public String getMsg() {
        return msg;
    }

    public String getTitle() {
        return title;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
