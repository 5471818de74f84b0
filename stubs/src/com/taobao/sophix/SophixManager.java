// Stand-in for Sophix (com.taobao.sophix) written for this app: only what it calls; no patches, but the entry application is started.
package com.taobao.sophix;

import android.app.Application;

import com.taobao.sophix.listener.PatchLoadStatusListener;

public class SophixManager {
    private static final SophixManager INSTANCE = new SophixManager();
    /** PatchStatus.CODE_REQ_NOUPDATE and its text. */
    private static final int CODE_REQ_NOUPDATE = 6;
    private static final String INFO_REQ_NOUPDATE = "there is not update.";

    private PatchLoadStatusListener listener;

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    public SophixManager setContext(Application application) {
        return this;
    }

    public SophixManager setAppVersion(String appVersion) {
        return this;
    }

    public SophixManager setSecretMetaData(String idSecret, String appSecret, String rsaSecret) {
        return this;
    }

    public SophixManager setEnableDebug(boolean enableDebug) {
        return this;
    }

    public SophixManager setEnableFullLog() {
        return this;
    }

    public SophixManager setPatchLoadStatusStub(PatchLoadStatusListener listener) {
        this.listener = listener;
        return this;
    }

    /** There is no local patch to load. */
    public void initialize() {
    }

    /** There is never a new patch. */
    public void queryAndLoadNewPatch() {
        if (listener != null) {
            listener.onLoad(0, CODE_REQ_NOUPDATE, INFO_REQ_NOUPDATE, 0);
        }
    }
}
