/*
 * Receives each result message, with what as the request code and obj as the payload.
 */
package com.drarotor.library.network.presenter;

import android.os.Message;

public interface LogicCallback {
    void handleMessage2(Message message);
}
