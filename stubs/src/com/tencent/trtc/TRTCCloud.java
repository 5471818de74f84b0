// Stand-in for Tencent TRTC SDK: only what this app calls. Plain: no camera, microphone or video stream; nothing is
// sent or drawn. It keeps what the app sets (the room it is in and its role, the local preview and audio, the remote
// views it plays) and calls the listener back on the main thread as the SDK does: onEnterRoom after enterRoom (with
// onError and a negative code when the room id, user id or signature is missing), onExitRoom after exitRoom,
// onSwitchRole after switchRole. The room's other users are on other phones: what the cloud tells this phone about
// them (a user starts or stops publishing) is made by remoteUser(), for a run or a test to call; isPublishing() tells
// the stand-in TXLivePlayer whether a user's bypass stream is live.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class TRTCCloud {

    /** TXLiteAVCode: the parameters of enterRoom that the cloud refuses. */
    public static final int ERR_TRTC_INVALID_ROOM_ID = -3318;

    public static final int ERR_TRTC_INVALID_USER_ID = -3319;

    public static final int ERR_TRTC_INVALID_USER_SIG = -3320;

    private static TRTCCloud sInstance;

    /** room id -> the users who publish in it (anchors), as the cloud knows them. */
    private static final Map<Integer, Set<String>> publishers = new HashMap<>();

    private final Handler main = new Handler(Looper.getMainLooper());

    private TRTCCloudListener listener;

    private TRTCCloudDef.TRTCParams room;

    private int role;

    private long enteredAt;

    private TXCloudVideoView localView;

    private boolean localAudio;

    private final Map<String, TXCloudVideoView> remoteViews = new HashMap<>();

    protected TRTCCloud() {
    }

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCCloud();
        }
        return sInstance;
    }

    public static synchronized void destroySharedInstance() {
        if (sInstance != null) {
            sInstance.leave();
            sInstance.listener = null;
        }
        sInstance = null;
    }

    /**
     * Another phone's user of the room starts (true) or stops (false) publishing, as an anchor or a linked viewer
     * does; the phone in that room hears onUserVideoAvailable / onUserAudioAvailable, and onUserExit when one stops.
     */
    public static synchronized void remoteUser(int roomId, final String userId, final boolean publishing) {
        Set<String> users = publishers.get(roomId);
        if (users == null) {
            users = new LinkedHashSet<>();
            publishers.put(roomId, users);
        }
        if (!(publishing ? users.add(userId) : users.remove(userId))) {
            return;
        }
        final TRTCCloud cloud = sInstance;
        if (cloud != null && cloud.room != null && cloud.room.roomId == roomId) {
            cloud.callback(new Runnable() {
                @Override
                public void run() {
                    cloud.listener.onUserVideoAvailable(userId, publishing);
                    cloud.listener.onUserAudioAvailable(userId, publishing);
                    if (!publishing) {
                        cloud.listener.onUserExit(userId, 0);
                    }
                }
            });
        }
    }

    /** Whether that user publishes in that room now: the room's bypass stream (what a CDN player plays) is live. */
    public static synchronized boolean isPublishing(int roomId, String userId) {
        Set<String> users = publishers.get(roomId);
        return users != null && users.contains(userId);
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    /**
     * sdkAppId, privateMapKey, businessInfo and scene are never read here. TRTC uses sdkAppId and
     * userSig to admit the user, while this stub only checks that userSig is not empty.
     */
    public void enterRoom(TRTCCloudDef.TRTCParams param, int scene) {
        final int refused = param.roomId <= 0 ? ERR_TRTC_INVALID_ROOM_ID : TextUtils.isEmpty(param.userId) ? ERR_TRTC_INVALID_USER_ID
                : TextUtils.isEmpty(param.userSig) ? ERR_TRTC_INVALID_USER_SIG : 0;
        if (refused != 0) {
            callback(new Runnable() {
                @Override
                public void run() {
                    listener.onError(refused, "enterRoom refused", null);
                    listener.onEnterRoom(refused);
                }
            });
            return;
        }
        leave();
        room = param;
        role = param.role;
        enteredAt = System.currentTimeMillis();
        if (role == TRTCCloudDef.TRTCRoleAnchor) {
            publish(true);
        }
        final Set<String> others;
        synchronized (TRTCCloud.class) {
            Set<String> users = publishers.get(param.roomId);
            others = users == null ? new LinkedHashSet<String>() : new LinkedHashSet<>(users);
        }
        others.remove(param.userId);
        callback(new Runnable() {
            @Override
            public void run() {
                listener.onEnterRoom(Math.max(1, System.currentTimeMillis() - enteredAt));
                for (String user : others) {
                    listener.onUserVideoAvailable(user, true);
                    listener.onUserAudioAvailable(user, true);
                }
            }
        });
    }

    public void exitRoom() {
        if (room == null) {
            return;
        }
        leave();
        callback(new Runnable() {
            @Override
            public void run() {
                listener.onExitRoom(0);
            }
        });
    }

    public void switchRole(int role) {
        this.role = role;
        if (room != null) {
            publish(role == TRTCCloudDef.TRTCRoleAnchor);
        }
        callback(new Runnable() {
            @Override
            public void run() {
                listener.onSwitchRole(0, "");
            }
        });
    }

    /**
     * Only keeps the view and ignores frontCamera, so nothing is captured or drawn. TRTC opens the
     * camera and renders its preview into the view.
     */
    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        localView = view;
    }

    public void stopLocalPreview() {
        localView = null;
    }

    /**
     * Only sets a flag here. TRTC starts the microphone and, once in a room, sends its audio.
     */
    public void startLocalAudio() {
        localAudio = true;
    }

    public void stopLocalAudio() {
        localAudio = false;
    }

    /**
     * Does nothing here. TRTC lets the local user hear their own voice when this is enabled.
     */
    public void enableAudioEarMonitoring(boolean enable) {
    }

    /**
     * Ignored here, so audio never moves between speaker and earpiece as it does in TRTC.
     */
    public void setAudioRoute(int route) {
    }

    public void setSystemVolumeType(int type) {
    }

    /**
     * No onUserVoiceVolume callback ever follows in this stub. TRTC reports volumes every
     * intervalMs when that value is above zero.
     */
    public void enableAudioVolumeEvaluation(int intervalMs) {
    }

    public void setGSensorMode(int mode) {
    }

    public void setLocalViewFillMode(int mode) {
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
        remoteViews.put(userId, view);
    }

    public void stopRemoteView(String userId) {
        remoteViews.remove(userId);
    }

    public void startRemoteSubStreamView(String userId, TXCloudVideoView view) {
        remoteViews.put(userId + "#sub", view);
    }

    public void stopRemoteSubStreamView(String userId) {
        remoteViews.remove(userId + "#sub");
    }

    /** This phone's own publishing, as the other phones of the room see it. */
    private void publish(boolean on) {
        synchronized (TRTCCloud.class) {
            Set<String> users = publishers.get(room.roomId);
            if (users == null) {
                users = new LinkedHashSet<>();
                publishers.put(room.roomId, users);
            }
            if (on) {
                users.add(room.userId);
            } else {
                users.remove(room.userId);
            }
        }
    }

    private void leave() {
        if (room != null) {
            publish(false);
        }
        room = null;
        remoteViews.clear();
    }

    /** The SDK calls its listener on the main thread, after the call that caused it has returned. */
    private void callback(final Runnable call) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    call.run();
                }
            }
        });
    }
}
