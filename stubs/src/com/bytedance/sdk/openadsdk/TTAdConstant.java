// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk) written for this app: only what it calls; every ad load answers "no ad".
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int INTERACTION_TYPE_DOWNLOAD = 4;
}
