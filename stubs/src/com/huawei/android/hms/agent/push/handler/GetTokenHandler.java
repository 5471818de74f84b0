// Stand-in for the Huawei HMS push SDK and HMS Agent written for this app: only what it calls; registering does nothing and yields no token.
package com.huawei.android.hms.agent.push.handler;

public interface GetTokenHandler {
    void onResult(int rtnCode);
}
