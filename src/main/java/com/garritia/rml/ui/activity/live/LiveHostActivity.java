/*
 * Runs the host side of a live broadcast: it joins a TRTC room as anchor, previews and publishes
 * the local camera and microphone, and places remote users' video in a layout manager when they
 * link in. Socket events arriving through the event bus drive the link-request panel, bullet chat,
 * audience count, likes and gift playback, while presenter request results move the link state
 * between 0, 1 and 2 (linked). Setup runs in order: initViews reads the intent, bindViews builds
 * the TRTC params and presenters, then initLiveView creates the managers, enters the room and
 * wires listeners. Two daemon timers count broadcast and link seconds and post ticks to a
 * main-thread handler; teardown leaves the room, destroys the managers and the shared TRTC
 * instance, and stops both timers.
 */
package com.garritia.rml.ui.activity.live;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;
import com.drarotor.library.model.ResultInfo;
import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.base.BaseActivity;
import com.garritia.rml.bean.BaseInfo;
import com.garritia.rml.bean.live.BulletChatInfo;
import com.garritia.rml.bean.live.ConnectionMemberInfo;
import com.garritia.rml.bean.live.Gift;
import com.garritia.rml.bean.live.LiveDistanceInfo;
import com.garritia.rml.bean.live.LiveInfo;
import com.garritia.rml.bean.live.TrackInfo;
import com.garritia.rml.bean.user.User;
import com.garritia.rml.bean.websocket.LiveRoomSocketMessage;
import com.garritia.rml.bean.websocket.SocketMessage;
import com.garritia.rml.callback.trtc.TrtcEventListener;
import com.garritia.rml.ui.activity.live.presenter.AuthorLiveRequests;
import com.garritia.rml.ui.activity.live.presenter.LiveRoomPresenter;
import com.garritia.rml.ui.activity.live.presenter.LiveRoomView;
import com.garritia.rml.utils.AppHelper;
import com.garritia.rml.utils.ImageLoader;
import com.garritia.rml.utils.TopSpaceDecoration;
import com.garritia.rml.utils.date.DateUtils;
import com.garritia.rml.utils.live.ConfigHelper;
import com.garritia.rml.utils.live.TRTCCloudManager;
import com.garritia.rml.utils.live.feature.AudioConfig;
import com.garritia.rml.utils.live.feature.VideoConfig;
import com.garritia.rml.utils.live.remoteuser.TRTCRemoteUserManager;
import com.garritia.rml.utils.live.videolayout.TRTCVideoLayoutManager;
import com.garritia.rml.view.gift.ScrawlPlayView;
import com.garritia.rml.view.rclayout.RCImageView;
import com.garritia.rml.adapter.live.BulletChatAdapter;
import com.garritia.rml.adapter.live.ConnectionMemberAdapter;
import com.garritia.rml.adapter.live.LiveDistanceAdapter;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LiveHostActivity extends BaseActivity implements View.OnClickListener, TrtcEventListener, TRTCCloudManager.IView, TRTCRemoteUserManager.IView, ITXLivePlayListener, LiveRoomView {

    private static final String TAG = "HostLiveActivity";
    // TRTC SDKAppID
    private static final int SDK_APP_ID = 0;
    /**
     * The views below are looked up in bindViews and replaced on every call, so after a rotation
     * they refer to the newly inflated layout.
     */
    TRTCVideoLayoutManager videoLayoutManager;
    ImageButton closeButton;
    RCImageView avatarImage;
    TextView nicknameText;
    RoundTextView memberCountText;
    ImageView shareButton;
    TextView durationText;
    RecyclerView bulletChatView;
    RoundTextView hangUpButton;
    ScrawlPlayView scrawlPlayView;
    RelativeLayout bulletToggleLayout;
    TextView thumbsUpText;
    RoundLinearLayout bulletChatContainer;
    LinearLayout connectionPanel;
    TextView connectionHintText;
    TextView connectionStatusText;
    RecyclerView connectionMemberView;

    LinearLayout audienceListLayout;
    TextView audienceCountText;
    ImageView audienceListCloseButton;
    RecyclerView audienceView;
    RelativeLayout giftPlayLayout;
    LinearLayout actionContainer;
    TextView giftSenderText;
    TextView giftNameText;
    ImageView giftPicImage;
    TextView giftCountText;

    /**
     * Room number, user id and signature come from intent extras in initViews and are packed into
     * trtcParams by bindViews; roomId stays 0 when its extra is absent.
     */
    int roomId;
    String userId;
    String userSig;
    /**
     * Backing lists for the three RecyclerViews; each update clears the adapter's own data and
     * adds these entries into it.
     */
    List<ConnectionMemberInfo> connectionMembers;
    private ConnectionMemberAdapter connectionMemberAdapter;
    List<BulletChatInfo> bulletChats;
    private BulletChatAdapter bulletChatAdapter;
    List<LiveDistanceInfo> audienceList;
    private LiveDistanceAdapter audienceAdapter;
    /**
     * Shared SDK instance from TRTCCloud.sharedInstance; the teardown paths destroy it with
     * destroySharedInstance only after the managers that wrap it.
     */
    private TRTCCloud trtcCloud;
    private TRTCCloudDef.TRTCParams trtcParams;

    private TRTCCloudManager trtcCloudManager;
    private TRTCRemoteUserManager remoteUserManager;

    /**
     * Created in initLiveView; releaseRoom removes dismissLoadingTask from it, so releaseRoom
     * needs initLiveView to have run.
     */
    private Handler mainHandler;

    private ProgressDialog loadingDialog;

    /**
     * Both timers are daemon timers created lazily and nulled by their stop methods, which is how
     * the start code tells whether one is already running.
     */
    private Timer liveTimer;
    private LiveDurationTask liveTimerTask;
    private Timer linkTimer;
    private LinkTimerTask linkTimerTask;
    /**
     * liveSeconds is seeded from the live_start_time extra so the shown duration continues from
     * that value; linkSeconds is reset by every setConnectionState call.
     */
    private int liveSeconds = 0;
    private int linkSeconds = 0;
    private int liveId;
    private AuthorLiveRequests presenter;
    private User currentUser;
    /**
     * Holds 0, 1 or 2. Only state 1 lets the member icon send a link request, and only state 2
     * shows the hang-up button and runs the link timer.
     */
    private int connectionState = 0;
    /**
     * connectingUserId is the member a link request went to or the one named by a member-list
     * update; selectedUserId only marks which row is highlighted and is cleared to 0 after a
     * hang-up.
     */
    private int connectingUserId;
    private String connectingNickname = "";
    private int selectedUserId;
    private LiveInfo liveInfo;
    /**
     * Created in bindViews with this activity as both context and view and with actionContainer;
     * it plays queued gifts and shares the room.
     */
    LiveRoomPresenter giftManager;
    /**
     * Removed from mainHandler in releaseRoom so a pending dismissal cannot run after the room is
     * released.
     */
    private Runnable dismissLoadingTask = new Runnable() {
        @Override
        public void run() {
            dismissLoading2();
        }
    };
    /**
     * Last remote user whose video became visible; written only in setRemoteVideo.
     */
    private String remoteUserId = "";

    private boolean isFrontCamera = true;
    /**
     * Set only in initViews, from a liveInfo screen state of 1, and read by layoutViews and by
     * sharing.
     */
    private boolean isLandscape;    //是否是横屏
    /**
     * Created during construction on the main thread, so ticks posted from the Timer threads
     * update views there. Message 1 refreshes the broadcast duration, message 2 the link time on
     * the hang-up button. Returning false lets Handler's default handling run, which adds nothing
     * here.
     */
    private Handler timerHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    updateTimeText(liveSeconds, durationText, 0);
                    break;
                case 2:
                    updateTimeText(linkSeconds, hangUpButton, 1);
                    break;
            }
            return false;
        }
    });

    /**
     * Resets the chat list and installs a fresh adapter. The placeholder entry from
     * R.string.tv_save_chat is handed to updateBulletChats, which drops a leading entry equal to
     * that string before filling the adapter.
     */
    private void initBulletChat() {
        bulletChats.clear();
        bulletChatView.setLayoutManager(new LinearLayoutManager(this));
        bulletChatView.addItemDecoration(new TopSpaceDecoration(10));
        bulletChatAdapter = new BulletChatAdapter(R.layout.layout_bullet_chat_item, null);
        bulletChatView.setAdapter(bulletChatAdapter);
        bulletChats.add(new BulletChatInfo(getResources().getString(R.string.tv_save_chat)));
        updateBulletChats(bulletChats);
    }

    /**
     * Row data is read back from the adapter at the clicked position, so it matches what is
     * displayed even after a socket update replaces connectionMembers with a new list.
     */
    private void initConnectionMembers() {
        connectionMembers.clear();
        connectionMemberView.setLayoutManager(new LinearLayoutManager(this));
        connectionMemberView.addItemDecoration(new TopSpaceDecoration(10));
        connectionMemberAdapter = new ConnectionMemberAdapter(R.layout.layout_connection_member_item, null);
        connectionMemberView.setAdapter(connectionMemberAdapter);
        // Selecting (a tap on the row) only records the user and marks the row. A link request is
        // sent only from the selected row's icon, and only in state 1.
        connectionMemberAdapter.setOnItemChildClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.adapter_connection_select_item_layout:
                        selectedUserId = ((ConnectionMemberInfo) connectionMemberAdapter.getData().get(position)).getuId();
                        connectionMemberAdapter.selectItem(position);
                        break;
                    case R.id.adapter_connection_select_item_select_icon:
                        if (connectionState == 1) {
                            connectingUserId = ((ConnectionMemberInfo) connectionMemberAdapter.getData().get(position)).getuId();
                            connectingNickname = ((ConnectionMemberInfo) connectionMemberAdapter.getData().get(position)).getNickname();
                            // The request result comes back through onRequestSuccess or
                            // onRequestError; the nickname stored here is what
                            // updateConnectionStatus shows once the state reaches 2.
                            presenter.unbanAudience(liveId, connectingUserId);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Needs trtcParams, which bindViews builds, so bindViews must run first. Creates the room
     * manager for the live scene with this activity as both view and event listener, turns on
     * hands-free audio and the camera facing taken from the intent, and creates the remote-user
     * manager whose mix user is the host's own id.
     */
    private void initTrtc() {
        Log.e(TAG, "enter initTRTCSDK ");
        // SDK 业务逻辑类 初始化

        trtcCloud = TRTCCloud.sharedInstance(this);
        trtcCloudManager = new TRTCCloudManager(this, trtcCloud, trtcParams, TRTCCloudDef.TRTC_APP_SCENE_LIVE);
        trtcCloudManager.setViewListener(this);
        trtcCloudManager.setTRTCListener(this);
        trtcCloudManager.initTRTCManager(false, true, true);
        trtcCloudManager.setSystemVolumeType(-1);
        trtcCloudManager.enableAudioHandFree(true);
        trtcCloudManager.setmIsFontCamera(isFrontCamera);
        remoteUserManager = new TRTCRemoteUserManager(trtcCloud, this,false);
        remoteUserManager.setMixUserId(trtcParams.userId);

        Log.e(TAG, "exit initTRTCSDK ");
    }

    /**
     * Creates the broadcast timer only if none exists, so a room rebuilt after rotation keeps one
     * timer and liveSeconds keeps counting. First tick one second after start, then one every
     * second.
     */
    private void startLiveTimer() {
        if (liveTimer == null) {
            liveTimer = new Timer(true);
            liveTimerTask = new LiveDurationTask();
            liveTimer.schedule(liveTimerTask, 1000, 1000);
        }
    }

    /**
     * Shows or hides one remote user's stream. When shown, it reuses the user's existing view for
     * that stream type or allocates one, binds the stream and records the user in remoteUserId.
     * When hidden, the stream is unbound and only a sub-stream view (type 2,
     * TRTC_VIDEO_STREAM_TYPE_SUB) is recycled; a big-stream view stays allocated and is only
     * marked without video. The mix layout is recomputed from liveInfo after either change.
     */
    private void setRemoteVideo(String userId, int streamType, boolean view) {
        if (view) {
            TXCloudVideoView findCloudView = videoLayoutManager.findCloudViewView(userId, streamType);
            // Allocation may also yield null, in which case no stream is bound below.
            if (findCloudView == null)
                findCloudView = videoLayoutManager.allocCloudVideoView(userId, streamType);

            if (findCloudView != null) {
                remoteUserManager.remoteUserVideoAvailable(userId, streamType, findCloudView);
            }
            if (!userId.equals(remoteUserId)) {
                remoteUserId = userId;
            }
        } else {
            remoteUserManager.remoteUserVideoUnavailable(userId, streamType);
            if (streamType == 2) {
                videoLayoutManager.recyclerCloudViewView(userId, 2);
            }
        }

        // Video status is tracked for the big stream (type 0) only.
        if (streamType == 0)
            videoLayoutManager.updateVideoStatus(userId, view);
        remoteUserManager.updateCloudMixtureParams(liveInfo);
    }

    /**
     * Allocates a big-stream view keyed by the host's own user id; enterTrtcRoom calls this before
     * enterRoom so the camera already has a view to render into.
     */
    private void startLocalPreviewView() {
        TXCloudVideoView cloudVideoViewByIndex = videoLayoutManager.allocCloudVideoView(trtcParams.userId
                , TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
        trtcCloudManager.setLocalPreviewView(cloudVideoViewByIndex);
        trtcCloudManager.startLocalPreview();
    }

    /**
     * Reverse of startLocalPreviewView: the preview stops before its view is recycled.
     */
    private void stopLocalPreviewView() {
        trtcCloudManager.stopLocalPreview();
        videoLayoutManager.recyclerCloudViewView(trtcParams.userId, 0);
    }

    /**
     * Splits a second count into zero-padded hours, minutes and seconds. For 3725: hour 3725 /
     * 3600 = 1, minute (3725 % 3600) / 60 = 125 / 60 = 2, second 125 % 60 = 5, giving 01:02:05.
     * Type 1 appends the hang-up label for the hang-up button; any other type writes the bare
     * time. Hours above 99 print in full, such as 100:00:00, and a null view is left alone.
     */
    private void updateTimeText(int duration, TextView textView, int type) {
        long hour = duration / 3600;
        long minute = (duration % 3600) / 60;
        long second = (duration % 3600) % 60;
        String hourStr = "";
        if (hour < 10) {
            hourStr = "0" + hour;
        } else {
            hourStr = "" + hour;
        }
        String minuteStr = "";
        if (minute < 10) {
            minuteStr = "0" + minute;
        } else {
            minuteStr = "" + minute;
        }
        String secondStr = "";
        if (second < 10) {
            secondStr = "0" + second;
        } else {
            secondStr = "" + second;
        }
        if (textView != null) {
            if (type == 1) {
                textView.setText(hourStr + ":" + minuteStr + ":" + secondStr + " 挂断");
            } else {
                textView.setText(hourStr + ":" + minuteStr + ":" + secondStr);
            }
        }
    }

    /**
     * Dismisses only a dialog that exists and is showing, so repeated calls from room entry and
     * player events do nothing extra.
     */
    private void dismissLoading2() {
        Log.d(TAG, "dismissLoading");
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * requestWindowFeature comes before setContentView because the platform rejects window
     * features requested after content is set. The screen stays on for the whole broadcast.
     */
    @Override
    public void initViews() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_host_live);
        userId = this.getIntent().getStringExtra("userInfo");
        userSig = this.getIntent().getStringExtra("user_sig");
        liveInfo = (LiveInfo) this.getIntent().getSerializableExtra("live_info");
        // Seeds the broadcast duration so the counter resumes from the given second.
        liveSeconds = this.getIntent().getIntExtra("live_start_time", 0);
        roomId = getIntent().getIntExtra("room_id", 0);
        liveId = getIntent().getIntExtra("liveId", 0);
        getIntent().getIntExtra("live_from", 0);
        isFrontCamera = getIntent().getBooleanExtra("live_Camera", true);

        // Without a logged-in user the screen finishes at once, before any room or manager exists;
        // releaseAndFinish skips room release while trtcCloudManager is still null.
        if (AppPreferences.getInstance().getCurrentUser() == null) {
            this.releaseAndFinish();
            return;
        } else {
            currentUser = AppPreferences.getInstance().getCurrentUser();
        }

        connectionMembers = new ArrayList<>();
        bulletChats = new ArrayList<>();
        audienceList = new ArrayList<>();
        // For a landscape room (screenState 1) only the orientation is requested here; within this
        // class, views for a landscape layout are bound and initLiveView run only in
        // onConfigurationChanged.
        if (liveInfo != null) {
            if (liveInfo.getScreenState() == 1) {
                isLandscape = true;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                isLandscape = false;
                bindViews();
                initLiveView();
            }
        } else {
            this.releaseAndFinish();
        }

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

    }

    /**
     * Builds the live screen on views already bound by bindViews. Order matters: initTrtc needs
     * trtcParams, mainHandler must exist before releaseRoom can run, enterTrtcRoom needs the
     * layout manager and the TRTC manager, and hideGiftOverlay hands the scrawl view to the
     * giftManager made in bindViews. setConnectionState(0) then sets the panel and labels for the
     * current request list.
     */
    public void initLiveView() {
        initTrtc();
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("切换中");
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        mainHandler = new Handler();
        ImageLoader.loadImageWithPlaceholder(avatarImage, currentUser.getHeadimgurl(), R.mipmap.default_avatar);
        if (!TextUtils.isEmpty(currentUser.getNickname())) {
            nicknameText.setText(currentUser.getNickname());
        } else {
            nicknameText.setText("");
        }
        // Same count formatting as the like updates in onEvent code 29.
        thumbsUpText.setText(AppHelper.formatCount(String.valueOf(liveInfo.getThumbsUpNum()), 1));
        layoutViews();
        enterTrtcRoom();
        initAudience();
        bindListeners();
        // Loads the room details and sends endLive with liveInfo; onEvent code 11 sends the same
        // endLive call again.
        presenter.loadLiveDetail(liveId);
        presenter.endLive(liveInfo);
        setConnectionState(0);
        hideGiftOverlay();
    }

    /**
     * Records the state and always restarts the link count at 0. State 2 starts the one-second
     * link timer if none exists, hides the request panel and shows the hang-up button. Other
     * states hide the hang-up button and show the panel only while requests are pending; the link
     * timer is not stopped here, only by stopLinkTimer. Ends by redrawing the hint or status text
     * with the current request count.
     */
    public void setConnectionState(int connectionState) {
        this.connectionState = connectionState;
        linkSeconds = 0;
        if (connectionState == 2) {
            if (linkTimer == null) {
                linkTimer = new Timer(true);
                linkTimerTask = new LinkTimerTask();
                linkTimer.schedule(linkTimerTask, 1000, 1000);
            }
            connectionPanel.setVisibility(View.GONE);
            hangUpButton.setVisibility(View.VISIBLE);

        } else {
            if (connectionMembers.size() > 0) {
                if (connectionPanel.getVisibility() == View.GONE) {
                    connectionPanel.setVisibility(View.VISIBLE);
                }
            } else {
                connectionPanel.setVisibility(View.GONE);
            }
            hangUpButton.setVisibility(View.GONE);
        }
        updateConnectionStatus(connectionMembers.size());
    }

    /**
     * 请求连麦列表状态更新当前直播间内的状态
     *
     * @param connectionCount 直播间内所有的连麦请求的人员个数
     */
    public void updateConnectionStatus(int connectionCount) {
        // For states 0 and 1 with 3 requests the text reads 共3人请求连麦咨询: and the marked range runs
        // from 1 to String.valueOf(3).length() + 1 = 2, covering just the digit; with 12 requests
        // it runs from 1 to 3. The status label is hidden in these states.
        switch (connectionState) {
            case 0:
            case 1:
                connectionHintText.setText(AppHelper.createLinkText("共" + connectionCount + "人请求连麦咨询:"
                        , 1, String.valueOf(connectionCount).length() + 1), TextView.BufferType.SPANNABLE);
                connectionStatusText.setVisibility(View.GONE);
                break;
            case 2:
                connectionStatusText.setVisibility(View.VISIBLE);
                if (connectionCount == 1) {
                    // In state 2, connectingNickname's length bounds the marked range. It starts
                    // empty and is set either by the icon click or from a list update naming the
                    // connected user.
                    connectionStatusText.setText(AppHelper.createLinkText(connectingNickname + "连麦中"
                            , 0, connectingNickname.length()), TextView.BufferType.SPANNABLE);
                } else {
                    // With any count other than 1 the queue size is appended, for example the
                    // nickname followed by 连麦中|排队3人 for 3 requests; the marked range still covers
                    // only the nickname.
                    connectionStatusText.setText(AppHelper.createLinkText(connectingNickname + "连麦中|排队" + connectionCount + "人"
                            , 0, connectingNickname.length()), TextView.BufferType.SPANNABLE);
                }
                break;
        }
    }

    /**
     * Looks up every view of the current layout, then sets up what depends on liveInfo and the
     * intent: the video config (vertical and without gravity-sensor rotation unless screenState is
     * 1), the anchor TRTC params, event-bus registration, the request presenter and the gift
     * presenter. It runs again after each rotation, so onConfigurationChanged unregisters from the
     * event bus before calling it.
     */
    public void bindViews() {
        videoLayoutManager = (TRTCVideoLayoutManager) findViewById(R.id.video_layout_manager);
        closeButton = (ImageButton) findViewById(R.id.close_btn);
        avatarImage = (RCImageView) findViewById(R.id.iv_avatar);
        nicknameText = (TextView) findViewById(R.id.tv_nickname);
        memberCountText = (RoundTextView) findViewById(R.id.tv_member_count);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        durationText = (TextView) findViewById(R.id.tv_duration);
        bulletChatView = (RecyclerView) findViewById(R.id.rv_bullet_chat);
        hangUpButton = (RoundTextView) findViewById(R.id.rtv_hang_up);
        bulletToggleLayout = (RelativeLayout) findViewById(R.id.rl_bullet_toggle);
        bulletChatContainer = (RoundLinearLayout) findViewById(R.id.rl_bullet_chat_content);
        connectionPanel = (LinearLayout) findViewById(R.id.ll_connection_panel);
        connectionHintText = (TextView) findViewById(R.id.tv_connection_notice);
        connectionStatusText = (TextView) findViewById(R.id.tv_connection_status);
        connectionMemberView = (RecyclerView) findViewById(R.id.rv_connection_members);
        audienceListLayout = (LinearLayout) findViewById(R.id.ll_audience_list);
        audienceCountText = (TextView) findViewById(R.id.tv_audience_count);
        audienceListCloseButton = (ImageView) findViewById(R.id.iv_audience_list_close);
        audienceView = (RecyclerView) findViewById(R.id.rv_audience);
        giftPlayLayout = (RelativeLayout) findViewById(R.id.rl_gift_play_layout);
        actionContainer = (LinearLayout) findViewById(R.id.ll_action_container);
        giftSenderText = (TextView) findViewById(R.id.tv_gift_sender);
        giftNameText = (TextView) findViewById(R.id.tv_gift_name);
        giftPicImage = (ImageView) findViewById(R.id.iv_gift_pic);
        giftCountText = (TextView) findViewById(R.id.tv_gift_count);
        scrawlPlayView = (ScrawlPlayView) findViewById(R.id.scra_play_view);
        thumbsUpText = (TextView) findViewById(R.id.tv_thumbs_num);

        VideoConfig videoConfig = ConfigHelper.getInstance().getVideoConfig();
        videoConfig.setCurIsMix(false);
        videoConfig.setVideoFillMode(true);
        if (liveInfo.getScreenState() == 1) {
            videoConfig.setVideoVertical(false);
            videoConfig.setEnableGSensorMode(true);
        } else {
            videoConfig.setVideoVertical(true);
            videoConfig.setEnableGSensorMode(false);
        }

        trtcParams = new TRTCCloudDef.TRTCParams(SDK_APP_ID, userId, userSig, roomId, "", "");
        // The anchor role lets the host publish its own camera and microphone to the room.
        trtcParams.role = TRTCCloudDef.TRTCRoleAnchor;

        // Registration here makes onEvent receive socket events; it is undone in
        // onConfigurationChanged, onDestroy and releaseAndFinish.
        eventBus.register(this);
        AuthorLiveRequests mainRequest = new AuthorLiveRequests(this);
        addPresenter(mainRequest);
        presenter = mainRequest;
        slideBackLayout.setSlideEnable(true);
        giftManager = new LiveRoomPresenter(this, this, actionContainer);
    }

    /**
     * Starts local preview and audio and marks video and audio enabled and published in the
     * configs before enterRoom, so the host publishes as soon as the room is joined. Ear
     * monitoring follows whatever the audio config already holds.
     */
    private void enterTrtcRoom() {
        ConfigHelper configHelper = ConfigHelper.getInstance();
        VideoConfig videoConfig = configHelper.getVideoConfig();
        AudioConfig audioConfig = configHelper.getAudioConfig();
        trtcCloudManager.setSystemVolumeType(-1);
        startLocalPreviewView();
        videoConfig.setEnableVideo(true);
        videoConfig.setPublishVideo(true);
        trtcCloudManager.startLocalAudio();
        audioConfig.setEnableAudio(true);
        trtcCloudManager.enableEarMonitoring(audioConfig.isEnableEarMonitoring()); //设置开启耳返后，可以听见自己的声音。
        trtcCloudManager.enterRoom();
    }

    /**
     * Stops and recycles the local preview, clears the recording flag, then leaves the room.
     * Besides releaseRoom, onError and a failed room entry call it directly.
     */
    private void exitTrtcRoom() {
        stopLocalPreviewView();
        ConfigHelper.getInstance().getAudioConfig().setRecording(false);
        trtcCloudManager.exitRoom();
    }

    /**
     * Leaves the room, then destroys the managers and drops the pending loading task.
     */
    private void releaseRoom() {
        exitTrtcRoom();
        trtcCloudManager.destroy();
        remoteUserManager.destroy();
        // mainHandler is created in initLiveView, so every caller checks trtcCloudManager first to
        // know that setup happened.
        mainHandler.removeCallbacks(dismissLoadingTask);
    }

    /**
     * Chat, link requests and audience each get a cleared list and a fresh adapter on the current
     * views.
     */
    private void initAudience() {
        initBulletChat();
        initConnectionMembers();
        initAudienceList();
    }

    /**
     * Unlike the chat list there is no placeholder row; entries arrive only when the member
     * request succeeds.
     */
    private void initAudienceList() {
        audienceList.clear();
        audienceView.setLayoutManager(new LinearLayoutManager(this));
        audienceView.addItemDecoration(new TopSpaceDecoration(10));
        audienceAdapter = new LiveDistanceAdapter(R.layout.layout_audience_item, null);
        audienceView.setAdapter(audienceAdapter);
    }

    /**
     * Positions the link panel, link status label, hang-up button and audience drawer in code.
     * dp2px sizes follow screen density, while setMargins values and the status bar height are
     * pixels.
     */
    private void layoutViews() {
        //连麦请求列表布局
        RelativeLayout.LayoutParams actionLayoutParams = new RelativeLayout.LayoutParams(SizeUtils.dp2px(140), SizeUtils.dp2px(160));
        actionLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        actionLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // The 25 is a raw pixel bottom margin, not dp.
        actionLayoutParams.setMargins(0, 0, 0, 25);
        connectionPanel.setLayoutParams(actionLayoutParams);

        //底部连麦呼叫房间状态布局
        RelativeLayout.LayoutParams connectionStatusLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        if (isLandscape) {
            // In landscape the status label sits 205dp from the right edge and 20dp below the
            // vertical middle of the area under the status bar; on a 2340px wide screen at density
            // 3 its left margin is 2340 - 615 = 1725px.
            connectionStatusLayoutParams.leftMargin = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(205);
            connectionStatusLayoutParams.topMargin = (ScreenUtils.getScreenHeight() - BarUtils.getStatusBarHeight()) / 2 + SizeUtils.dp2px(20);
        } else {
            connectionStatusLayoutParams.leftMargin = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(155);
            // In portrait it sits 155dp from the right edge and 280dp above the bottom of the area
            // under the status bar.
            connectionStatusLayoutParams.topMargin = ScreenUtils.getScreenHeight() - BarUtils.getStatusBarHeight() - SizeUtils.dp2px(280);
        }
        connectionStatusText.setLayoutParams(connectionStatusLayoutParams);

        //连麦中挂断按钮布局
        RelativeLayout.LayoutParams hangUpLayoutParams = new RelativeLayout.LayoutParams(SizeUtils.dp2px(140)
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        hangUpLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        hangUpButton.setLayoutParams(hangUpLayoutParams);

        //观众列表布局
        int listWidth = isLandscape ? ScreenUtils.getScreenWidth() / 3 : ScreenUtils.getScreenWidth() / 2;
        RelativeLayout.LayoutParams audienceListParams = new RelativeLayout.LayoutParams(listWidth
                , ViewGroup.LayoutParams.MATCH_PARENT);
        audienceListParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        audienceListLayout.setLayoutParams(audienceListParams);
    }

    /**
     * Both gift layers start hidden, and giftManager receives the scrawl view of the current
     * layout.
     */
    private void hideGiftOverlay() {
        giftPlayLayout.setVisibility(View.GONE);
        actionContainer.setVisibility(View.GONE);
        giftManager.setGiftView(scrawlPlayView);
    }

    /**
     * All buttons route to onClick; a tap on the large video closes the audience drawer.
     */
    private void bindListeners() {
        closeButton.setOnClickListener(this);
        hangUpButton.setOnClickListener(this);
        memberCountText.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        bulletToggleLayout.setOnClickListener(this);
        audienceListCloseButton.setOnClickListener(this);
        videoLayoutManager.setBigScreenListener(new TRTCVideoLayoutManager.BigScreenListener() {
            @Override
            public void onClickItem(View view) {
                audienceListLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // The drawer itself is opened only in onRequestSuccess for get_live_members, and only
            // when members come back.
            case R.id.tv_member_count:
                //查看观众列表
                presenter.beginLive(liveInfo);
                break;
            // Confirmation is offered only while linked (state 2); in any other state the tap does
            // nothing. The onCancel callback is the one that sends banAudience for the connected
            // user, and onConfirm does nothing.
            case R.id.rtv_hang_up:
                //主播挂断连麦
                if (connectionState == 2) {
                    AppHelper.showConfirmDialog(LiveHostActivity.this, "", getResources().getString(R.string.tv_too_hang_up_alert), getResources().getString(R.string.cancel)
                            , getResources().getString(R.string.end_rml), new AppHelper.ConfirmCallback() {
                                @Override
                                public void onCancel() {
                                    presenter.banAudience(liveId, connectingUserId);
                                }

                                @Override
                                public void onConfirm() {

                                }
                            });
                }
                break;
            // As with back, onCancel is the callback that asks the presenter to close the live
            // room; the screen finishes later, in onRequestSuccess for post_update_live.
            case R.id.close_btn:
                AppHelper.showConfirmDialog(LiveHostActivity.this, "", getResources().getString(R.string.tv_too_end_alert), getResources().getString(R.string.cancel)
                        , getResources().getString(R.string.end_rml), new AppHelper.ConfirmCallback() {
                            @Override
                            public void onCancel() {
                                presenter.closeLive(liveId);
                            }

                            @Override
                            public void onConfirm() {

                            }
                        });
                break;
            // The current orientation is passed along with the room info.
            case R.id.iv_share:
                giftManager.shareLive(liveInfo, isLandscape);
                break;
            case R.id.iv_audience_list_close:
                audienceListLayout.setVisibility(View.GONE);
                break;
            // The chat list's own visibility decides the toggle and its container follows it, so
            // both stay in step.
            case R.id.rl_bullet_toggle:
                if (bulletChatView.getVisibility() == View.VISIBLE) {
                    bulletChatView.setVisibility(View.GONE);
                    bulletChatContainer.setVisibility(View.GONE);
                } else {
                    bulletChatView.setVisibility(View.VISIBLE);
                    bulletChatContainer.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }



    /**
     * 手机方向变化的时候
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Tears down the current room first, since bindViews and initLiveView below register with
        // the event bus again and create new TRTC managers. The guard skips teardown when no room
        // was set up yet, as when the first landscape layout is built. The live timer keeps
        // running, and startLiveTimer will not add a second one, so the broadcast duration carries
        // on.
        if (trtcCloudManager != null) {
            releaseRoom();
            eventBus.unregister(this);
        }
        // The layout follows the orientation of the resource configuration, not of newConfig.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(R.layout.activity_host_live);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.activity_host_live_landscape);
        }
        bindViews();
        initLiveView();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Releases the room only if it was set up, and destroys the shared TRTC instance after the
     * managers that use it. trtcCloudManager is nulled so no later release path touches the room
     * again. Both timers stop in any case.
     */
    @Override
    protected void onDestroy() {
        if (trtcCloudManager != null) {
            releaseRoom();
            trtcCloudManager = null;
            TRTCCloud.destroySharedInstance();
            eventBus.unregister(this);
        }
        stopLinkTimer();
        stopLiveTimer();
        super.onDestroy();
    }

    /**
     * Back is consumed and replaced by the end-live confirmation; the activity does not finish
     * here. Other keys return false without calling super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            AppHelper.showConfirmDialog(LiveHostActivity.this, "", getResources().getString(R.string.tv_too_end_alert), getResources().getString(R.string.cancel)
                    , getResources().getString(R.string.end_rml), new AppHelper.ConfirmCallback() {
                        @Override
                        public void onCancel() {
                            presenter.closeLive(liveId);
                        }

                        @Override
                        public void onConfirm() {

                        }
                    });

            return true;
        }
        return false;
    }

    /**
     * Removes the user from the remote-user manager, recycles both the big (0) and sub (2) stream
     * views, then recomputes the mix. onRequestSuccess also calls it after a hang-up, with the
     * connected user's id as a string and reason 0.
     */
    @Override
    public void onUserExit(String userId, int reason) {
        remoteUserManager.removeRemoteUser(userId);
        videoLayoutManager.recyclerCloudViewView(userId, 0);
        videoLayoutManager.recyclerCloudViewView(userId, 2);
        remoteUserManager.updateCloudMixtureParams(liveInfo);
    }

    /**
     * A remote camera coming up while a link start time is stored means a link is live, so the
     * state switches to 2 and the link count resumes from the stored start. setConnectionState
     * resets linkSeconds to 0, so the elapsed value has to be assigned after it. The start time is
     * stored in seconds, matching new Date().getTime() / 1000.
     */
    @Override
    public void onUserVideoAvailable(String userId, boolean available) {
        Log.e("直播切换", "userID====>" + userId + "available==>" + available);
        if (available && AppPreferences.getInstance().getStartLinkMicTime() > 0) {
            setConnectionState(2);
            linkSeconds = DateUtils.diffSeconds(new Date().getTime() / 1000, AppPreferences.getInstance().getStartLinkMicTime());
        }
        setRemoteVideo(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, available);
    }

    /**
     * Same path as the camera stream with type 2, so the view is recycled when the sub stream
     * ends.
     */
    @Override
    public void onUserSubStreamAvailable(String userId, boolean available) {
        setRemoteVideo(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB, available);
    }

    @Override
    public void onUserAudioAvailable(String userId, boolean muted) {
    }

    @Override
    public void onExitRoom(int reason) {
    }

    @Override
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
        // Any SDK error ends the live session.
        exitTrtcRoom();
        releaseAndFinish();
    }

    /**
     * Order: the room is left before the managers are destroyed, and the shared TRTC instance is
     * destroyed after them. The timers are stopped so no ticks post to the handler after finish.
     * A screen that finishes before its live view was set up has no room or managers to release.
     */
    public void releaseAndFinish() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new ResultInfo(21));
        if (trtcCloudManager != null) {
            releaseRoom();
            trtcCloudManager = null;
        }
        TRTCCloud.destroySharedInstance();
        eventBus.unregister(this);
        stopLinkTimer();
        stopLiveTimer();
        finish();
    }

    @Override
    protected boolean needsImmersionBar() {
        return false;
    }

    /**
     * A non-negative elapsed value means the room was joined: the broadcast timer starts and the
     * mix is computed. A negative value is a failed entry and the room is left again; the loading
     * dialog closes either way.
     */
    @Override
    public void onEnterRoom(long elapsed) {
        dismissLoading2();
        if (elapsed >= 0l) {
            startLiveTimer();
            remoteUserManager.updateCloudMixtureParams(liveInfo);
        } else {
            exitTrtcRoom();
        }
    }

    /**
     * Local quality is shown on the host's view and each remote entry on its own user's view.
     */
    @Override
    public void onNetworkQualityUpdate(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
        videoLayoutManager.updateNetworkQuality(localQuality.userId, localQuality.quality);
        for (TRTCCloudDef.TRTCQuality quality : remoteQuality) {
            videoLayoutManager.updateNetworkQuality(quality.userId, quality.quality);
        }
    }

    @Override
    public void onRecvCustomCmd(String userId, int cmdID, String message) {

    }

    @Override
    public void onSwitchRole(int code, String message) {

    }

    @Override
    public void onRecvSeiMsg(String userId, int streamType, int seqNum, byte[] message) {
        if (message != null && message.length > 0) {
            String str;
            try {
                str = new String(message, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRecvCustomData(String userId, byte[] content) {
        if (content != null && content.length > 0) {
            String str;
            try {
                str = new String(content, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNetworkChanged(int uplink, int downLink) {

    }

    @Override
    public void onUserResult(String userId, int errCode, String errMsg) {
    }

    @Override
    public void onMissCustomCmdMsg(String userId, int cmdID, int errCode, int missed) {
    }

    @Override
    public void onSnapshotLocalView(Bitmap bitmap) {
    }

    @Override
    public void onSnapshotRemoteView(Bitmap bitmap) {
    }

    public void onRoomInit() {

    }

    public void onStartLiveRoom() {

    }

    @Override
    public void onStartLinkMic() {

    }

    @Override
    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {

    }

    /**
     * Each entry's volume goes to the view of that entry's user id.
     */
    @Override
    public void onUserVolumeUpdate(ArrayList<TRTCCloudDef.TRTCVolumeInfo> volumeList, int totalVolume) {
        for (int i = 0; i < volumeList.size(); i++) {
            videoLayoutManager.updateAudioVolume(volumeList.get(i).userId, volumeList.get(i).volume);
        }
    }

    /**
     * Volume bars are shown or hidden for every view at once.
     */
    @Override
    public void onAudioVolumeEvaluationChange(boolean isShow) {
        if (isShow) {
            videoLayoutManager.showAllAudioVolumeProgressBar();
        } else {
            videoLayoutManager.hideAllAudioVolumeProgressBar();
        }
    }

    /**
     * PLAY_BEGIN and any negative event code close the loading dialog. A message event shows its
     * UTF-8 payload as a long toast; when the bundle holds no bytes or decoding fails, the toast
     * shows an empty string.
     */
    @Override
    public void onPlayEvent(int event, Bundle param) {
        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            dismissLoading2();
        } else if (event == TXLiveConstants.PLAY_EVT_GET_MESSAGE) {
            if (param != null) {
                byte[] data = param.getByteArray(TXLiveConstants.EVT_GET_MSG);
                String str = "";
                if (data != null && data.length > 0) {
                    try {
                        str = new String(data, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ToastUtils.showLong(str);
            }
        } else if (event < 0) {
            dismissLoading2();
        }
    }

    @Override
    public void onNetStatus(Bundle status) {

    }

    /**
     * Same find-or-allocate lookup as setRemoteVideo, so a user keeps one view per stream type;
     * the result is null if allocation fails.
     */
    @Override
    public TXCloudVideoView getRemoteUserViewById(String userId, int streamType) {
        TXCloudVideoView findCloudView = videoLayoutManager.findCloudViewView(userId, streamType);
        if (findCloudView == null) {
            findCloudView = videoLayoutManager.allocCloudVideoView(userId, streamType);
        }
        return findCloudView;
    }

    @Override
    public void onRemoteViewStatusUpdate(String userId, boolean available) {
        videoLayoutManager.updateVideoStatus(userId, available);
    }

    /**
     * The flag is inverted: a true isEnable marks the host's own view as without video.
     */
    @Override
    public void onMuteLocalVideo(boolean isEnable) {
        videoLayoutManager.updateVideoStatus(trtcParams.userId, !isEnable);
    }

    @Override
    public void onMuteLocalAudio(boolean isEnable) {

    }

    /**
     * Failures are keyed by request id. A failed link start drops the state back to 1 so the host
     * can pick a member again; failed close and hang-up only toast, leaving the screen and link as
     * they are; list and share failures are only logged.
     */
    @Override
    protected void onRequestError(int code, Object object, String errorCode, String errorMsg) {
        super.onRequestError(code, object, errorCode, errorMsg);
        switch (code) {
            case R.id.post_update_live:
                // 关闭直播间
                ToastUtils.showShort("关闭房间失败，请检查网络");
                break;
            case R.id.post_start_connect:
                // 开始连麦
                ToastUtils.showShort(errorMsg);
                setConnectionState(1);
                break;
            case R.id.post_close_connect:
                // 挂断连麦
                ToastUtils.showShort("挂断失败，请检查网络");
                break;
            case R.id.get_live_members:
                Log.e(TAG, "get_live_members==" + errorMsg);
                break;
            case R.id.get_bullet_chat:
                Log.e(TAG, "get_bullet_chat==" + errorMsg);
                break;
            case R.id.post_create_live_share:
                Log.e(TAG, "post_create_live_share==" + errorMsg);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onRequestSuccess(int code, Object object, String msg) {
        super.onRequestSuccess(code, object, msg);
        switch (code) {
            // Closing succeeded: the stored link start time is cleared so a later session does not
            // resume a link count, then the screen tears down.
            case R.id.post_update_live:
                // 关闭直播间
                AppPreferences.getInstance().setStartLinkMicTime(0);
                releaseAndFinish();
                break;
            case R.id.post_start_connect:
                // 开始连麦
                AppPreferences.getInstance().setStartLinkMicTime((new Date().getTime()) / 1000);
                setConnectionState(2);
                break;
            // Hang-up succeeded: the selection and stored start time are cleared and the connected
            // user's big-stream view and entry are removed locally. connectionState is not changed
            // here; socket code 19 or an emptied request list sets it back to 0.
            case R.id.post_close_connect:
                // 挂断连麦
                selectedUserId = 0;
                AppPreferences.getInstance().setStartLinkMicTime(0);
                ToastUtils.showShort("挂断成功");
                setRemoteVideo(String.valueOf(connectingUserId),TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG,false);
                onUserExit(String.valueOf(connectingUserId),0);
                break;
            // New chats are appended to the existing list rather than replacing it; a missing or
            // empty list leaves the view as it is.
            case R.id.get_bullet_chat:
                BaseInfo chatInfo = (BaseInfo) object;
                if (chatInfo.getBulletChatList() != null && chatInfo.getBulletChatList().size() > 0) {
                    bulletChats.addAll(chatInfo.getBulletChatList());
                    updateBulletChats(bulletChats);
                }
                break;
            // The list is cleared even when the reply is empty; the count text and drawer are
            // updated only when members came back.
            case R.id.get_live_members:
                audienceList.clear();
                BaseInfo baseInfo = (BaseInfo) object;
                Log.e(TAG, (baseInfo.getLiveMembers() != null ? baseInfo.getLiveMembers().size() : 0) + "");
                if (baseInfo.getLiveMembers() != null && baseInfo.getLiveMembers().size() > 0) {
                    audienceCountText.setText("共有" + baseInfo.getLiveMembers().size() + "人围观");
                    audienceList.addAll(baseInfo.getLiveMembers());
                    updateAudienceList(audienceList);
                    audienceListLayout.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showShort("暂无观众观看");
                }
                break;
            case R.id.post_create_live_share:
                Log.e(TAG, "post_create_live_share==》 onsucess" + msg);
                break;
            default:
                break;
        }
    }

    /**
     * Event-bus events may arrive off the main thread, so handling is posted with runOnUiThread.
     * Each socket payload is parsed with Gson and skipped when it belongs to another live room; a
     * return inside run ends only this one event.
     */
    @Override
    public void onEvent(final ResultInfo event) {
        super.onEvent(event);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LiveRoomSocketMessage liveRoomSocketMessage;
                switch (event.getCode()) {
                    // If linked, the link is ended with banAudience before the screen tears down.
                    case 7:
                        if (connectionState == 2) {
                            presenter.banAudience(liveId, connectingUserId);
                        }
                        releaseAndFinish();
                        break;
                    case 11:
                        presenter.endLive(liveInfo);
                        break;
                    // A hang-up from the socket clears the selection and returns to state 0, which
                    // shows the request panel again if requests remain.
                    case 19:
                        //挂断连麦
                        liveRoomSocketMessage = GsonUtils.fromJson(event.getData(), LiveRoomSocketMessage.class);
                        if (liveRoomSocketMessage != null) {
                            if (liveRoomSocketMessage.getLiveId() != liveId) {
                                return;
                            }
                            selectedUserId = 0;
                            setConnectionState(0);
                        }
                        break;
                    // Non-empty content replaces connectionMembers with a freshly parsed list.
                    // When the message names a connected user with status 1, that user and
                    // nickname are recorded and the state is left as is; if several entries share
                    // the id, the last nickname wins. Otherwise the state becomes 1.
                    case 13:
                        //连麦申请列表更新
                        liveRoomSocketMessage = GsonUtils.fromJson(event.getData(), LiveRoomSocketMessage.class);
                        if (liveRoomSocketMessage != null) {
                            if (liveRoomSocketMessage.getLiveId() != liveId) {
                                return;
                            }
                            if (!TextUtils.isEmpty(liveRoomSocketMessage.getContent())) {
                                connectionMembers = GsonUtils.fromJson(liveRoomSocketMessage.getContent()
                                        , new com.google.gson.reflect.TypeToken<List<ConnectionMemberInfo>>() {
                                        }.getType());
                                if (connectionMembers != null) {
                                    if (liveRoomSocketMessage.getConnectionAuthorId() > 0 && liveRoomSocketMessage.getConnectionStatus() == 1) {
                                        connectingUserId = liveRoomSocketMessage.getConnectionAuthorId();
                                        for (int i = 0; i < connectionMembers.size(); i++) {
                                            if (connectionMembers.get(i).getuId() == liveRoomSocketMessage.getConnectionAuthorId()) {
                                                connectingNickname = connectionMembers.get(i).getNickname();
                                            }
                                        }
                                    } else {
                                        setConnectionState(1);
                                    }

                                    // The previously selected user stays highlighted if still
                                    // present; if not, the first row is highlighted instead, while
                                    // selectedUserId keeps its old value.
                                    boolean hasSelected = false;
                                    for (int i = 0; i < connectionMembers.size(); i++) {
                                        if (connectionMembers.get(i).getuId() == selectedUserId) {
                                            connectionMembers.get(i).setSelect(true);
                                            hasSelected = true;
                                        }
                                    }
                                    if (!hasSelected)
                                        connectionMembers.get(0).setSelect(true);
                                    updateConnectionMembers(connectionMembers);
                                }
                            } else {
                                connectionMembers.clear();
                                updateConnectionMembers(connectionMembers);
                                setConnectionState(0);
                            }
                        }
                        break;
                    // Each message appends one chat line and scrolls to it through
                    // updateBulletChats.
                    case 22:
                        //新的消息而来
                        liveRoomSocketMessage = GsonUtils.fromJson(event.getData(), LiveRoomSocketMessage.class);
                        if (liveRoomSocketMessage != null) {
                            if (liveRoomSocketMessage.getLiveId() != liveId) {
                                return;
                            }
                            if (liveRoomSocketMessage == null || TextUtils.isEmpty(liveRoomSocketMessage.getContent())) {
                                return;
                            }
                            bulletChats.add(new BulletChatInfo(liveRoomSocketMessage.getContent()));
                            updateBulletChats(bulletChats);
                        }
                        break;
                    // This payload is wrapped: the event data is a SocketMessage whose
                    // messageContent holds the room message, unlike code 15, which carries the
                    // room message directly. Both set the label to the current count followed by
                    // 人.
                    case 14:
                        //更新观众人数
                        liveRoomSocketMessage = GsonUtils.fromJson(GsonUtils.fromJson(event.getData(), SocketMessage.class).getMessageContent(), LiveRoomSocketMessage.class);
                        if (liveRoomSocketMessage != null) {
                            if (liveRoomSocketMessage.getLiveId() != liveId) {
                                return;
                            }
                            memberCountText.setText(liveRoomSocketMessage.getCurrentNum() + "人");
                        }
                        break;
                    case 15:
                        //更新观众人数
                        liveRoomSocketMessage = GsonUtils.fromJson(event.getData(), LiveRoomSocketMessage.class);
                        if (liveRoomSocketMessage != null) {
                            if (liveRoomSocketMessage.getLiveId() != liveId) {
                                return;
                            }
                            memberCountText.setText(liveRoomSocketMessage.getCurrentNum() + "人");
                        }
                        break;
                    // Likes are filtered against liveInfo's id rather than the liveId extra, and a
                    // message with empty content is ignored even though only its like count is
                    // shown.
                    case 29:
                        //点赞
                        liveRoomSocketMessage = GsonUtils.fromJson(event.getData(), LiveRoomSocketMessage.class);
                        if (liveRoomSocketMessage != null&&liveRoomSocketMessage.getLiveId() != liveInfo.getId()) {
                            return;
                        }

                        if (liveRoomSocketMessage == null || TextUtils.isEmpty(liveRoomSocketMessage.getContent())) {
                            return;
                        }
                        thumbsUpText.setText(AppHelper.formatCount(String.valueOf(liveRoomSocketMessage.getThumbsUpNum()), 1));
                        break;
                    // A gift with a trajectory becomes one graffiti Gift per coordinate, each
                    // carrying its point and the trajectory's ratio; a trajectory with no points
                    // plays nothing. Without a trajectory, giftNum plain Gift objects are queued,
                    // each still recording the full giftNum: a gift of 3 gives three entries with
                    // count 3, and a giftNum of 0 or less gives an empty list.
                    case 27:
                        //礼物
                        liveRoomSocketMessage = GsonUtils.fromJson(event.getData(), LiveRoomSocketMessage.class);
                        if (liveRoomSocketMessage != null&&liveRoomSocketMessage.getLiveId() != liveInfo.getId()) {
                            return;
                        }

                        if(liveRoomSocketMessage != null) {
                            List<Gift> giftsList = new ArrayList<>();
                            if (!TextUtils.isEmpty(liveRoomSocketMessage.getGiftTrajectory())) {
                                TrackInfo trackInfo = GsonUtils.fromJson(liveRoomSocketMessage.getGiftTrajectory(), TrackInfo.class);
                                if (trackInfo.getCoordinate() != null && trackInfo.getCoordinate().size() > 0) {
                                    for (int i = 0; i < trackInfo.getCoordinate().size(); i++) {
                                        Gift gift = new Gift();
                                        gift.setName(liveRoomSocketMessage.getGiftName());
                                        gift.setPic(liveRoomSocketMessage.getGiftPic());
                                        gift.setGiftFromAuthorNickname(liveRoomSocketMessage.getGiftFromAuthorNickname());

                                        gift.setCurrentX(((TrackInfo.Coordinate) trackInfo.getCoordinate().get(i)).getX());
                                        gift.setCurrentY(((TrackInfo.Coordinate) trackInfo.getCoordinate().get(i)).getY());
                                        gift.setId(liveRoomSocketMessage.getGiftId());
                                        gift.setGiftNum(liveRoomSocketMessage.getGiftNum());
                                        gift.setGraffitiGift(true);
                                        gift.setRatio(trackInfo.getRatio());
                                        giftsList.add(gift);
                                    }
                                    giftManager.playGifts(giftsList);
                                }
                            } else {
                                for (int j = 0; j < liveRoomSocketMessage.getGiftNum(); j++) {
                                    Gift gift = new Gift();
                                    gift.setName(liveRoomSocketMessage.getGiftName());
                                    gift.setPic(liveRoomSocketMessage.getGiftPic());
                                    gift.setGiftFromAuthorNickname(liveRoomSocketMessage.getGiftFromAuthorNickname());
                                    gift.setId(liveRoomSocketMessage.getGiftId());
                                    gift.setGiftNum(liveRoomSocketMessage.getGiftNum());
                                    gift.setGraffitiGift(false);
                                    giftsList.add(gift);
                                }
                                giftManager.playGifts(giftsList);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Clears the drawn gifts and shows the gift banner layer.
     */
    @Override
    public void onGiftRoundFinished() {
        scrawlPlayView.clearGifts();
        giftPlayLayout.setVisibility(View.VISIBLE);
    }

    /**
     * With nothing left to play, both gift layers are hidden again, as in hideGiftOverlay.
     */
    @Override
    public void onGiftQueueEmpty() {
        actionContainer.setVisibility(View.GONE);
        giftPlayLayout.setVisibility(View.GONE);
    }

    /**
     * Null or empty sender and gift names show as blank; the count reads x followed by the number,
     * such as x3, and shakes on each call.
     */
    @Override
    public void showGiftMessage(String senderName, String giftPic, String giftName, int giftCount) {
        if (!TextUtils.isEmpty(senderName)) {
            giftSenderText.setText(senderName);
        } else {
            giftSenderText.setText("");
        }
        if (!TextUtils.isEmpty(giftName)) {
            giftNameText.setText(giftName);
        } else {
            giftNameText.setText("");
        }
        ImageLoader.loadImage(giftPicImage, giftPic);
        giftCountText.setText("x" + giftCount);
        giftCountText.startAnimation(AnimationUtils.loadAnimation(this, R.anim.gift_count_shake));
    }

    /**
     * Cancels and purges the timer, cancels the task and nulls both so setConnectionState can
     * start a fresh timer; a second call does nothing.
     */
    public void stopLinkTimer() {
        if (linkTimer != null) {
            linkTimer.cancel();
            linkTimer.purge();
            linkTimer = null;
        }
        if (linkTimerTask != null) {
            linkTimerTask.cancel();
            linkTimerTask = null;
        }
    }

    /**
     * Same pattern as stopLinkTimer; nulling lets startLiveTimer create a new timer later.
     */
    public void stopLiveTimer() {
        if (liveTimer != null) {
            liveTimer.cancel();
            liveTimer.purge();
            liveTimer = null;
        }
        if (liveTimerTask != null) {
            liveTimerTask.cancel();
            liveTimerTask = null;
        }
    }

    /**
     * Replaces the adapter's entries with the given list.
     */
    void updateAudienceList(List<LiveDistanceInfo> audiences) {
        audienceAdapter.getData().clear();
        audienceAdapter.addData(audiences);
    }

    /**
     * Removes a leading placeholder equal to R.string.tv_save_chat from the given list itself,
     * then refills the adapter and scrolls to the last entry. The list must hold at least one
     * entry, since its first element is read unconditionally.
     */
    void updateBulletChats(List<BulletChatInfo> chatInfoList) {
        if (chatInfoList.get(0).getContent().equals(getResources().getString(R.string.tv_save_chat))) {
            chatInfoList.remove(0);
        }
        bulletChatAdapter.getData().clear();
        bulletChatAdapter.addData(chatInfoList);
        bulletChatView.scrollToPosition(bulletChatAdapter.getItemCount() - 1);
    }

    /**
     * Replaces the adapter's entries; selection flags set on the list items carry over to the
     * rows.
     */
    void updateConnectionMembers(List<ConnectionMemberInfo> conMembers) {
        connectionMemberAdapter.getData().clear();
        connectionMemberAdapter.addData(conMembers);
    }

    /**
     * Runs on the Timer's background thread: it increments liveSeconds there and posts message 1
     * so the text is set on the main thread.
     */
    private class LiveDurationTask extends TimerTask {
        @Override
        public void run() {
            liveSeconds += 1;
            timerHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Same as the duration task for the link count, posting message 2 for the hang-up button.
     */
    private class LinkTimerTask extends TimerTask {
        @Override
        public void run() {
            linkSeconds += 1;
            timerHandler.sendEmptyMessage(2);
        }
    }

}
