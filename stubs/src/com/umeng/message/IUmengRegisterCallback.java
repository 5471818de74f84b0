// Stand-in for the Umeng push SDK written for this app: only what it calls (PushAgent offers the service's calls into the app).
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
