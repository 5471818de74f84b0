/*
 * Runs the viewer side of a live room: it joins a TRTC room as audience, moves playback to a CDN
 * stream after entering, and lets the viewer publish while linked to the host's microphone.
 * initViews reads the intent extras, then initViews2 and bindData bind the layout, build the TRTC
 * managers and send the first requests through AudienceLiveRequests. Server replies come back to
 * onRequestSuccess and onRequestError by request id, socket events arrive as ResultInfo codes in
 * onEvent, and SDK callbacks arrive through the implemented listeners. Flags such as linkState,
 * cdnPlaying, pendingCdnSwitch, exitConfirmed and waitingWxPay carry state between these paths,
 * and two timers feed the elapsed-time labels.
 */
package com.garritia.rml.ui.activity.live;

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
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;
import com.drarotor.library.model.ResultInfo;
import com.drarotor.library.net.retrofit.bean.CheckEarnestInfo;
import com.garritia.rml.R;
import com.garritia.rml.ads.AppConstants;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.adapter.live.BulletChatAdapter;
import com.garritia.rml.adapter.live.ConnectionMemberListAdapter;
import com.garritia.rml.adapter.live.LiveDistanceAdapter;
import com.garritia.rml.base.BaseActivity;
import com.garritia.rml.bean.BaseInfo;
import com.garritia.rml.bean.config.SegmentColorsInfo;
import com.garritia.rml.bean.live.BulletChatInfo;
import com.garritia.rml.bean.live.ConnectionMemberInfo;
import com.garritia.rml.bean.live.Gift;
import com.garritia.rml.bean.live.GoldCoinInfo;
import com.garritia.rml.bean.live.LiveDistanceInfo;
import com.garritia.rml.bean.live.LiveInfo;
import com.garritia.rml.bean.live.TrackInfo;
import com.garritia.rml.bean.order.WXInfo;
import com.garritia.rml.bean.user.User;
import com.garritia.rml.bean.websocket.LiveRoomSocketMessage;
import com.garritia.rml.bean.websocket.SocketMessage;
import com.garritia.rml.callback.trtc.TrtcEventListener;
import com.garritia.rml.ui.activity.live.presenter.AudienceLiveRequests;
import com.garritia.rml.ui.activity.live.presenter.LiveRoomPresenter;
import com.garritia.rml.ui.activity.live.presenter.LiveRoomView;
import com.garritia.rml.utils.AppHelper;
import com.garritia.rml.utils.ImageLoader;
import com.garritia.rml.utils.KeyboardHeightObserver;
import com.garritia.rml.utils.TopSpaceDecoration;
import com.garritia.rml.utils.date.DateUtils;
import com.garritia.rml.utils.live.ConfigHelper;
import com.garritia.rml.utils.live.TRTCCloudManager;
import com.garritia.rml.utils.live.cdn.CdnPlayManager;
import com.garritia.rml.utils.live.feature.AudioConfig;
import com.garritia.rml.utils.live.feature.VideoConfig;
import com.garritia.rml.utils.live.remoteuser.TRTCRemoteUserManager;
import com.garritia.rml.utils.live.videolayout.TRTCVideoLayoutManager;
import com.garritia.rml.view.dialog.InputDialog;
import com.garritia.rml.view.dialog.OptionDialog;
import com.garritia.rml.view.dialog.gift.GiftSelectPopup;
import com.garritia.rml.view.dialog.gift.GiftSendPopup;
import com.garritia.rml.view.dialog.gift.GoldCoinDetailPopup;
import com.garritia.rml.view.dialog.gift.GoldCoinListPopup;
import com.garritia.rml.view.gift.ScrawlPlayView;
import com.garritia.rml.view.rclayout.RCImageView;
import com.sina.weibo.sdk.utils.ResourceManager;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity itself receives the TRTC, remote-user, CDN player and presenter callbacks, so those
 * callbacks read fields such as trtcParams, videoLayoutManager and liveInfo that initViews2 and
 * bindData set up.
 */
public class LiveMemberActivity extends BaseActivity implements View.OnClickListener, TrtcEventListener, TRTCCloudManager.IView, TRTCRemoteUserManager.IView, ITXLivePlayListener, LiveRoomView {

    // Tencent TRTC application id
    private static final int TRTC_SDK_APP_ID = 0;

    TRTCVideoLayoutManager videoLayoutManager;
    TXCloudVideoView cloudVideoView;
    ImageButton stopButton;
    RCImageView headImage;
    TextView nicknameText;
    TextView elapsedTimeText;
    RoundTextView audienceCountText;
    ImageView shareButton;
    TextView connectionStatusText;
    LinearLayout connectionLayout;
    TextView inquiryText;
    RecyclerView connectionMemberList;
    RecyclerView bulletChatList;
    RelativeLayout bulletChatToggle;
    RoundLinearLayout bulletChatPanel;
    RoundLinearLayout linkMicLayout;
    TextView connectingLabel;
    TextView disconnectTimeText;
    RelativeLayout memberListMask;
    RoundTextView linkMicButton;
    LinearLayout memberListPanel;
    TextView audienceCountHeader;
    ImageView memberListClose;
    RecyclerView memberListView;
    ImageView anchorView;
    TextView likeCountText;
    TextView giftCountText;
    RelativeLayout scrawlContainer;
    ScrawlPlayView scrawlPlayView;
    private BulletChatAdapter bulletChatAdapter;
    LinearLayout giftContainer;
    TextView giftSenderName;
    TextView giftName;
    ImageView giftIcon;
    KeyboardHeightObserver connectionHelper;
    Button cdnSwitchButton;
    ImageView cameraSwitchButton;
    /**
     * Holds the link-mic queue; onEvent code 13 replaces it with a freshly parsed list, and
     * updateLinkState reads its size and nicknames.
     */
    List<ConnectionMemberInfo> connectionMembers;
    private ConnectionMemberListAdapter connectionMemberAdapter;
    List<BulletChatInfo> bulletChats;
    List<LiveDistanceInfo> liveMembers;
    private LiveDistanceAdapter liveMemberAdapter;
    private DisconnectElapsedTask disconnectTimerTask;
    OptionDialog consultDialog;
    /**
     * Receives the gift lists from onEvent code 27 through playGifts, shares the live, and is
     * released in finishLive; it is built in initViews2 with giftContainer and given
     * scrawlPlayView by resetOverlay.
     */
    LiveRoomPresenter giftAnimManager;
    private TRTCCloud trtcCloud;
    private TRTCCloudDef.TRTCParams trtcParams;
    private TRTCCloudManager trtcManager;
    private TRTCRemoteUserManager remoteUserManager;
    private CdnPlayManager cdnPlayManager;
    private Handler mainHandler;
    /**
     * Sends the server requests made from this screen; their replies come back to onRequestSuccess
     * and onRequestError keyed by R.id request codes.
     */
    private AudienceLiveRequests liveRoomPresenter;

    private LiveInfo liveInfo;

    /**
     * Nickname of the queue member currently linked with the host, rebuilt by updateLinkState in
     * state 1 and empty when no queue entry matches.
     */
    private String connectingNickname;
    /**
     * Row and column of the gift last chosen in the drawing popup, counted in pages of four; they
     * keep their previous values, starting at 0 and 0, when no gift id matches.
     */
    private int selectedGiftRow = 0, selectedGiftColumn = 0;
    GoldCoinListPopup goldCoinPopup;
    GoldCoinDetailPopup goldCoinDetailPopup;

    /**
     * Read from the intent extra userInfo and used as the TRTC user id in trtcParams, so every
     * comparison with trtcParams.userId in this activity compares against this string.
     */
    String userInfo;
    String userSig;

    /**
     * Posted 6000 ms after showLoading2 as a fallback that closes the loading dialog when no
     * player or room callback has closed it first; finishLive and onConfigurationChanged remove
     * it.
     */
    private Runnable hideLoadingTask = new Runnable() {
        @Override
        public void run() {
            dismissLoading3();
        }
    };

    /**
     * Host id as a string, set in bindData and passed with the room id to build the CDN play
     * address in switchToCdn.
     */
    private String authorIdText = "";
    private Timer liveTimer, connectTimer;
    private LiveElapsedTask liveTimerTask;
    /**
     * liveSeconds starts at the intent's live_start_time extra so the label continues the live's
     * elapsed time; disconnectSeconds counts the current link call and is reset by
     * updateLinkState.
     */
    private int liveSeconds = 0, disconnectSeconds = 0;
    /**
     * True once the user confirmed leaving; a successful post_close_connect then continues with
     * unsubscribeLive, while a failed cancel or leave request resets it.
     */
    private boolean exitConfirmed = false;
    /**
     * True while the CDN player is the active source; toggleCdnPlay reads it to choose the
     * direction of the switch, and switchRole reads it before publishing.
     */
    private boolean cdnPlaying = false;
    /**
     * Set by toggleCdnPlay just before leaving the room; onExitRoom reads it to start CDN playback
     * and clears it so a later exit does not repeat the switch.
     */
    private boolean pendingCdnSwitch = false;
    private int linkState = 0; //0-挂断状态,可申请上麦  1-申请发起状态,可取消申请  2-通话状态,可挂断
    /**
     * Set from liveInfo.getScreenState() == 1 in initViews; it chooses the member panel width, the
     * gift page size and the orientation passed to the popups.
     */
    private boolean isLandscape;

    @Override
    protected boolean needsImmersionBar() {
        return false;
    }

    /**
     * Each init clears its backing list and sets a new adapter on the current views, so calling
     * this again after a layout rebuild starts all three lists empty.
     */
    private void initSubViews() {
        initBulletChatList();
        initConnectionList();
        initLiveMemberList();
    }


