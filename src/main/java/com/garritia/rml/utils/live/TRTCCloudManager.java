/*
 * Drives one TRTCCloud instance for a live room, using the params and app scene given at
 * construction. SDK callbacks arrive only after initTRTCManager installs the private
 * cloudListener. cloudListener sends room entry, remote video availability, user exit and errors
 * to the TrtcEventListener, and the other UI events to IView, each only when that listener is set.
 * destroy detaches the listener and drops every callback, but it does not exit the room; exitRoom
 * does that.
 */
package com.garritia.rml.utils.live;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.garritia.rml.callback.trtc.TrtcEventListener;
import com.garritia.rml.utils.live.feature.VideoConfig;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * TRTC 进房、本地预览、音频和角色切换的封装。SDK 回调转给 TrtcEventListener（进房、远端视频、用户离开、错误）
 * 和 IView（其余界面回调）。
 */
public class TRTCCloudManager {

    private static final String TAG = "TRTCCloudManager";
    /**
     * 音量提示间隔（毫秒）
     */
    private static final int VOLUME_EVALUATION_INTERVAL = 300;

    private TRTCCloud trtcCloud;
    /**
     * The object is shared with the caller, and switchRole writes the new role into it.
     */
    private TRTCCloudDef.TRTCParams trtcParams;
    /**
     * Scene passed unchanged to enterRoom.
     */
    private int appScene;
    private IView viewListener;
    private TrtcEventListener trtcListener;
    private TXCloudVideoView localPreviewView;
    /**
     * Chooses the front camera when true; startLocalPreview reads it.
     */
    private boolean mIsFontCamera = true;
    /**
     * Set by initTRTCManager. When it is true, startLocalPreview and stopLocalPreview return
     * without calling the SDK.
     */
    private boolean isCustomCapture = false;

    public TRTCCloudManager(Context context, TRTCCloud trtcCloud, TRTCCloudDef.TRTCParams trtcParams, int appScene) {
        this.trtcCloud = trtcCloud;
        this.trtcParams = trtcParams;
        this.appScene = appScene;
    }

    public void setViewListener(IView viewListener) {
        this.viewListener = viewListener;
    }

    public void setTRTCListener(TrtcEventListener trtcListener) {
        this.trtcListener = trtcListener;
    }

    /**
     * @param isCustomCapture 是否自定义采集
     * @param receivedAudio   是否接收远端音频（接收时开启音量提示）
     * @param receivedVideo   是否接收远端视频
     */
    public void initTRTCManager(boolean isCustomCapture, boolean receivedAudio, boolean receivedVideo) {
        this.isCustomCapture = isCustomCapture;
        trtcCloud.setListener(cloudListener);
        // viewListener hears of this change only if setViewListener was called before
        // initTRTCManager.
        enableAudioVolumeEvaluation(receivedAudio);
    }

    public void setSystemVolumeType(int type) {
        trtcCloud.setSystemVolumeType(type);
    }

    /**
     * 免提：true 扬声器，false 听筒
     */
    public void enableAudioHandFree(boolean enable) {
        // true routes audio to the speaker, false to the earpiece.
        trtcCloud.setAudioRoute(enable ? TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER : TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE);
    }

    public void setmIsFontCamera(boolean mIsFontCamera) {
        this.mIsFontCamera = mIsFontCamera;
    }

    public void enableEarMonitoring(boolean enable) {
        trtcCloud.enableAudioEarMonitoring(enable);
    }

    public void setLocalPreviewView(TXCloudVideoView view) {
        this.localPreviewView = view;
    }

    public void startLocalPreview() {
        // Nothing happens until a preview view is set through setLocalPreviewView.
        if (isCustomCapture || localPreviewView == null) {
            return;
        }
        VideoConfig videoConfig = ConfigHelper.getInstance().getVideoConfig();
        // Render mode comes from the shared VideoConfig: fill when isVideoFillMode is true, fit
        // otherwise.
        trtcCloud.setLocalViewFillMode(videoConfig.isVideoFillMode() ? TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL : TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT);
        trtcCloud.startLocalPreview(mIsFontCamera, localPreviewView);
    }

    public void stopLocalPreview() {
        if (isCustomCapture) {
            return;
        }
        trtcCloud.stopLocalPreview();
    }

    public void startLocalAudio() {
        trtcCloud.startLocalAudio();
    }

    public void stopLocalAudio() {
        trtcCloud.stopLocalAudio();
    }

    public void enterRoom() {
        VideoConfig videoConfig = ConfigHelper.getInstance().getVideoConfig();
        // Gravity-sensor mode is read from the shared VideoConfig right before entering, so later
        // config changes do not affect this room.
        trtcCloud.setGSensorMode(videoConfig.isEnableGSensorMode() ? TRTCCloudDef.TRTC_GSENSOR_MODE_UIFIXLAYOUT : TRTCCloudDef.TRTC_GSENSOR_MODE_DISABLE);
        trtcCloud.enterRoom(trtcParams, appScene);
    }

    /**
     * 退房结果由 SDK 的 onExitRoom 回调给 IView.onExitRoom(reason)
     */
    public void exitRoom() {
        trtcCloud.exitRoom();
    }

