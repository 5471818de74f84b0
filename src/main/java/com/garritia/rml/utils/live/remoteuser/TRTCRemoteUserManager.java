/*
 * Starts and stops remote users' main and sub stream views on a TRTCCloud, and records in a map
 * which stream types it started for each user. The available and unavailable callbacks add and
 * remove single entries. removeRemoteUser and destroy walk that record so that every view still
 * running is stopped. In custom render mode no views are started or stopped at all, and nothing is
 * recorded.
 */
package com.garritia.rml.utils.live.remoteuser;

import android.graphics.Bitmap;
import android.util.Log;

import com.garritia.rml.bean.live.LiveInfo;
import com.garritia.rml.utils.live.ConfigHelper;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 远端用户画面管理：开始/停止远端主路、辅路画面
 */
public class TRTCRemoteUserManager {

    private static final String TAG = "TRTCRemoteUserManager";

    private TRTCCloud trtcCloud;
    private IView view;
    private boolean isCustomRender;
    private String mixUserId;
    /**
     * userId -> 正在播放的流类型
     */
    private final Map<String, Set<Integer>> remoteUsers = new HashMap<>();

    public TRTCRemoteUserManager(TRTCCloud trtcCloud, IView view, boolean isCustomRender) {
        this.trtcCloud = trtcCloud;
        this.view = view;
        this.isCustomRender = isCustomRender;
    }

    /**
     * 混流以该用户为主画面
     */
    public void setMixUserId(String mixUserId) {
        this.mixUserId = mixUserId;
    }

    public void remoteUserVideoAvailable(String userId, int streamType, TXCloudVideoView videoView) {
        // With custom rendering or no view, the method returns before recording anything, so later
        // stop calls have nothing to act on for this stream.
        if (isCustomRender || videoView == null) {
            return;
        }
        if (streamType == TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB) {
            trtcCloud.startRemoteSubStreamView(userId, videoView);
        } else {
            trtcCloud.startRemoteView(userId, videoView);
        }
        // A user gets a set on first use. Because it is a set, a repeated availability event for
        // the same stream type is not recorded twice.
        Set<Integer> streams = remoteUsers.get(userId);
        if (streams == null) {
            streams = new HashSet<>();
            remoteUsers.put(userId, streams);
        }
        streams.add(streamType);
    }

    public void remoteUserVideoUnavailable(String userId, int streamType) {
        // The stop is issued even if this stream was never recorded; the set update is then a
        // harmless no-op.
        stopRemoteView(userId, streamType);
        Set<Integer> streams = remoteUsers.get(userId);
        if (streams != null) {
            streams.remove(streamType);
        }
    }

    /**
     * 用户离开房间：停止其全部画面
     */
    public void removeRemoteUser(String userId) {
        // Removing the entry first means a repeated call for the same user finds nothing and stops
        // nothing.
        Set<Integer> streams = remoteUsers.remove(userId);
        if (streams != null) {
            for (Integer streamType : streams) {
                stopRemoteView(userId, streamType);
            }
        }
    }

    /**
     * 云端混流：只在 VideoConfig 开启混流时设置，主播和观众页面都关闭了混流，所以不向云端提交混流参数
     */
    public void updateCloudMixtureParams(LiveInfo liveInfo) {
        // While mixing is off this returns immediately; otherwise it only logs the mix user and
        // the screen state, or -1 without a LiveInfo.
        if (!ConfigHelper.getInstance().getVideoConfig().isCurIsMix()) {
            return;
        }
        Log.w(TAG, "cloud mix not set, mixUserId=" + mixUserId + ", screenState=" + (liveInfo == null ? -1 : liveInfo.getScreenState()));
    }

    public void destroy() {
        // Iterating through an explicit Iterator lets each entry be removed during the walk
        // without a ConcurrentModificationException.
        Iterator<Map.Entry<String, Set<Integer>>> iterator = remoteUsers.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Set<Integer>> entry = iterator.next();
            for (Integer streamType : entry.getValue()) {
                stopRemoteView(entry.getKey(), streamType);
            }
            iterator.remove();
        }
        view = null;
    }

    private void stopRemoteView(String userId, int streamType) {
        // This mirrors the guard in remoteUserVideoAvailable: in custom render mode no SDK view
        // was started, so none is stopped.
        if (isCustomRender) {
            return;
        }
        if (streamType == TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB) {
            trtcCloud.stopRemoteSubStreamView(userId);
        } else {
            trtcCloud.stopRemoteView(userId);
        }
    }

    public interface IView {

        TXCloudVideoView getRemoteUserViewById(String userId, int streamType);

        void onRemoteViewStatusUpdate(String userId, boolean available);

        void onSnapshotRemoteView(Bitmap bitmap);
    }
}
