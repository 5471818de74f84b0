// Stand-in for the Xiaomi MiPush SDK written for this app: only what it calls; registering does nothing and yields no token.
package com.xiaomi.mipush.sdk;

import java.util.List;

public class MiPushCommandMessage {
    /**
     * Never set here, so getters give null or 0.
     */
    private String command;
    private List<String> commandArguments;
    private long resultCode;

    public String getCommand() {
        return command;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }

    public long getResultCode() {
        return resultCode;
    }
}