    /**
     * 在主播和观众之间切换，直接修改传入的 trtcParams.role
     *
     * @return 切换后的角色
     */
    public int switchRole() {
        // Anchor becomes audience, and any other role becomes anchor.
        if (trtcParams.role == TRTCCloudDef.TRTCRoleAnchor) {
            trtcParams.role = TRTCCloudDef.TRTCRoleAudience;
        } else {
            trtcParams.role = TRTCCloudDef.TRTCRoleAnchor;
        }
        trtcCloud.switchRole(trtcParams.role);
        return trtcParams.role;
    }

    public void destroy() {
        // Detaching the SDK listener first means no callbacks reach the listeners cleared just
        // after.
        trtcCloud.setListener(null);
        viewListener = null;
        trtcListener = null;
        localPreviewView = null;
    }

    private void enableAudioVolumeEvaluation(boolean enable) {
        // Enabled means a report every 300 ms; disabled passes 0.
        trtcCloud.enableAudioVolumeEvaluation(enable ? VOLUME_EVALUATION_INTERVAL : 0);
        if (viewListener != null) {
            viewListener.onAudioVolumeEvaluationChange(enable);
        }
    }

    /**
     * Turns a custom command payload into text: null or empty data gives "", otherwise the bytes
     * are decoded as UTF-8.
     */
    private static String decode(byte[] data) {
        if (data == null || data.length == 0) {
            return "";
        }
        try {
            return new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * Created with the manager and installed only by initTRTCManager. Every callback null-checks
     * its target because setters and destroy can clear the listeners at any time.
     */
    private final TRTCCloudListener cloudListener = new TRTCCloudListener() {

        /**
         * SDK 的错误不可恢复，交给页面结束直播
         */
        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            // Logged with its code, then passed to TrtcEventListener when one is set.
            Log.e(TAG, "onError: " + errMsg + "[" + errCode + "]");
            if (trtcListener != null) {
                trtcListener.onError(errCode, errMsg, extraInfo);
            }
        }

        @Override
        public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
            // Warnings are only logged and reach neither listener.
            Log.w(TAG, "onWarning: " + warningMsg + "[" + warningCode + "]");
        }

        @Override
        public void onEnterRoom(long result) {
            if (trtcListener != null) {
                trtcListener.onEnterRoom(result);
            }
        }

        @Override
        public void onExitRoom(int reason) {
            if (viewListener != null) {
                viewListener.onExitRoom(reason);
            }
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            if (trtcListener != null) {
                trtcListener.onUserVideoAvailable(userId, available);
            }
        }

        @Override
        public void onUserSubStreamAvailable(String userId, boolean available) {
            if (viewListener != null) {
                viewListener.onUserSubStreamAvailable(userId, available);
            }
        }

        @Override
        public void onUserExit(String userId, int reason) {
            if (trtcListener != null) {
                trtcListener.onUserExit(userId, reason);
            }
        }

        @Override
        public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
            if (viewListener != null) {
                viewListener.onFirstVideoFrame(userId, streamType, width, height);
            }
        }

        @Override
        public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
            if (viewListener != null) {
                viewListener.onUserVolumeUpdate(userVolumes, totalVolume);
            }
        }

        @Override
        public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
            if (viewListener != null) {
                viewListener.onNetworkQualityUpdate(localQuality, remoteQuality);
            }
        }

        @Override
        public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
            if (viewListener != null) {
                // The seq value is dropped, and the payload reaches IView as a decoded String.
                viewListener.onRecvCustomCmd(userId, cmdID, decode(message));
            }
        }

        @Override
        public void onRecvSEIMsg(String userId, byte[] data) {
            if (viewListener != null) {
                // SEI data is always reported as the big stream, with its byte length, or 0 when
                // data is null.
                viewListener.onRecvSeiMsg(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, data == null ? 0 : data.length, data);
            }
        }
    };

    /**
     * UI callbacks implemented by the page. They are set through setViewListener and cleared by
     * destroy.
     */
    public interface IView {

        /**
         * 退出房间，reason 为退房原因
         */
        void onExitRoom(int reason);

        void onNetworkQualityUpdate(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality);

        void onFirstVideoFrame(String userId, int streamType, int width, int height);

        /**
         * 远端辅路画面可用/不可用
         */
        void onUserSubStreamAvailable(String userId, boolean available);

        /**
         * messageLength equals message.length, or 0 when message is null.
         */
        void onRecvSeiMsg(String userId, int streamType, int messageLength, byte[] message);

        /**
         * message is already decoded from UTF-8 and is "" when the payload was empty.
         */
        void onRecvCustomCmd(String userId, int cmdID, String message);

        void onRecvCustomData(String userId, byte[] data);

        void onSnapshotLocalView(Bitmap bitmap);

        void onMuteLocalAudio(boolean isMute);

        void onMuteLocalVideo(boolean isMute);

        void onUserVolumeUpdate(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume);

        void onNetworkChanged(int code, int result);

        void onAudioVolumeEvaluationChange(boolean isShow);

        void onStartLinkMic();
    }
}
