// Stand-in for Sophix (com.taobao.sophix) written for this app: only what it calls; no patches, but the entry application is started.
package com.taobao.sophix.listener;

public interface PatchLoadStatusListener {
    void onLoad(int mode, int code, String info, int handlePatchVersion);
}