    private void initLiveMemberList() {
        liveMembers.clear();
        memberListView.setLayoutManager(new LinearLayoutManager(this));
        memberListView.addItemDecoration(new TopSpaceDecoration(10));
        // The adapter starts with null data; updateLiveMembers fills it from the get_live_members
        // reply.
        liveMemberAdapter = new LiveDistanceAdapter(R.layout.layout_live_distance_item, null);
        memberListView.setAdapter(liveMemberAdapter);
    }

    /**
     * setMargins takes pixels, so the 20 margins are raw pixels. The member panel is a third of
     * ScreenUtils.getScreenWidth() wide in landscape and half in portrait; for example, 1920 gives 640 and 1080 gives
     * 540.
     */
    private void adjustLayout() {
        // The queue layout wraps its content horizontally, has a fixed height of 158 dp converted
        // through SizeUtils, and sits right-aligned above the bottom bar live_member_bottom_ll.
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, com.blankj.utilcode.util.SizeUtils.dp2px(158.0F));
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutParams1.addRule(RelativeLayout.ABOVE, R.id.live_member_bottom_ll);
        layoutParams1.setMargins(0, 0, 20, 20);
        connectionLayout.setLayoutParams(layoutParams1);

        RelativeLayout.LayoutParams layoutParams = null;
        if (isLandscape) {
            layoutParams = new RelativeLayout.LayoutParams((ScreenUtils.getScreenWidth() / 3), ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            layoutParams = new RelativeLayout.LayoutParams((ScreenUtils.getScreenWidth() / 2), ViewGroup.LayoutParams.MATCH_PARENT);
        }
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        memberListPanel.setLayoutParams(layoutParams);
    }

    /**
     * Both gift overlays start hidden and the gift callbacks toggle them later; giftAnimManager
     * must already exist, which is why bindData calls this after initViews2 has run.
     */
    private void resetOverlay() {
        scrawlContainer.setVisibility(View.GONE);
        giftContainer.setVisibility(View.GONE);
        giftAnimManager.setGiftView(scrawlPlayView);
    }

