package com.garritia.rml.callback.trtc;

import android.os.Bundle;

import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;

/**
 * onEnterRoom alone takes a long result, while the other codes are int. Byte arrays arrive
 * undecoded for the implementer.
 */
public interface TrtcEventListener {
    void onWarning(int warnCode, String warningMsg, Bundle extParam);

    void onEnterRoom(long result);

    void onExitRoom(int result);

    void onSwitchRole(int errCode, String errMsg);

    void onUserVideoAvailable(String userId, boolean available);

    void onUserSubStreamAvailable(String userId, boolean available);

    void onUserExit(String userId, int reason);

    void onUserResult(String userId, int errCode, String errMsg);

    void onUserAudioAvailable(String userId, boolean available);

    void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume);

    void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList);

    void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message);

    void onMissCustomCmdMsg(String userId, int cmdID, int errCode, int missed);

    void onRecvSEIMsg(String userId, byte[] message);

    void onStatusChanged(int newStatus, int oldStatus);
}
