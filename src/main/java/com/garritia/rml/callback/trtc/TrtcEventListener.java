/*
 * Room event callbacks covering errors with an extra Bundle, the room entry result, role
 * switching, user exit and per-user results. They also report per-user video and audio
 * availability and missed custom command messages, with each user named by a string id.
 */
package com.garritia.rml.callback.trtc;

import android.os.Bundle;

public interface TrtcEventListener {
    void onError(int errCode, String errMsg, Bundle extraInfo);

    void onEnterRoom(long result);

    void onSwitchRole(int errCode, String errMsg);

    void onUserVideoAvailable(String userId, boolean available);

    void onUserExit(String userId, int reason);

    void onUserResult(String userId, int errCode, String errMsg);

    void onUserAudioAvailable(String userId, boolean available);

    void onMissCustomCmdMsg(String userId, int cmdID, int errCode, int missed);
}