    private void bindClickListeners() {
        stopButton.setOnClickListener(this);
        cameraSwitchButton.setOnClickListener(this);
        cdnSwitchButton.setOnClickListener(this);
        linkMicButton.setOnClickListener(this);
        bulletChatToggle.setOnClickListener(this);
        linkMicLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        memberListClose.setOnClickListener(this);
        audienceCountText.setOnClickListener(this);
        memberListMask.setOnClickListener(this);
        anchorView.setOnClickListener(this);
        likeCountText.setOnClickListener(this);
        // Tapping the big-screen item or the video layout itself closes the viewer list panel, so
        // the list never stays over the video after a tap on it.
        videoLayoutManager.setBigScreenListener(new TRTCVideoLayoutManager.BigScreenListener() {
            @Override
            public void onClickItem(View view) {
                memberListPanel.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Needs the trtcParams, presenter and views that initViews2 sets up. Order matters:
     * initTrtcSdk must run before the role check and before anything touches trtcManager, and
     * mainHandler must exist before showLoading2 or finishLive uses it.
     */
    private void bindData() {
        ImageLoader.loadImageWithPlaceholder(headImage, liveInfo.getHeadimgurl(), R.mipmap.default_avatar);
        if (!TextUtils.isEmpty(liveInfo.getNickname())) {
            nicknameText.setText(liveInfo.getNickname());
        } else {
            nicknameText.setText("");
        }

        likeCountText.setText(AppHelper.formatCount(String.valueOf(liveInfo.getThumbsUpNum()), 1));
        initTrtcSdk();
        if (trtcParams.role == TRTCCloudDef.TRTCRoleAnchor) {
            setLinkMicVisibility(View.VISIBLE);
        } else {
            setLinkMicVisibility(View.GONE);
        }
        mainHandler = new Handler();
        authorIdText = String.valueOf(liveInfo.getAuthorId());
        // Two requests go out at once, the viewer's location update and the live load; their
        // replies arrive later through the request callbacks, not here.
        liveRoomPresenter.updateAudienceLocation(liveInfo.getId());
        liveRoomPresenter.loadLive(liveInfo.getId());
        // The bullet chat list and its panel start hidden; a successful send_bullet_chat or a tap
        // on the chat toggle shows them.
        bulletChatList.setVisibility(View.GONE);
        bulletChatPanel.setVisibility(View.GONE);
        adjustLayout();
        initSubViews();
        bindClickListeners();
        resetOverlay();
        videoLayoutManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                memberListPanel.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Binds the views of the current content layout and builds the objects that depend on
     * liveInfo; it must run after setContentView, and onConfigurationChanged runs it again after
     * each layout swap.
     */
    private void initViews2() {
        videoLayoutManager = findViewById(R.id.trtc_video_view_layout);
        cloudVideoView = findViewById(R.id.trtc_cdn_play_view);
        ImageButton closeButton = findViewById(R.id.img_cdn);
        stopButton = findViewById(R.id.trtc_ib_back);
        headImage = findViewById(R.id.live_head);
        nicknameText = findViewById(R.id.live_name);
        audienceCountText = findViewById(R.id.live_watch_num);
        elapsedTimeText = findViewById(R.id.live_time);
        shareButton = findViewById(R.id.live_share_img);
        connectionStatusText = findViewById(R.id.live_cnd_watch_tip);
        connectionLayout = findViewById(R.id.live_member_connection_ll);
        inquiryText = findViewById(R.id.live_member_connection_text);
        connectionMemberList = findViewById(R.id.live_member_rightrecy);
        bulletChatList = findViewById(R.id.member_live_recy);
        bulletChatToggle = findViewById(R.id.live_member_msg_ll);
        bulletChatPanel = findViewById(R.id.live_member_rcimage);
        linkMicLayout = findViewById(R.id.live_member_input);
        connectingLabel = findViewById(R.id.live_member_link_text);
        disconnectTimeText = findViewById(R.id.live_member_link_time);
        memberListMask = findViewById(R.id.im_msg_listview_fl);
        linkMicButton = findViewById(R.id.live_member_status_btn);
        cameraSwitchButton = findViewById(R.id.trtc_iv_switch_role);
        memberListPanel = findViewById(R.id.layout_live_distance_ll);
        audienceCountHeader = findViewById(R.id.live_distance_list_num);
        memberListClose = findViewById(R.id.live_distance_list_back);
        memberListView = findViewById(R.id.live_distance_list_recy);
        anchorView = findViewById(R.id.live_member_gift_img);
        cdnSwitchButton = findViewById(R.id.btn_switch_cdn);
        scrawlContainer = findViewById(R.id.scrawlPlayView_layout);
        giftContainer = findViewById(R.id.gift_broadcast_layout);
        giftSenderName = findViewById(R.id.broadcast_user_name);
        giftName = findViewById(R.id.broadcast_gift_info);
        giftIcon = findViewById(R.id.broadcast_gift_icon);
        giftCountText = findViewById(R.id.broadcast_gift_num);
        scrawlPlayView = findViewById(R.id.scrawlPlayView);
        likeCountText = findViewById(R.id.like_img);

        LinearLayout mikeLayout = findViewById(R.id.like_img_ll);

        // VideoConfig comes from the shared ConfigHelper instance, so startUdpPlay and switchRole
        // later read and change the same object. Screen state 1 gives a horizontal stream with
        // G-sensor rotation; any other value gives a vertical stream.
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
        // userInfo goes in as the user id and userSig as the signature for the live's room id; the
        // viewer joins as audience here, and onEvent code 13 raises the role to anchor when the
        // socket reports this user as linked.
        trtcParams = new TRTCCloudDef.TRTCParams(TRTC_SDK_APP_ID, userInfo, userSig, liveInfo.getRoomId(), "", "");
        trtcParams.role = TRTCCloudDef.TRTCRoleAudience;
        AudienceLiveRequests presenter = new AudienceLiveRequests(this);
        addPresenter(presenter);
        liveRoomPresenter = presenter;
        // The guard matters because onConfigurationChanged calls this method again while the
        // activity is still registered from the first build.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        slideBackLayout.setSlideEnable(true);

        // Built only after giftContainer is bound; resetOverlay in bindData later hands it
        // scrawlPlayView.
        giftAnimManager = new LiveRoomPresenter(this, this, giftContainer);
    }


    private void initBulletChatList() {
        bulletChats.clear();
        bulletChatList.setLayoutManager(new LinearLayoutManager(this));
        bulletChatList.addItemDecoration(new TopSpaceDecoration(10));
        bulletChatAdapter = new BulletChatAdapter(R.layout.layout_live_bullet_chat_item, null);
        bulletChatList.setAdapter(bulletChatAdapter);
        // A placeholder entry with the tv_save_chat text is added so the list is non-empty when
        // updateBulletChats reads index 0; that method removes it again, so the chat starts empty.
        bulletChats.add(new BulletChatInfo(getResources().getString(R.string.tv_save_chat)));
        updateBulletChats(bulletChats);
    }

    private void initConnectionList() {
        connectionMembers.clear();
        connectionMemberList.setLayoutManager(new LinearLayoutManager(this));
        connectionMemberList.addItemDecoration(new TopSpaceDecoration(10));
        connectionMemberAdapter = new ConnectionMemberListAdapter(R.layout.layout_connection_member_list_item, null);
        connectionMemberList.setAdapter(connectionMemberAdapter);
    }

    /**
     * Gets the shared TRTCCloud instance and wires trtcManager's view and event callbacks back to
     * this activity before initialising it; remoteUserManager uses the same cloud and the local
     * user id for mixing. trtcParams must already exist.
     */
    private void initTrtcSdk() {
        Log.e("LiveMemberActivity", "enter initTRTCSDK ");
        trtcCloud = TRTCCloud.sharedInstance(this);
        trtcManager = new TRTCCloudManager(this, trtcCloud, trtcParams, 1);
        trtcManager.setViewListener(this);
        trtcManager.setTRTCListener(this);
        trtcManager.initTRTCManager(false, true, true);
        trtcManager.setSystemVolumeType(-1);
        trtcManager.enableAudioHandFree(true);
        remoteUserManager = new TRTCRemoteUserManager(trtcCloud, this, false);
        remoteUserManager.setMixUserId(trtcParams.userId);
        Log.e("LiveMemberActivity", "exit initTRTCSDK ");

    }


    /**
     * The null check keeps a single timer even though onEnterRoom calls this after every
     * successful entry. The timer thread is a daemon, and the task first fires after 1 s and then
     * every second.
     */
    private void startLiveTimer() {
        if (liveTimer == null) {
            liveTimer = new Timer(true);
            liveTimerTask = new LiveElapsedTask();
            liveTimer.schedule(liveTimerTask, 1000, 1000);
        }
    }

    /**
     * Shows or hides one remote stream. When a stream appears, an existing view for that user and
     * stream type is reused or a new one allocated; when it goes away, only sub-stream views are
     * recycled, so a main-stream tile stays in place to show its off state.
     */
    private void updateRemoteVideo(String userId, int streamType, boolean available) {
        if (available) {
            TXCloudVideoView renderView = videoLayoutManager.findCloudViewView(userId, streamType);
            if (renderView == null) {
                renderView = videoLayoutManager.allocCloudVideoView(userId, streamType);
            }

            // If the local user holds slot 0 and another user holds slot 1, slot 1 is made full
            // screen, so the remote video fills the screen instead of the local preview; with only
            // one entry nothing changes.
            if (videoLayoutManager.getmLayoutEntityList() != null && videoLayoutManager.getmLayoutEntityList().size() > 1
                    && !TextUtils.isEmpty(videoLayoutManager.getmLayoutEntityList().get(1).userId)
                    && videoLayoutManager.getmLayoutEntityList().get(0).userId.equals(trtcParams.userId)) {
                videoLayoutManager.makeFullVideoView(1);
            }
            // A null view skips rendering for this stream; the status update below still runs.
            if (renderView != null) {
                remoteUserManager.remoteUserVideoAvailable(userId, streamType, renderView);
            }
        } else {
            remoteUserManager.remoteUserVideoUnavailable(userId, streamType);
            if (streamType == TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB) {
                videoLayoutManager.recyclerCloudViewView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB);
            }
        }
        // Only stream type 0 updates the tile status; startLocalPreview also allocates type 0 for
        // the local user, so both share that status display.
        if (streamType == 0) {
            videoLayoutManager.updateVideoStatus(userId, available);
        }
    }

    /**
     * Created in initViews with a null app id; payByWeChat registers AppConstants.wxAppId before
     * each request.
     */
    IWXAPI wxApi;
    /**
     * Set after a coin order reply and cleared by the next get_author_account reply or an order
     * error; onEvent code 2 uses it to tell a coin payment from a fee payment.
     */
    boolean waitingWxPay = false;
    /**
     * Every PayReq field except appId comes from the server's WXInfo reply. sendReq only hands the
     * request to WeChat; this method gets no payment result back.
     */
    private void payByWeChat(WXInfo wxInfo) {
        wxApi.registerApp(AppConstants.wxAppId);
        PayReq req = new PayReq();
        req.appId = AppConstants.wxAppId;
        req.partnerId = wxInfo.getPartnerId();
        req.prepayId = wxInfo.getPrepayId();
        req.packageValue = wxInfo.getPackages();
        req.nonceStr = wxInfo.getNonceStr();
        req.timeStamp = wxInfo.getTimeStamp();
        req.sign = wxInfo.getPaySign();
        wxApi.sendReq(req);
    }

    /**
     * Changes only a VISIBLE view, so an INVISIBLE view stays as it is.
     */
    private void hideView(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Shows only a GONE view; an INVISIBLE view stays invisible.
     */
    private void showView(View view) {
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private InputDialog commentDialog;

    /**
     * Returns early while finishing so no dialog is attached to a closing window. Any open dialog
     * is dismissed and replaced by one sized to the full display; submitted text goes out through
     * sendChatMessage, and the send_bullet_chat success reveals the chat list.
     */
    private void showCommentDialog() {
        if (isFinishing())
            return;
        if (commentDialog != null && commentDialog.isShowing()) {
            commentDialog.dismiss();
        }
        commentDialog = new InputDialog(LiveMemberActivity.this, R.style.Dialog_Fullscreen, videoLayoutManager);
        Display display = LiveMemberActivity.this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = commentDialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        lp.height = display.getHeight();
        commentDialog.getWindow().setAttributes(lp);
        commentDialog.setCancelable(true);
        commentDialog.show();
        commentDialog.setListener(new InputDialog.OnInputListener() {
            @Override
            public void onSubmit(String content) {
                liveRoomPresenter.sendChatMessage(liveInfo.getId(), content);
            }
        });
    }

    /**
     * removeCallbacks before postDelayed restarts the 6 s window: two calls 4 s apart close the
     * dialog 6 s after the second call, not 2 s after it. Needs mainHandler from bindData.
     */
    private void showLoading2() {
        Log.d("LiveMemberActivity", "showLoading");
        showLoadingMessage("切换中");
        mainHandler.removeCallbacks(hideLoadingTask);
        mainHandler.postDelayed(hideLoadingTask, 6000);
    }


    /**
     * The local preview takes a stream type 0 view under the local user id; stopLocalPreviewView
     * recycles the same slot.
     */
    private void startLocalPreview() {
        TXCloudVideoView renderView = videoLayoutManager.allocCloudVideoView(trtcParams.userId, 0);
        trtcManager.setLocalPreviewView(renderView);
        trtcManager.startLocalPreview();
    }

    private void stopLocalPreviewView() {
        trtcManager.stopLocalPreview();
        videoLayoutManager.recyclerCloudViewView(trtcParams.userId, 0);
    }

    /**
     * trtcManager.switchRole returns the role after switching. Becoming anchor while on CDN goes
     * back through toggleCdnPlay, which stops the CDN player and re-enters the room via
     * startUdpPlay; otherwise camera and microphone start at once. Going back to audience stops
     * preview and audio and clears the same config flags.
     */
    private void switchRole() {

        AudioConfig audioConfig = ConfigHelper.getInstance().getAudioConfig();
        VideoConfig videoConfig = ConfigHelper.getInstance().getVideoConfig();

        if (trtcManager.switchRole() == TRTCCloudDef.TRTCRoleAnchor) {
            cameraSwitchButton.setImageResource(R.mipmap.linkmic);
            Log.e("直播", "当前身份" + trtcParams.role);
            if (cdnPlaying) {
                Log.e("直播", "当前情景CDN观看");
                toggleCdnPlay();
                setCdnVisibility(View.GONE);
            } else {
                Log.e("直播", "当前情景普通观众观看");
                startLocalPreview();
                videoConfig.setEnableVideo(true);
                videoConfig.setPublishVideo(true);
                trtcManager.startLocalAudio();
                audioConfig.setEnableAudio(true);
            }
        } else {
            Log.e("直播", "当前身份==" + trtcParams.role);
            stopLocalPreviewView();

            videoConfig.setEnableVideo(false);
            videoConfig.setPublishVideo(false);
            trtcManager.stopLocalAudio();
            audioConfig.setEnableAudio(false);
            cameraSwitchButton.setImageResource(R.mipmap.linkmic2);
            setLinkMicVisibility(View.GONE);
        }

    }

    /**
     * From CDN the return is direct: the player stops and startUdpPlay enters the room. Towards
     * CDN it only leaves the room and sets pendingCdnSwitch; the CDN player starts in onExitRoom
     * once the SDK reports the exit. The player manager is created on first use with
     * cloudVideoView.
     */
    private void toggleCdnPlay() {
        if (cdnPlayManager == null) {
            cdnPlayManager = new CdnPlayManager(cloudVideoView, this);
        }
        if (cdnPlaying) {
            Log.e("直播+++", "当前情景CDN观看");
            showLoading2();
            cdnPlaying = false;
            videoLayoutManager.setVisibility(View.VISIBLE);
            setCdnVisibility(View.GONE);
            cdnPlayManager.stopPlay();
            startUdpPlay();
            cdnSwitchButton.setText("切换CDN播放");
        } else {
            Log.e("直播+++", "退出直播间 切换cdn 观看");
            showLoading2();
            leaveTrtcRoom();
            pendingCdnSwitch = true;
        }
    }


    /**
     * Formats seconds as hh:mm:ss with each part padded to two digits; hours are not capped.
     * Example: 3725 gives 1 hour, 125 / 60 = 2 minutes and 5 seconds, shown as 01:02:05; 360000
     * gives 100:00:00. A null view skips the text update.
     */
    private void formatTime(int time, TextView textView) {
        String hoursText;
        String minutesText;
        String secondesText;
        long hours = time / 3600;
        long minutes = (time % 3600) / 60;
        long seconds = time % 60;
        if (hours < 10) {
            hoursText = "0" + hours;
        } else {
            hoursText = "" + hours;
        }
        if (minutes < 10) {
            minutesText = "0" + minutes;
        } else {
            minutesText = "" + minutes;
        }
        if (seconds < 10) {
            secondesText = "0" + seconds;
        } else {
            secondesText = "" + seconds;
        }

        if (textView != null) {
            textView.setText(hoursText + ":" + minutesText + ":" + secondesText);
        }
    }

    /**
     * Relies on toggleCdnPlay having created cdnPlayManager. The play address is built from
     * trtcParams.roomId and authorIdText, and the TRTC layout is hidden while the CDN view shows.
     */
    private void switchToCdn() {
        cdnPlaying = true;
        Log.e("直播", "当前情景  切换为了CDN观看");
        setCdnVisibility(View.VISIBLE);
        videoLayoutManager.setVisibility(View.GONE);
        cdnPlayManager.initPlayUrl(trtcParams.roomId, authorIdText);
        cdnPlayManager.startPlay();
        cdnSwitchButton.setText("切换UDP播放");
    }

    private void dismissLoading3() {
        Log.d("LiveMemberActivity", "dismissLoading");
        dismissLoading();
    }

    /**
     * Sets up local capture by role before enterRoom: an anchor starts preview and audio and
     * publishes, while an audience member only clears the flags. The result arrives in
     * onEnterRoom.
     */
    private void startUdpPlay() {
        VideoConfig videoConfig = ConfigHelper.getInstance().getVideoConfig();
        AudioConfig audioConfig = ConfigHelper.getInstance().getAudioConfig();
        trtcManager.setSystemVolumeType(-1);
        if (trtcParams.role == TRTCCloudDef.TRTCRoleAnchor) {
            startLocalPreview();
            videoConfig.setEnableVideo(true);
            videoConfig.setPublishVideo(true);
            trtcManager.startLocalAudio();
            audioConfig.setEnableAudio(true);
        } else {
            videoConfig.setEnableVideo(false);
            audioConfig.setEnableAudio(false);
            videoConfig.setPublishVideo(false);
        }
        trtcManager.enableEarMonitoring(audioConfig.isEnableEarMonitoring());
        trtcManager.enterRoom();
    }

    /**
     * The preview stops and its view is recycled before exitRoom; the SDK then reports the exit
     * through onExitRoom, which may start CDN playback.
     */
    private void leaveTrtcRoom() {
        stopLocalPreviewView();
        AudioConfig audioConfig = ConfigHelper.getInstance().getAudioConfig();
        audioConfig.setRecording(false);
        trtcManager.exitRoom();
    }

    /**
     * Window flags and requestWindowFeature come before setContentView, because Android requires
     * window features to be requested before content is added.
     */
    @Override
    public void initViews() {
        wxApi = WXAPIFactory.createWXAPI(this, null);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_member_live);
        userInfo = getIntent().getStringExtra("userInfo");
        userSig = getIntent().getStringExtra("user_sig");

        liveSeconds = getIntent().getIntExtra("live_start_time", 0);

        // finishLive releases TRTC objects only when trtcManager exists, so calling it this early
        // skips that part of the teardown.
        if (AppPreferences.getInstance().getCurrentUser() == null) {
            finishLive();
        }

        waitingWxPay = false;
        connectionMembers = new ArrayList<>();
        bulletChats = new ArrayList<>();
        liveMembers = new ArrayList<>();
        // liveInfo arrives as a Serializable extra; without it the screen closes through
        // finishLive.
        liveInfo = (LiveInfo) getIntent().getSerializableExtra("live_info");
        if (liveInfo != null) {
            Log.e("LiveMemberActivity", "liveInfo有值");
            // In landscape this branch only requests the orientation; initViews2 and bindData are
            // left to onConfigurationChanged, which loads the landscape layout.
            if (liveInfo.getScreenState() == 1) {
                isLandscape = true;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                isLandscape = false;
                initViews2();
                bindData();
            }
        } else {
            Log.e("LiveMemberActivity", "liveInfo为空 退出直播间");
            finishLive();
        }
    }

    /**
     * Teardown order matters: leave the room before destroying trtcManager, and release both
     * managers before destroying the shared TRTCCloud. Timers and popups are stopped after that.
     * finish() runs 500 ms later through a Handler on the calling thread's looper. A screen that finishes before its
     * live was set up has no room, managers or gift player to release.
     */
    public void finishLive() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new ResultInfo(21));
        if (trtcManager != null) {
            leaveTrtcRoom();
            trtcManager.destroy();
            remoteUserManager.destroy();
            if (cdnPlayManager != null) {
                cdnPlayManager.destroy();
            }
            TRTCCloud.destroySharedInstance();
            mainHandler.removeCallbacks(hideLoadingTask);
        }
        eventBus.unregister(LiveMemberActivity.this);
        cancelConnectTimer();
        cancelLiveTimer();
        // Flags are reset and the keyboard listener detached so nothing acts on the closing screen
        // during the 500 ms before finish() runs.
        exitConfirmed = false;
        waitingWxPay = false;
        dismissLoading3();

        if (connectionHelper != null) {
            connectionHelper.setOnKeyboardChangeListener(null);
        }

        // Both coin popups are dismissed and dropped, so a later event cannot reuse a popup tied
        // to this window.
        if (goldCoinPopup != null) {
            goldCoinPopup.dismiss();
            goldCoinPopup = null;
        }
        if (goldCoinDetailPopup != null) {
            goldCoinDetailPopup.dismiss();
            goldCoinDetailPopup = null;
        }
        if (giftAnimManager != null) {
            giftAnimManager.release();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
    }

    /**
     * Runs on the Timer thread, so it only counts and posts message 1; timerHandler updates the
     * label on the main thread.
     */
    private class LiveElapsedTask extends TimerTask {

        @Override
        public void run() {
            liveSeconds += 1;
            timerHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Same pattern with message 2 and disconnectSeconds, feeding the link-call label.
     */
    private class DisconnectElapsedTask extends TimerTask {

        @Override
        public void run() {
            disconnectSeconds += 1;
            timerHandler.sendEmptyMessage(2);
        }
    }

    /**
     * Nulling connectTimer lets updateLinkState state 2 start a fresh timer later, since a
     * cancelled java.util.Timer cannot schedule again.
     */
    public void cancelConnectTimer() {
        if (connectTimer != null) {
            connectTimer.cancel();
            connectTimer.purge();
            connectTimer = null;
        }
        if (disconnectTimerTask != null) {
            disconnectTimerTask.cancel();
            disconnectTimerTask = null;
        }
    }

    /**
     * Stops the live clock without touching liveSeconds; finishLive calls it during teardown.
     */
    public void cancelLiveTimer() {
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
     * Dispatches by the R.id code of the finished request. Several cases close the loading that
     * onClick showed before the request and set linkState to the state the reply implies.
     */
    @Override
    protected void onRequestSuccess(int requestCode, Object result, String msg) {
        super.onRequestSuccess(requestCode, result, msg);
        switch (requestCode) {
            // The fresh coin balance is copied onto the stored current user. While waitingWxPay is
            // set the reply only clears the flag; otherwise it continues to loadLiveList.
            case R.id.get_author_account: //充值回调 更新钱包
                User user = (User) result;
                if (user != null) {
                    Log.e("充值", user.getGoldCoinNum() + "");
                    AppPreferences.getInstance().getCurrentUser().setGoldCoinNum(user.getGoldCoinNum());
                }
                if (!waitingWxPay) {
                    liveRoomPresenter.loadLiveList();
                } else
                    waitingWxPay = false;
                break;
            case R.id.get_bullet_chat:
                BaseInfo rplInfo1 = (BaseInfo) result;
                // Server history is appended after any chats already in the list; an empty or
                // missing list changes nothing.
                if (rplInfo1.getBulletChatList() != null && rplInfo1.getBulletChatList().size() > 0) {
                    bulletChats.addAll(rplInfo1.getBulletChatList());
                    updateBulletChats(bulletChats);
                }
                break;
            case R.id.get_gift_list:
                final BaseInfo rplInfo4 = (BaseInfo) result;
                int popupHeight = 0;
                // Popup height steps by gift count: more than 8 gifts gives 300 dp, 5 to 8 gives
                // 196 dp, and 1 to 4 gives 103 dp. An empty or missing list opens no popup.
                if (rplInfo4 != null && rplInfo4.getGiftList() != null && rplInfo4.getGiftList().size() > 0) {
                    if (rplInfo4.getGiftList().size() > 8)
                        popupHeight = ResourceManager.dp2px(this, 300);
                    else if (rplInfo4.getGiftList().size() > 4)
                        popupHeight = ResourceManager.dp2px(this, 196);
                    else
                        popupHeight = ResourceManager.dp2px(this, 103);
                    List<List<Gift>> voList = null;
                    // splitList gets 12 in portrait and 8 in landscape, so the send popup receives
                    // more gifts per group when upright.
                    if (!isLandscape) {
                        voList = AppHelper.splitList(rplInfo4.getGiftList(), 12);
                    } else {
                        voList = AppHelper.splitList(rplInfo4.getGiftList(), 8);
                    }
                    GiftSendPopup giftSendPopup =
                            new GiftSendPopup(this, anchorView, voList, popupHeight, isLandscape, videoLayoutManager, new GiftSendPopup.GiftSendListener() {
                                @Override
                                public void onCancel() {
                                    liveRoomPresenter.loadOnAirList();
                                }

                                @Override
                                public void onGiveGift(final Gift gift0) {
                                    // The list is split by 4 and searched for the chosen gift id;
                                    // the inner break stops at the first match in a row, but the
                                    // outer loop goes on, so with repeated ids the last matching
                                    // row wins. With no match the previous row and column are
                                    // reused.
                                    List<List<Gift>> voList = AppHelper.splitList(rplInfo4.getGiftList(), 4);
                                    for (int i = 0; i < voList.size(); i++) {
                                        for (int j = 0; j < voList.get(i).size(); j++) {
                                            if (gift0.getId() == voList.get(i).get(j).getId()) {
                                                selectedGiftRow = i;
                                                selectedGiftColumn = j;
                                                break;
                                            }
                                        }
                                    }
                                    new GiftSelectPopup(LiveMemberActivity.this, anchorView, voList, selectedGiftRow, selectedGiftColumn, isLandscape, new GiftSelectPopup.GiftSelectListener() {
                                        @Override
                                        public void onRechargeClick() {
                                            liveRoomPresenter.loadOnAirList();
                                        }

                                        @Override
                                        public void onSendGifts(List<Gift> gifts) {
                                            // nothing drawn: nothing to send
                                            if (gifts.isEmpty()) {
                                                return;
                                            }
                                            TrackInfo trackInfo = new TrackInfo();
                                            List<TrackInfo.Coordinate> coordinates = new ArrayList<>();
                                            for (int i = 0; i < gifts.size(); i++) {
                                                TrackInfo.Coordinate coordinate = new TrackInfo.Coordinate();
                                                // Positions are sent as percentages of ScreenUtils.getScreenWidth() and
                                                // ScreenUtils.getScreenHeight(). Their ratio is computed in double; for
                                                // example, 1080 and 1920 give 0.5625.
                                                coordinate.setX(gifts.get(i).getCurrentX() / ScreenUtils.getScreenWidth() * 100.0F);
                                                coordinate.setY(gifts.get(i).getCurrentY() / ScreenUtils.getScreenHeight() * 100.0F);
                                                coordinates.add(coordinate);
                                            }
                                            trackInfo.setCoordinate(coordinates);
                                            trackInfo.setRatio((double) ScreenUtils.getScreenWidth() / (double) ScreenUtils.getScreenHeight());
                                            // The first gift stands for the kind sent and the list
                                            // size for the amount; the drawn path goes along as
                                            // JSON.
                                            liveRoomPresenter.sendGift(liveInfo, gifts.get(0), gifts.size(), GsonUtils.toJson(trackInfo));
                                        }
                                    });
                                }

                                @Override
                                public void onSendGift(Gift gift, int giftAmount) {
                                    //直接赠送礼物
                                    if (gift != null) {
                                        // A null gift sends nothing; otherwise the gift goes out
                                        // with an empty trajectory string, which onEvent code 27
                                        // treats as a plain gift.
                                        liveRoomPresenter.sendGift(liveInfo, gift, giftAmount, "");
                                    }
                                }
                            });
                }
                break;
            case R.id.get_gold_coin: //点击充值按钮
                BaseInfo rplInfo5 = (BaseInfo) result;
                if (rplInfo5 != null && rplInfo5.getGoldCoinList() != null && rplInfo5.getGoldCoinList().size() > 0) {
                    // The coin list popup is built once and afterwards only refreshed through
                    // setCoins; the detail popup follows the same rule through setCoin, and each
                    // is shown only when not already showing.
                    if (goldCoinPopup == null) {
                        goldCoinPopup = new GoldCoinListPopup(this, anchorView, rplInfo5.getGoldCoinList(), isLandscape, new GoldCoinListPopup.OnCoinSelectedListener() {

                            @Override
                            public void onCoinSelected(GoldCoinInfo coin) {
                                if (goldCoinDetailPopup == null) {
                                    goldCoinDetailPopup = new GoldCoinDetailPopup(LiveMemberActivity.this, anchorView, coin, isLandscape, new GoldCoinDetailPopup.OnCoinBuyListener() {
                                        @Override
                                        public void onCoinBuy(GoldCoinInfo coin) {
                                            liveRoomPresenter.createTicketOrder(coin.getId(), coin.getPrice());
                                        }
                                    });
                                } else {
                                    goldCoinDetailPopup.setCoin(coin);
                                }
                                if (!goldCoinDetailPopup.isShowing()) {
                                    goldCoinDetailPopup.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
                                }
                            }
                        });
                    } else {
                        goldCoinPopup.setCoins(rplInfo5.getGoldCoinList());
                    }
                    if (!goldCoinPopup.isShowing()) {
                        goldCoinPopup.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
                    }
                }
                break;
            case R.id.get_live_members:
                // The list is cleared before the reply is checked, so an empty reply leaves the
                // backing list empty while the adapter and panel keep what they showed.
                liveMembers.clear();
                BaseInfo rplInfo2 = (BaseInfo) result;
                if (rplInfo2.getLiveMembers() != null && rplInfo2.getLiveMembers().size() > 0) {
                    Log.e("LiveMemberActivity", rplInfo2.getLiveMembers().size() + "");
                    audienceCountHeader.setText("共有" + rplInfo2.getLiveMembers().size() + "人围观");
                    liveMembers.addAll(rplInfo2.getLiveMembers());
                    updateLiveMembers(liveMembers);
                    memberListPanel.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showShort("暂无观众观看");
                }
                break;
            case R.id.post_cancel_connect_request:
                dismissLoading();
                linkState = 0;
                break;
            case R.id.post_close_connect:
                // After a hang-up succeeds the stored link start time is cleared. If the user had
                // already confirmed leaving, the exit continues with unsubscribeLive.
                dismissLoading();
                AppPreferences.getInstance().setStartLinkMicTime(0);
                linkState = 0;
                if (exitConfirmed) {
                    liveRoomPresenter.unsubscribeLive(liveInfo.getId());
                }
                break;
            case R.id.post_create_live_share:
                Log.e("LiveMemberActivity", "post_create_live_share==》 onsucess" + msg);
                break;
            case R.id.post_enter_live_room:
                // Playback starts 200 ms after the enter reply, through a Handler on the main
                // thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("直播", "身份" + trtcParams.role);
                        startUdpPlay();
                    }
                }, 200);
                ToastUtils.showShort("加入房间成功");
                break;
            case R.id.post_gold_create_order:
                WXInfo rplInfo = (WXInfo) result;
                if (rplInfo.getAlertMessage() != null) {
                    ToastUtils.showShort(rplInfo.getAlertMessage());
                } else {
                    payByWeChat(rplInfo);
                }
                // waitingWxPay is set even when only an alert is shown; the next
                // get_author_account reply or an order error clears it.
                waitingWxPay = true;
                break;
            case R.id.post_leave_live_room:
                AppPreferences.getInstance().setStartLinkMicTime(0);
                // Leaving ends the screen; the error path also calls finishLive, so a leave
                // request closes the screen either way.
                finishLive();
                break;
            case R.id.post_send_connect_request:
                dismissLoading();
                ToastUtils.showShort("申请上麦成功");
                break;
            case R.id.post_webview_create_order:
                WXInfo rplInfo3 = (WXInfo) result;
                if (rplInfo3.getAlertMessage() != null) {
                    ToastUtils.showShort(rplInfo3.getAlertMessage());
                } else {
                    payByWeChat(rplInfo3);
                }
                break;
            case R.id.send_bullet_chat:
                if (bulletChatList.getVisibility() == View.GONE) {
                    bulletChatList.setVisibility(View.VISIBLE);
                    bulletChatPanel.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Link requests that fail restore the state from before the request: a failed cancel stays at
     * 1, a failed hang-up stays at 2, and a failed link request returns to 0.
     */
    @Override
    protected void onRequestError(int requestCode, Object result, String errorCode, String errorMsg) {
        super.onRequestError(requestCode, result, errorCode, errorMsg);
        switch (requestCode) {
            case R.id.get_author_account:
                Log.e("LiveMemberActivity", "get_author_account==" + errorMsg);
                break;
            case R.id.get_bullet_chat:
                Log.e("LiveMemberActivity", "get_bullet_chat==" + errorMsg);
                break;
            case R.id.get_gift_list:
                Log.e("LiveMemberActivity", "get_live_members==" + errorMsg);
                break;
            case R.id.get_live_members:
                Log.e("LiveMemberActivity", "get_live_members==" + errorMsg);
                break;
            case R.id.post_cancel_connect_request:
                dismissLoading();
                if (exitConfirmed) {
                    exitConfirmed = false;
                }
                ToastUtils.showShort(errorMsg);
                linkState = 1;
                break;
            case R.id.post_close_connect:
                dismissLoading();
                ToastUtils.showShort(errorMsg);
                linkState = 2;
                break;
            case R.id.post_create_live_share:
                Log.e("LiveMemberActivity", "post_create_live_share==" + errorMsg);
                break;
            case R.id.post_enter_live_room:
                // Failing to enter the room closes the screen after a toast.
                ToastUtils.showShort("未找到相应的直播，请刷新列表重试");
                finishLive();
                break;
            case R.id.post_give_gift:
                Log.e("LiveMemberActivity", "post_give_gift==" + errorMsg);
                break;
            case R.id.post_give_thumbsup:
                Log.e("LiveMemberActivity", "post_give_thumbsup==" + errorMsg);
                break;
            case R.id.post_gold_create_order:
                Log.e("LiveMemberActivity", "get_live_members==" + errorMsg);
                waitingWxPay = false;
                break;
            case R.id.post_leave_live_room:
                if (exitConfirmed) {
                    exitConfirmed = false;
                }
                ToastUtils.showShort(errorMsg);
                finishLive();
                break;
            case R.id.post_send_connect_request:
                // The error body is parsed into CheckEarnestInfo; one alert code opens a dialog
                // quoting liveInfo.getAccuratePrice(), whose first option creates the fee order
                // and second shares the live. Any other error is shown as a toast.
                CheckEarnestInfo checkEarnestInfo = GsonUtils.fromJson(String.valueOf(result), CheckEarnestInfo.class);
                if (checkEarnestInfo != null && "Live1300".equals(checkEarnestInfo.getAlertCode())) {
                    //主播设置了咨询费
                    consultDialog = new OptionDialog(this,
                            "主播设置了咨询费" + liveInfo.getAccuratePrice() + "元/次");
                    consultDialog.setListener(new OptionDialog.OnOptionListener() {
                        @Override
                        public void onOption1() {
                            liveRoomPresenter.createLiveFeeOrder(liveInfo);
                        }

                        @Override
                        public void onOption2() {
                            giftAnimManager.shareLive(liveInfo, isLandscape);
                        }
                    });
                    consultDialog.show();
                    dismissLoading();
                } else {
                    dismissLoading();
                    ToastUtils.showShort(errorMsg);
                }
                linkState = 0;
                break;
            case R.id.post_webview_create_order:
                Log.e("LiveMemberActivity", "send_bullet_chat==" + errorMsg);
                break;
            case R.id.send_bullet_chat:
                Log.e("LiveMemberActivity", "send_bullet_chat==" + errorMsg);
                break;
            default:
                break;
        }
    }

    public void setCdnVisibility(int visibility) {
        cloudVideoView.setVisibility(visibility);
    }

    /**
     * Created at field initialisation with no explicit Looper, so it binds to the thread that
     * constructs the activity, the main thread; returning false lets the Handler's own
     * handleMessage run as well.
     */
    private Handler timerHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    formatTime(liveSeconds, elapsedTimeText);
                    break;
                case 2:
                    Log.e("webService直播", "更新时间+====" + disconnectSeconds);
                    formatTime(disconnectSeconds, disconnectTimeText);
                    break;
            }
            return false;
        }
    });

    @Override
    public void onExitRoom(int reason) {
        // This completes a CDN switch requested by toggleCdnPlay, but only while the role is
        // audience. The flag is cleared so a later exit does not start CDN playback again.
        if (pendingCdnSwitch && trtcParams.role == TRTCCloudDef.TRTCRoleAudience) {
            switchToCdn();
            pendingCdnSwitch = false;
        }
        Log.e("直播", "退房reason：" + reason);
    }

    @Override
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
        Log.e("直播", "onError: " + errMsg + "[" + errCode + "]");
        // Any SDK error reported here ends the session: the room is left and the activity closes.
        leaveTrtcRoom();
        finishLive();
    }

    /**
     * Updates the local user's quality first, then each remote user's; the layout matches entries
     * by user id.
     */
    @Override
    public void onNetworkQualityUpdate(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {
        videoLayoutManager.updateNetworkQuality(trtcQuality.userId, trtcQuality.quality);
        for (TRTCCloudDef.TRTCQuality qualityInfo : arrayList) {
            videoLayoutManager.updateNetworkQuality(qualityInfo.userId, qualityInfo.quality);
        }
    }

    @Override
    public void onUserAudioAvailable(String userId, boolean quality) {

    }

    @Override
    public void onSwitchRole(int code, String message) {
    }

    @Override
    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
    }

    @Override
    public void onGiftRoundFinished() {
        scrawlPlayView.clearGifts();
        scrawlContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGiftQueueEmpty() {
        giftContainer.setVisibility(View.GONE);
        scrawlContainer.setVisibility(View.GONE);
    }

    /**
     * A non-negative result is success: the live timer starts and an audience member is moved
     * straight to CDN through toggleCdnPlay, which leaves the room again. A negative result leaves
     * the room. Loading is closed in both cases.
     */
    @Override
    public void onEnterRoom(long result) {
        dismissLoading3();
        if (result >= 0) {
            startLiveTimer();
            if (trtcParams.role == TRTCCloudDef.TRTCRoleAudience) {
                toggleCdnPlay();
            }
        } else {
            leaveTrtcRoom();
        }
    }


    /**
     * Resets disconnectSeconds and redraws the link controls for state 0, 1 or 2; any other value
     * changes only the field and the counter. The button colour and text change 200 ms later in
     * states 0 and 1 but at once in state 2.
     */
    public void updateLinkState(int linkState2, LiveRoomSocketMessage linkMessage) {
        linkState = linkState2;
        disconnectSeconds = 0;
        if (linkState == 0) { //没有连麦
            cancelConnectTimer();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    linkMicButton.getDelegate().setBackgroundColor(getResources().getColor(R.color.link_mic_apply));
                    linkMicButton.setText(getResources().getString(R.string.apply_link_mic));
                }
            }, 200);

            // A positive connection author id means someone is already linked, so the queue layout
            // stays hidden; otherwise it shows only when the queue has members.
            if (linkMessage != null && linkMessage.getConnectionAuthorId() > 0) {
                hideView(connectionLayout);
            } else {
                if (connectionMembers.size() > 0) {
                    showView(connectionLayout);
                } else {
                    hideView(connectionLayout);
                }
            }
            showView(linkMicLayout);
            hideView(connectionStatusText);
            hideView(connectingLabel);
            hideView(disconnectTimeText);
        } else if (linkState == 1) { //连麦申请中
            cancelConnectTimer();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    linkMicButton.getDelegate().setBackgroundColor(getResources().getColor(R.color.link_mic_applying));
                    linkMicButton.setText("取消");
                }
            }, 200);

            if (linkMessage != null && linkMessage.getConnectionAuthorId() > 0) {
                showView(connectionStatusText);
                hideView(connectionLayout);
                connectingNickname = "";
                // The nickname comes from the queue entry whose uId matches the linked author;
                // with no match it stays empty, and with repeated ids the last match wins.
                for (int i = 0; i < connectionMembers.size(); i++) {
                    if (linkMessage.getConnectionAuthorId() == connectionMembers.get(i).getuId()) {
                        connectingNickname = connectionMembers.get(i).getNickname();
                    }
                }
                String connectStatusHint;
                List<SegmentColorsInfo> segmentColorsInfoList = new ArrayList<>();
                if (connectionMembers.size() == 1) {
                    connectStatusHint = "老师正与" + connectingNickname + "连麦中";
                    // The highlighted span starts after the four-character prefix, so a
                    // three-character nickname gives the span 4 to 7.
                    segmentColorsInfoList.add(new SegmentColorsInfo(4, 4 + connectingNickname.length()));
                } else {
                    connectStatusHint = "老师正与" + connectingNickname + "连麦中" + "\n我前面还有" + linkMessage.getCurrentSortNo() + "位";
                    segmentColorsInfoList.add(new SegmentColorsInfo(4, 4 + connectingNickname.length()));
                    segmentColorsInfoList.add(new SegmentColorsInfo(connectStatusHint.length() - (linkMessage.getCurrentSortNo() - 1) - 1, connectStatusHint.length() - 1));
                }
                connectionStatusText.setText(AppHelper.createColoredSegments(connectStatusHint, segmentColorsInfoList), TextView.BufferType.SPANNABLE);
            } else {
                hideView(connectionStatusText);
                if (connectionMembers.size() > 0) {
                    showView(connectionLayout);
                } else {
                    hideView(connectionLayout);
                }
            }
            showView(linkMicLayout);
            hideView(connectingLabel);
            hideView(disconnectTimeText);
        } else if (linkState == 2) { //连麦中
            // The null check keeps one running timer across repeated state 2 calls;
            // disconnectSeconds was already reset to 0 above, so counting restarts from zero
            // unless a caller sets it afterwards, as onUserVideoAvailable does.
            if (connectTimer == null) {
                connectTimer = new Timer(true);
                disconnectTimerTask = new DisconnectElapsedTask();
                connectTimer.schedule(disconnectTimerTask, 1000, 1000);
                Log.e("webService直播", "开始计时");
            }
            hideView(connectionLayout);
            hideView(linkMicLayout);
            hideView(connectionStatusText);
            showView(connectingLabel);
            showView(disconnectTimeText);
            linkMicButton.getDelegate().setBackgroundColor(getResources().getColor(R.color.link_mic_hang_up));
            linkMicButton.setText("挂断");
        }
    }

    @Override
    public void onUserSubStreamAvailable(String userId, boolean available) {
        updateRemoteVideo(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB, available);
    }

    @Override
    public void onRecvSeiMsg(String userId, int streamType, int message_len, byte[] msg) {
        if (msg != null && msg.length > 0) {
            try {
                new String(msg, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRecvCustomCmd(String userId, int cmdId, String message) {
    }

    @Override
    public void onRecvCustomData(String userId, byte[] data) {
        if (data != null && data.length > 0) {
            try {
                new String(data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSnapshotLocalView(Bitmap bitmap) {
    }

    @Override
    public void onSnapshotRemoteView(Bitmap bitmap) {
    }

    @Override
    public void onMuteLocalAudio(boolean isClosedMic) {
    }

    /**
     * The status flag is the inverse of isMute: a muted camera marks the local tile as having no
     * video.
     */
    @Override
    public void onMuteLocalVideo(boolean isMute) {
        videoLayoutManager.updateVideoStatus(trtcParams.userId, !isMute);
    }

    @Override
    public void onUserVolumeUpdate(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
        for (int i = 0; i < userVolumes.size(); i++) {
            videoLayoutManager.updateAudioVolume(userVolumes.get(i).userId, userVolumes.get(i).volume);
        }
    }

    @Override
    public void onNetStatus(Bundle bundle) {
    }

    /**
     * Event 2004 and negative events other than -2301 close the loading that showLoading2 opened.
     * Event 2012 reads the EVT_GET_MSG bytes from the bundle, decodes them as UTF-8 and toasts
     * them; missing or undecodable data gives an empty toast.
     */
    @Override
    public void onPlayEvent(int event, Bundle bundle) {
        if (event == 2004) {
            dismissLoading3();
        } else if (event == 2012) {
            if (bundle != null) {
                byte[] data = bundle.getByteArray("EVT_GET_MSG");
                String message;
                if (data != null && data.length > 0) {
                    try {
                        message = new String(data, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                        message = "";
                    }
                } else {
                    message = "";
                }
                ToastUtils.showLong(message);
            }
        } else if (event != -2301 && event < 0) {
            dismissLoading3();
        }
    }

    /**
     * Both the main and sub-stream views of the leaving user are recycled, so no tile of that user
     * stays behind.
     */
    @Override
    public void onUserExit(String userId, int reason) {
        remoteUserManager.removeRemoteUser(userId);
        videoLayoutManager.recyclerCloudViewView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
        videoLayoutManager.recyclerCloudViewView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB);
    }

    @Override
    public void onNetworkChanged(int code, int result) {
        Toast.makeText(this, "effect id = " + code + " 播放结束 code = " + result, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUserResult(String userId, int errCode, String errMsg) {
    }

    @Override
    public void onMissCustomCmdMsg(String userId, int cmdID, int errCode, int missed) {
    }

    /**
     * Same find-or-allocate rule as updateRemoteVideo, so the remote manager and this activity
     * work with one view per user and stream type.
     */
    @Override
    public TXCloudVideoView getRemoteUserViewById(String userId, int streamType) {
        TXCloudVideoView renderView = videoLayoutManager.findCloudViewView(userId, streamType);
        if (renderView == null) {
            renderView = videoLayoutManager.allocCloudVideoView(userId, streamType);

        }
        return renderView;
    }

    /**
     * Fills the gift banner; empty names show as blank rather than keeping the previous sender's
     * text. The count text replays the shake animation on every call.
     */
    @Override
    public void showGiftMessage(String senderName, String giftImageUrl, String giftName, int giftAmount) {
        if (!TextUtils.isEmpty(senderName)) {
            giftSenderName.setText(senderName);
        } else {
            giftSenderName.setText("");
        }
        if (!TextUtils.isEmpty(giftName)) {
            this.giftName.setText(giftName);
        } else {
            this.giftName.setText("");
        }

        ImageLoader.loadImageWithDefault(giftIcon, giftImageUrl);
        giftCountText.setText("x" + giftAmount);
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.gift_count_shake);//加载动画资源文件
        giftCountText.startAnimation(shake); //给组件播放动画效果
    }

    @Override
    public void onAudioVolumeEvaluationChange(boolean isShow) {
        if (isShow) {
            videoLayoutManager.showAllAudioVolumeProgressBar();
        } else {
            videoLayoutManager.hideAllAudioVolumeProgressBar();
        }
    }

    @Override
    public void onUserVideoAvailable(String userId, boolean available) {
        // A stored link start time means a call was in progress, so a remote video appearing puts
        // the screen in state 2. disconnectSeconds is set after updateLinkState because that call
        // resets it to 0; DateUtils.diffSeconds between now and the stored start lets the call
        // label resume.
        if (available && AppPreferences.getInstance().getStartLinkMicTime() > 0) {
            updateLinkState(2, null);
            disconnectSeconds = DateUtils.diffSeconds((new Date().getTime() / 1000), AppPreferences.getInstance().getStartLinkMicTime());
        }

        updateRemoteVideo(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, available);

    }

    /**
     * The link button acts by linkState: 0 sends subscribeLive, 1 sends loadLiveStatus while the
     * request is pending, and 2 asks for confirmation before muteAudience. Each shows loading
     * first, which the request callbacks close.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_switch_cdn: //切换直播播放
                toggleCdnPlay();
                break;
            case R.id.im_msg_listview_fl:
                memberListPanel.setVisibility(View.GONE);
                break;
            case R.id.like_img:
                liveRoomPresenter.joinLive(liveInfo);
                break;
            case R.id.live_distance_list_back:
                memberListPanel.setVisibility(View.GONE);
                break;
            case R.id.live_member_gift_img: //礼物
                liveRoomPresenter.loadAuthorLives((int) AppPreferences.getInstance().getUserId());
                break;
            case R.id.live_member_input:
                showCommentDialog();
                break;
            case R.id.live_member_msg_ll:
                // The chat list and its panel toggle together, using the list's visibility as the
                // single source of truth.
                if (bulletChatList.getVisibility() == View.VISIBLE) {
                    bulletChatList.setVisibility(View.GONE);
                    bulletChatPanel.setVisibility(View.GONE);
                } else {
                    bulletChatList.setVisibility(View.VISIBLE);
                    bulletChatPanel.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.live_member_status_btn:
                if (linkState == 0) {
                    showLoading();
                    liveRoomPresenter.subscribeLive(liveInfo.getId());
                } else if (linkState == 1) {
                    showLoading();
                    liveRoomPresenter.loadLiveStatus(liveInfo.getId());
                } else if (linkState == 2) {
                    AppHelper.showConfirmDialog(LiveMemberActivity.this, "",
                            getResources().getString(R.string.tv_too_hang_up_alert),
                            getResources().getString(R.string.end_rml), getResources().getString(R.string.cancel), new AppHelper.ConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    showLoading();
                                    liveRoomPresenter.muteAudience(liveInfo.getId(), liveInfo.getAuthorId());
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                }
                break;
            case R.id.live_share_img: //分享
                giftAnimManager.shareLive(liveInfo, isLandscape);
                break;
            case R.id.live_watch_num:
                liveRoomPresenter.beginLiveRoom(liveInfo);
                break;
            case R.id.trtc_ib_back: //关闭
                // Confirming sets exitConfirmed; during a call muteAudience goes first, otherwise
                // unsubscribeLive goes out at once. The back key and onEvent code 7 follow the
                // same path.
                AppHelper.showConfirmDialog(LiveMemberActivity.this, "",
                        getResources().getString(R.string.tv_too_end_alert),
                        getResources().getString(R.string.end_rml), getResources().getString(R.string.cancel), new AppHelper.ConfirmCallback() {
                            @Override
                            public void onCancel() {
                                exitConfirmed = false;
                            }

                            @Override
                            public void onConfirm() {
                                exitConfirmed = true;
                                if (linkState == 2) {
                                    liveRoomPresenter.muteAudience(liveInfo.getId(), liveInfo.getAuthorId());
                                } else {
                                    liveRoomPresenter.unsubscribeLive(liveInfo.getId());
                                }
                            }
                        });
                break;
            case R.id.trtc_iv_switch_role:
                switchRole();
                break;
            default:
                break;
        }
    }


    /**
     * Replaces the adapter's data in place with the given list.
     */
    void updateLiveMembers(List<LiveDistanceInfo> liveMemberInfoList) {
        this.liveMemberAdapter.getData().clear();
        this.liveMemberAdapter.addData(liveMemberInfoList);
    }

    void updateConnectionMembers(List<ConnectionMemberInfo> connectionMemberInfoList) {
        this.connectionMemberAdapter.getData().clear();
        this.connectionMemberAdapter.addData(connectionMemberInfoList);
    }


    /**
     * Expects a non-empty list, since index 0 is read first; callers add to the list before
     * calling. A leading tv_save_chat placeholder is dropped, then the adapter data is replaced
     * and the list scrolls to its last item.
     */
    void updateBulletChats(List<BulletChatInfo> bulletChatInfoList) {
        if (bulletChatInfoList.get(0).getContent().equals(getResources().getString(R.string.tv_save_chat)))
            bulletChatInfoList.remove(0);
        this.bulletChatAdapter.getData().clear();
        this.bulletChatAdapter.addData(bulletChatInfoList);
        bulletChatList.scrollToPosition(bulletChatAdapter.getItemCount() - 1);
    }

    public void setLinkMicVisibility(int visibility) {
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The room and managers of the old layout are released before the rebuild makes new ones.
        if (trtcManager != null) {
            leaveTrtcRoom();
            trtcManager.destroy();
            remoteUserManager.destroy();
            mainHandler.removeCallbacks(hideLoadingTask);
        }
        // The layout follows the orientation in the current resources, not newConfig; initViews2
        // and bindData then rebind the new views and rebuild the TRTC managers, and the parent
        // call comes last.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(R.layout.activity_member_live);
            Log.e("切换", "竖屏");
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.activity_member_live_landscape);
            Log.e("切换", "横屏");
        }
        initViews2();
        bindData();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRemoteViewStatusUpdate(String userId, boolean mute) {
        videoLayoutManager.updateVideoStatus(userId, mute);
    }

    /**
     * Events are handled on the UI thread. Most cases parse info.getData() into a
     * LiveRoomSocketMessage and return early when its live id differs from this live's, so events
     * for other rooms are ignored.
     */
    @Override
    public void onEvent(final ResultInfo info) {
        super.onEvent(info);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (info.getCode()) {
                    // With waitingWxPay set, this event closes both coin popups and reloads
                    // through loadAuthorLives; otherwise it closes the consult fee dialog if it is
                    // showing.
                    case 2:
                        if (waitingWxPay) {
                            if (goldCoinDetailPopup.isShowing()) {
                                goldCoinDetailPopup.dismiss();
                            }
                            if (goldCoinPopup.isShowing()) {
                                goldCoinPopup.dismiss();
                            }
                            liveRoomPresenter.loadAuthorLives((int) AppPreferences.getInstance().getUserId());
                        } else {
                            if (consultDialog != null && consultDialog.isShowing()) {
                                consultDialog.dismiss();
                            }
                        }
                        break;
                    case 7:
                        exitConfirmed = true;
                        if (linkState == 2) {
                            liveRoomPresenter.muteAudience(liveInfo.getId(), liveInfo.getAuthorId());
                        } else {
                            liveRoomPresenter.unsubscribeLive(liveInfo.getId());
                        }
                        break;
                    case 11:
                        if (consultDialog != null && consultDialog.isShowing()) {
                            consultDialog.dismiss();
                        }
                        liveRoomPresenter.finishLive(liveInfo);
                        break;
                    case 13:
                        // Replaces the queue from the message content, or clears it when the
                        // content is empty, then derives the link state from the message.
                        LiveRoomSocketMessage memberMessage = GsonUtils.fromJson(info.getData(), LiveRoomSocketMessage.class);
                        if (memberMessage != null) {
                            if (memberMessage.getLiveId() != liveInfo.getId()) {
                                return;
                            }
                            if (!TextUtils.isEmpty(memberMessage.getContent())) {
                                connectionMembers = (List<ConnectionMemberInfo>) GsonUtils.fromJson(memberMessage.getContent(), new com.google.gson.reflect.TypeToken<List<ConnectionMemberInfo>>() {
                                }.getType());
                                if (connectionMembers != null && connectionMembers.size() > 0) {
                                    updateConnectionMembers(connectionMembers);
                                    if (memberMessage.getCurrentSortNo() > 0) {
                                        connectionMembers.get(memberMessage.getCurrentSortNo() - 1).setSelect(true);
                                        // The place follows the seven-character prefix, so for place
                                        // 12 the link span runs from 7 to 9.
                                        inquiryText.setText(AppHelper.createLinkText("咨询老师我排第" + memberMessage.getCurrentSortNo() + "位", 7, String.valueOf(memberMessage.getCurrentSortNo()).length() + 7), TextView.BufferType.SPANNABLE);
                                    } else {
                                        // With no place of its own, the span starts after the
                                        // one-character prefix and covers the count and one more
                                        // character: 5 members gives 1 to 3, 12 members gives 1 to
                                        // 4.
                                        inquiryText.setText(AppHelper.createLinkText("有" + connectionMembers.size() + "人想咨询老师    ", 1, String.valueOf(connectionMembers.size()).length() + 2), TextView.BufferType.SPANNABLE);
                                    }
                                }
                            } else {
                                connectionMembers.clear();
                                updateConnectionMembers(connectionMembers);
                            }

                            //连麦
                            if (String.valueOf(memberMessage.getConnectionAuthorId()).equals(trtcParams.userId) && memberMessage.getConnectionStatus() == 1) {
                                Log.e("断线重连", "11");
                                trtcParams.role = TRTCCloudDef.TRTCRoleAnchor;
                                // 记录开始连麦的时间
                                if (AppPreferences.getInstance().getStartLinkMicTime() == 0)
                                    AppPreferences.getInstance().setStartLinkMicTime(new Date().getTime() / 1000);
                            } else {
                                AppPreferences.getInstance().setStartLinkMicTime(0);
                            }

                            // Place 0 means not queued and gives state 0; any other place gives
                            // state 1 unless a call is already running.
                            if (memberMessage.getCurrentSortNo() == 0) {
                                updateLinkState(0, memberMessage);
                                break;
                            }
                            if (linkState != 2)
                                updateLinkState(1, memberMessage);
                        }
                        break;
                    case 14:
                        SocketMessage socketMessage = GsonUtils.fromJson(info.getData(), SocketMessage.class);
                        LiveRoomSocketMessage liveRoomMessage = GsonUtils.fromJson(socketMessage.getMessageContent(), LiveRoomSocketMessage.class);
                        if (liveRoomMessage != null) {
                            if (liveRoomMessage.getLiveId() != liveInfo.getId()) {
                                return;
                            }
                            // A message sent by the host while this viewer is not in a call
                            // restarts CDN playback after 100 ms with loading shown; the audience
                            // count updates either way.
                            if (socketMessage.getMessageSenderUid() == liveInfo.getAuthorId() && linkState != 2) {
                                cdnPlayManager.stopPlay();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showLoading2();
                                        cdnPlayManager.startPlay();
                                    }
                                }, 100);
                            }
                            audienceCountText.setText(liveRoomMessage.getCurrentNum() + "人");
                        }
                        break;
                    case 15: //更新在线人数
                        LiveRoomSocketMessage onlineMessage = GsonUtils.fromJson(info.getData(), LiveRoomSocketMessage.class);
                        if (onlineMessage != null) {
                            if (onlineMessage.getLiveId() != liveInfo.getId()) {
                                return;
                            }
                            audienceCountText.setText(onlineMessage.getCurrentNum() + "人");
                        }
                        break;
                    case 16:
                        LiveRoomSocketMessage liveRoomSocketMessage = GsonUtils.fromJson(info.getData(), LiveRoomSocketMessage.class);
                        // A null message does not stop the finish; only a message for another live
                        // is ignored.
                        if (liveRoomSocketMessage != null && liveRoomSocketMessage.getLiveId() != liveInfo.getId()) {
                            return;
                        }
                        finishLive();
                        break;
                    case 18:
                        LiveRoomSocketMessage reconnectMessage = GsonUtils.fromJson(info.getData(), LiveRoomSocketMessage.class);
                        if (reconnectMessage != null && reconnectMessage.getLiveId() != liveInfo.getId()) {
                            return;
                        }
                        // Stores now as the call start, shows the call controls, then switches the
                        // TRTC role so the viewer publishes.
                        AppPreferences.getInstance().setStartLinkMicTime(new Date().getTime() / 1000);
                        updateLinkState(2, null);
                        switchRole();
                        break;
                    case 20:
                        LiveRoomSocketMessage hangUpMessage = GsonUtils.fromJson(info.getData(), LiveRoomSocketMessage.class);
                        if (hangUpMessage != null) {
                            if (hangUpMessage.getLiveId() != liveInfo.getId()) {
                                return;
                            }
                            // Clears the stored call start and switches the role; one second later
                            // toggleCdnPlay moves playback to the other source.
                            AppPreferences.getInstance().setStartLinkMicTime(0);
                            switchRole();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    toggleCdnPlay();
                                }
                            }, 1000);
                        }
                        break;
                    case 22:
                        LiveRoomSocketMessage chatMessage = GsonUtils.fromJson(info.getData(), LiveRoomSocketMessage.class);
                        if (chatMessage != null && chatMessage.getLiveId() != liveInfo.getId()) {
                            return;
                        }
                        // Messages without content are dropped; others are appended and the whole
                        // chat list is redrawn.
                        if (chatMessage != null && !TextUtils.isEmpty(chatMessage.getContent())) {
                            bulletChats.add(new BulletChatInfo(chatMessage.getContent()));
                            updateBulletChats(bulletChats);
                        }
                        break;
                    case 27:
                        LiveRoomSocketMessage giftMessage = GsonUtils.fromJson(info.getData(), LiveRoomSocketMessage.class);
                        if (giftMessage != null && giftMessage.getLiveId() != liveInfo.getId()) {
                            return;
                        } else {
                            if (giftMessage != null) {
                                List<Gift> giftList = new ArrayList<>();
                                // A gift with a trajectory becomes one drawn Gift per coordinate,
                                // each carrying the sender's ratio; a plain gift becomes giftNum
                                // copies, so giftNum 3 queues three Gift objects that each still
                                // report 3. A trajectory with no coordinates plays nothing.
                                if (!TextUtils.isEmpty(giftMessage.getGiftTrajectory())) {
                                    TrackInfo trackInfo = GsonUtils.fromJson(giftMessage.getGiftTrajectory(), TrackInfo.class);
                                    if (trackInfo.getCoordinate() != null && trackInfo.getCoordinate().size() > 0) {
                                        for (int i = 0; i < trackInfo.getCoordinate().size(); i++) {
                                            Gift giftInfo = new Gift();
                                            giftInfo.setName(giftMessage.getGiftName());
                                            giftInfo.setPic(giftMessage.getGiftPic());
                                            giftInfo.setCurrentX(trackInfo.getCoordinate().get(i).getX());
                                            giftInfo.setCurrentY(trackInfo.getCoordinate().get(i).getY());
                                            giftInfo.setId(giftMessage.getGiftId());
                                            giftInfo.setGiftNum(giftMessage.getGiftNum());
                                            giftInfo.setGraffitiGift(true);
                                            giftInfo.setGiftFromAuthorNickname(giftMessage.getGiftFromAuthorNickname());
                                            giftInfo.setRatio(trackInfo.getRatio());
                                            giftList.add(giftInfo);
                                        }
                                        giftAnimManager.playGifts(giftList);
                                    }
                                } else {
                                    for (int i = 0; i < giftMessage.getGiftNum(); i++) {
                                        Gift giftInfo = new Gift();
                                        giftInfo.setName(giftMessage.getGiftName());
                                        giftInfo.setPic(giftMessage.getGiftPic());
                                        giftInfo.setId(giftMessage.getGiftId());
                                        giftInfo.setGiftNum(giftMessage.getGiftNum());
                                        giftInfo.setGraffitiGift(false);
                                        giftInfo.setGiftFromAuthorNickname(giftMessage.getGiftFromAuthorNickname());
                                        giftList.add(giftInfo);
                                    }
                                    giftAnimManager.playGifts(giftList);
                                }
                            }
                        }
                        break;
                    case 29:
                        LiveRoomSocketMessage thumbMessage = GsonUtils.fromJson(info.getData(), LiveRoomSocketMessage.class);
                        if (thumbMessage != null && thumbMessage.getLiveId() != liveInfo.getId()) {
                            return;
                        } else {
                            // Only messages with non-empty content update the like count.
                            if (thumbMessage != null && !TextUtils.isEmpty(thumbMessage.getContent())) {
                                likeCountText.setText(AppHelper.formatCount(String.valueOf(thumbMessage.getThumbsUpNum()), 1));
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are consumed and turned into the exit confirmation; other keys return false
        // without reaching the parent implementation.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            AppHelper.showConfirmDialog(LiveMemberActivity.this, "",
                    getResources().getString(R.string.tv_too_end_alert),
                    getResources().getString(R.string.end_rml), getResources().getString(R.string.cancel), new AppHelper.ConfirmCallback() {
                        @Override
                        public void onCancel() {
                            exitConfirmed = false;
                        }

                        @Override
                        public void onConfirm() {
                            exitConfirmed = true;
                            if (linkState == 2) {
                                liveRoomPresenter.muteAudience(liveInfo.getId(), liveInfo.getAuthorId());
                            } else {
                                liveRoomPresenter.unsubscribeLive(liveInfo.getId());
                            }
                        }
                    });
            return true;
        }
        return false;
    }

    @Override
    public void onStartLinkMic() {

    }
}
