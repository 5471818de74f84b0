// Stand-in for the Xiaomi MiPush SDK written for this app: only what it calls; registering does nothing and yields no token.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    /**
     * Never set here, so every getter returns null.
     */
    private String title;
    private String content;
    private String topic;
    private String alias;
    private String userAccount;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    public String getUserAccount() {
        return userAccount;
    }
}
