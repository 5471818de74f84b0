// Stand-in for the QQ open SDK (com.tencent.tauth / com.tencent.connect) written for this app: only what it calls; no QQ app, nothing is shared.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
