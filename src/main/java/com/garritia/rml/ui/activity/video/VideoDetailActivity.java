/*
 * Runs a course detail screen that plays a course's items either as video through
 * DialogVideoHelper and the GSY player, or as audio through the play service and AudioView, with
 * intro, table and comment tabs below. initData builds the state and presenters, then
 * initListeners fires the course-detail, video-page and comment requests. The video-list reply
 * asks for watch progress, and that reply fills videoList and starts playback through playVideoAt.
 * Tabs are rebuilt only once fragmentMap holds all three fragments. The audioMode flag decides
 * which player every pause, share, pay and exit path acts on. Purchase results, login events and
 * returns from sharing drop two tabs and repeat the requests 500 ms later.
 */
package com.garritia.rml.ui.activity.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.drarotor.library.model.ResultInfo;
import com.garritia.rml.MyApplication;
import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.base.BaseActivity;
import com.garritia.rml.bean.config.SystemConfigList;
import com.garritia.rml.bean.mine.BaseVideoListInfo;
import com.garritia.rml.bean.mine.VideoListInfo;
import com.garritia.rml.bean.user.User;
import com.garritia.rml.bean.video.BaseVideoCommentInfo;
import com.garritia.rml.bean.video.BaseVideoInfo;
import com.garritia.rml.bean.video.LikeInfo;
import com.garritia.rml.bean.video.VideoInfo;
import com.garritia.rml.callback.EmptyPlayerLogger;
import com.garritia.rml.callback.ResultListener;
import com.garritia.rml.callback.LoadListener;
import com.garritia.rml.callback.VideoPlayerListener;
import com.garritia.rml.callback.VideoSwitchListener;
import com.garritia.rml.adapter.share.TitledFragmentPagerAdapter;
import com.garritia.rml.ui.activity.login.WXLoginActivity;
import com.garritia.rml.ui.activity.order.VIPPayActivity;
import com.garritia.rml.ui.fragment.video.CommentFragment;
import com.garritia.rml.ui.fragment.video.IntroductionFragment;
import com.garritia.rml.ui.fragment.video.TableFragment;
import com.garritia.rml.ui.service.listener.PlaybackListener;
import com.garritia.rml.ui.service.musicutil.MusicPlayer;
import com.garritia.rml.utils.AppHelper;
import com.garritia.rml.utils.DialogVideoHelper;
import com.garritia.rml.utils.ImageLoader;
import com.garritia.rml.utils.KeyboardHeightObserver;
import com.garritia.rml.utils.date.IntervalTimer;
import com.garritia.rml.view.AudioController.AudioView;
import com.garritia.rml.view.dialog.ConfirmDialog2;
import com.garritia.rml.view.dialog.TrialEndDialog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

/**
 * The interface callbacks near the end of the class are driven by the video player, the play
 * service and playController; registerPlayService hooks this activity into the service through
 * setSecondListener.
 */
public class VideoDetailActivity extends BaseActivity implements VideoPlayView, VideoSwitchListener, PlaybackListener {
    /**
     * Read from the "courseId" intent extra in initData, and 0 when the extra is absent; every
     * request, dialog and pay page in this class is keyed by it.
     */
    public int courseId;
    /**
     * Created in initPlayerHelper, so setupPlayerListeners, the progress timer and every player
     * call depend on initListeners having run first.
     */
    private DialogVideoHelper playHelper;
    /**
     * Re-read from AppPreferences at the start of each onClick and on a login event, so clicks see
     * the latest login state.
     */
    private User currentUser;
    /**
     * Course record from the course-detail reply; stays null until that reply arrives or when it
     * fails, and supplies price, buy status, store money and cover.
     */
    private VideoInfo courseInfo;
    private ImageView coverImage;
    /**
     * Working playlist: rebuilt from courseDetail in initCoverAndList, with entries swapped in
     * place by the get_video_info reply and by playVideo; the same list object is handed to both
     * the service and the video player.
     */
    private List<VideoInfo> videoList;
    /**
     * Turns true once the real fragments replace the defaults; the reload paths reset it so that
     * setupTabsIfReady can rebuild.
     */
    private boolean tabsLoaded = false;
    /**
     * Key 1 holds the intro fragment, key 2 the table and key 3 the comments; the failure handlers
     * still fill their slot so that the tabs can be built either way.
     */
    private Map<Integer, Object> fragmentMap;
    /**
     * 1 means liked; flipped locally each time a like reply succeeds, for example 0 becomes 1.
     */
    private int likeStatus = 0;
    private int collectionStatus = 0;
    /**
     * Taken from the pay result extra or the share map; when a reload follows, it makes
     * playVideoAt resume audio instead of starting video.
     */
    private boolean playAudioOnReturn = false;
    /**
     * Set when a purchase returns 101 and consumed by the next playVideoAt; until then onResume
     * does not resume the video player.
     */
    private boolean reloadAfterPurchase = false;
    /**
     * Created on first use and reused afterwards by both pay-dialog methods.
     */
    TrialEndDialog payDialog;
    ConfirmDialog2 loginDialog;
    private Fragment currentFragment;
    /**
     * Index of the item marked in the table; set from the watch history and from onSpeedChanged.
     */
    public int currentPlayIndex = 0;
    /**
     * True while the audio service is the active player; pause, share, pay, destroy and exit all
     * branch on it.
     */
    private boolean audioMode = false;
    /**
     * Set by the share-return path in onResume and cleared in onStop, so the delayed reload runs
     * only if the page is still in the foreground 500 ms later.
     */
    private boolean reloadOnResume = false;
    /**
     * Shows the share dialog, switches items through loadVideoAndPlay and links the pager to the
     * tabs.
     */
    VideoPlayPresenter playController;
    private TitledFragmentPagerAdapter pagerAdapter;
    /**
     * Sends the network calls; each reply comes back to onRequestSuccess or onRequestError under
     * an R.id request code.
     */
    private VideoRequest presenter;
    /**
     * fragments and titles feed the pager adapter and are cleared and refilled together.
     */
    private ArrayList<Fragment> fragments;
    List<String> titles;
    /**
     * Video-list reply; its list seeds videoList and is serialized into the TableFragment.
     */
    BaseVideoInfo courseDetail;
    /**
     * Item index recorded by onIndexChanged and read when the get_video_info reply arrives; only
     * the latest index is kept.
     */
    private int pendingIndex;
    /**
     * The keyboard observer shows the input bar above the keyboard and hides it when the keyboard
     * closes, and it toggles the field's focusability to match so that the field only holds focus
     * while the bar is visible.
     */
    private void setupInputView(){
        KeyboardHeightObserver kog = new KeyboardHeightObserver(this);
        kog.setOnKeyboardChangeListener(new KeyboardHeightObserver.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardShown(int height) {
                // The bottom padding equals the keyboard height, so an 800 px keyboard lifts the
                // bar's content 800 px from the bottom; setting the same params again requests a
                // new layout.
                ViewGroup.LayoutParams params  = video_detail_input_ll.getLayoutParams();
                video_detail_input_ll.setPadding(0, 0, 0, height);
                video_detail_input_ll.setLayoutParams(params);
                video_detail_input_ll.setVisibility(View.VISIBLE);
                video_detail_input.setFocusable(true);
                video_detail_input.setFocusableInTouchMode(true);
                video_detail_input.setCursorVisible(true);
                video_detail_input.requestFocus();
            }

            @Override
            public void onKeyboardHidden(int height) {
                // Making the field non-focusable while hidden stops it from keeping focus after
                // the keyboard goes away.
                video_detail_input_ll.setVisibility(View.GONE);
                video_detail_input.setFocusable(false);
                video_detail_input.setFocusableInTouchMode(false);
                video_detail_input.setCursorVisible(false);
            }
        });
        // A tap toggles the soft keyboard; when it opens, onKeyboardShown makes the field
        // editable.
        video_detail_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        video_detail_input.setOnTouchListener(new View.OnTouchListener() {
            // The counter belongs to this listener instance and counts touches of every action
            // type.
            int count = 0;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // every second touch makes the input editable again
                count++;
                if (count == 2) {
                    count = 0;
                    video_detail_input.setFocusable(true);
                    video_detail_input.setFocusableInTouchMode(true);
                    video_detail_input.setCursorVisible(true);
                }
                // Returning false leaves the touch to the EditText's own handling.
                return false;
            }
        });
    }

    /**
     * Chooses among three start paths: keep the audio that is already playing this item, resume
     * after a purchase reload, or start fresh by media type; the history reply calls it with the
     * saved index and watch time.
     */
    private void playVideoAt(int videoIndex, int seekPosition) {
        // This path applies only when the service is playing the very item at videoIndex, compared
        // by id; playback then continues as audio and only the playlist and AudioView are synced.
        if (getPlayService() != null && getPlayService().isPlaying() && getPlayService().getCurrentVideo() != null && getPlayService().getCurrentVideo().getId() == videoList.get(videoIndex).getId()) {
            audioMode = true;
            AppPreferences.getInstance().setAudioPlaying(true);
            getPlayService().setPlaylist(videoList);
            VideoInfo info = videoList.get(videoIndex);
            getPlayService().setPlayingPosition(videoIndex);
            my_audio_view.setPlayService(getPlayService());
            my_audio_view.setVideData(info);
            my_audio_view.setVisibility(View.VISIBLE);
            if (getPlayService().mediaPlayer != null) {
                // With a total duration of 600000 ms and a loaded media duration of 60000 ms the
                // gap is 540000, above 2000, so the item is replayed from the current position;
                // gaps of 2000 ms or less leave playback running.
                if (getPlayService().getCurrentVideo().getVideoTotalDuration() - getPlayService().mediaPlayer.getDuration() > 2000) {
                    getPlayService().playAt(getPlayService().getPlayingPosition(), (int) getPlayService().getCurrentPosition());
                }
            } else {
                getPlayService().playAt(getPlayService().getPlayingPosition(), (int) getPlayService().getCurrentPosition());
            }
        } else {
            // Both of the other paths first stop any audio that is playing, so two players never
            // run at once.
            if (getPlayService() != null && getPlayService().isPlaying()) {
                getPlayService().stop();
            }
            // Clearing the flag here means only the first play after a reload takes the purchase
            // path.
            if (reloadAfterPurchase) {
                reloadAfterPurchase = false;
                if (playAudioOnReturn) {
                    audioMode = true;
                    if (getPlayService() != null) {
                        AppPreferences.getInstance().setAudioPlaying(true);
                        getPlayService().setPlaylist(videoList);
                        VideoInfo info = videoList.get(videoIndex);
                        my_audio_view.setPlayService(getPlayService());
                        my_audio_view.setVideData(info);
                        my_audio_view.setVisibility(View.VISIBLE);
                        // resumePlayback continues from the service's own position rather than
                        // from seekPosition.
                        getPlayService().resumePlayback();
                    } else {
                        ToastUtils.showShort("初始化服务");
                    }
                } else {
                    audioMode = false;
                    playVideoList(videoList, videoIndex, seekPosition);
                }
            } else {
                // Media type 1 plays in the video player; any other type goes to the audio service
                // at videoIndex and seekPosition.
                if (videoList.get(videoIndex).getMediaType() == 1) {
                    my_audio_view.setVisibility(View.GONE);
                    audioMode = false;
                    playVideoList(videoList, videoIndex, seekPosition);
                } else {
                    audioMode = true;
                    if (getPlayService() != null) {
                        getPlayService().setPlaylist(videoList);
                        VideoInfo info = videoList.get(videoIndex);
                        my_audio_view.setPlayService(getPlayService());
                        my_audio_view.setVideData(info);
                        my_audio_view.setVisibility(View.VISIBLE);
                        getPlayService().playAt(videoIndex, seekPosition);
                        AppPreferences.getInstance().setAudioPlaying(true);
                    } else {
                        ToastUtils.showShort("初始化服务");
                    }
                }
            }
        }
    }

    /**
     * toggleSoftInput flips the keyboard state, so this can open a keyboard when none is showing;
     * the comment row click uses it.
     */
    public static void hideKeyboard(Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Views injected by ButterKnife from activity_video_detail; field names must match the layout
     * ids in the annotations.
     */
    @BindView(R.id.video_detail_no_vip_ll)
    LinearLayout video_detail_no_vip_ll;
    @BindView(R.id.list_item_container)
    FrameLayout list_item_container;
    @BindView(R.id.video_full_container)
    FrameLayout video_full_container;
    @BindView(R.id.list_item_btn)
    ImageView list_item_btn;
    @BindView(R.id.video_back_img)
    ImageView video_back_img;
    @BindView(R.id.img_vip_text)
    TextView img_vip_text;
    @BindView(R.id.img_buy_text)
    TextView img_buy_text;
    @BindView(R.id.img_buy_course_text)
    TextView img_buy_course_text;
    @BindView(R.id.video_detail_comment_ll)
    RelativeLayout video_detail_comment_ll;
    @BindView(R.id.video_detail_buttom_rl)
    RelativeLayout video_detail_buttom_rl;
    @BindView(R.id.video_detail_input_ll)
    LinearLayout video_detail_input_ll;
    @BindView(R.id.video_detail_input)
    EditText video_detail_input;
    @BindView(R.id.confrim_btn)
    ImageView confrim_btn;
    @BindView(R.id.detail_video_include_rl)
    RelativeLayout detail_video_include_rl;
    @BindView(R.id.video_like_img_ll)
    LinearLayout video_like_img_ll;
    @BindView(R.id.video_collection_img_ll)
    LinearLayout video_collection_img_ll;
    @BindView(R.id.video_collection_img)
    ImageView video_collection_img;
    @BindView(R.id.video_like_img)
    ImageView video_like_img;
    @BindView(R.id.video_like_num)
    TextView video_like_num;
    @BindView(R.id.video_tablayout)
    SlidingTabLayout video_tablayout;
    @BindView(R.id.video_viewpager)
    ViewPager video_viewpager;
    @BindView(R.id.video_detail_rl)
    RelativeLayout video_detail_rl;
    @BindView(R.id.my_audio_view)
    AudioView my_audio_view;
    @BindView(R.id.video_right_share)
    ImageView video_right_share;
    @BindView(R.id.input_view)
    View input_view;

    @Override
    public void initViews() {
        // Only sets the layout; all wiring happens in initListeners.
        setContentView(R.layout.activity_video_detail);
    }

    @Override
    public void initListeners() {
        int detail_width = com.blankj.utilcode.util.ScreenUtils.getScreenWidth();
        // Height is width divided by 1.666 and truncated, so a 1080 px wide screen gives a 648 px
        // player area.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(detail_width, (int)(detail_width/1.666));
        detail_video_include_rl.setLayoutParams(params);

        // The three replies arrive in any order; fragmentMap collects their fragments until all
        // three are present.
        presenter.requestCourseDetail(courseId);
        presenter.requestCourseVideoPage(courseId, 1, 0L);
        presenter.requestCommentList(courseId, 2, 1, 0L);

        // initPlayerHelper must run before setupPlayerListeners, which calls playHelper directly,
        // and before the timer ticks read the player.
        initPlayerHelper();
        setupAudioView();
        registerPlayService();
        bindClickListeners();
        setupPlayerListeners();
        setupInputView();
        // Links the pager, tabs, comment row and no-VIP row inside playController.
        playController.bindTabSwitch(video_viewpager, video_tablayout, video_detail_comment_ll, video_detail_no_vip_ll);
        startProgressTimer();

        // Keeps the comment field from raising the keyboard when the page opens.
        KeyboardUtils.hideSoftInput(this);
    }

    /**
     * Adds two hooks to the video player: a mobile-data check when media starts and a completion
     * handler that advances through the list.
     */
    private void setupPlayerListeners() {
        playHelper.getVideoPlayer().setOnMediaPlayListener(new ResultListener() {
            @Override
            public void onResult(int resultCode, String resultMsg) {
                // local files and wifi never ask about mobile data
                if (!resultMsg.startsWith("file") && !NetworkUtils.isWifiConnected()) {
                    // With is4GPlay set and mobile data active, playback is paused until the
                    // dialog is answered.
                    if (MyApplication.getInstance().is4GPlay && NetworkUtils.isMobileData()) {
                        playHelper.getVideoPlayer().onVideoPause();
                        com.blankj.utilcode.util.LogUtils.e("第一次暂停", "1");
                        playHelper.showDialog(VideoDetailActivity.this, "正在使用移动网络流量，是否继续播放", "取消", "确定", new DialogVideoHelper.DialogCallback() {
                            @Override
                            public void onConfirm() {
                                // The confirm path releases every video, moves the helper tag to
                                // -1, sets is4GPlay and shows the cover without the lock check.
                                com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
                                MyApplication.getInstance().setIs4GPlay(true);
                                playHelper.setTag(-1, "RecyclerView2List");
                                showCover(false);
                                playHelper.getVideoPlayer().setNeedShowWifiTip(true);
                            }

                            @Override
                            public void onCancel() {
                                MyApplication.getInstance().setIs4GPlay(false);
                                playHelper.getVideoPlayer().setNeedShowWifiTip(false);
                                playHelper.setTag(0, "RecyclerView2List");
                                playHelper.getVideoPlayer().startPlayLogic();
                                playHelper.updateTagView(0, coverImage, "RecyclerView2List", list_item_container, list_item_btn);
                                presenter.requestCourseVideo(courseId, playHelper.getVideoPlayer().getPlayIngVideoInfo().getId());
                                MusicPlayer.getInstance().stop();
                            }
                        });
                    }
                } else if (NetworkUtils.isMobileData() && NetworkUtils.isWifiConnected() && !MyApplication.getInstance().is4GPlay) {
                    MyApplication.getInstance().setIs4GPlay(true);
                }
            }
        });
        playHelper.setVideoCallback(new EmptyPlayerLogger() {
            @Override
            public void onAutoComplete(String url, Object... objects) {
                // An item other than the last advances: with 5 items, position 3 goes on to play
                // the next one, while position 4 takes the end branch.
                if (playHelper.getVideoPlayer().getmPlayPosition() < playHelper.getVideoPlayer().getList().size() - 1) {
                    final VideoInfo playing = playHelper.getVideoPlayer().getPlayIngVideoInfo();
                    // Items with free status 1 advance without any check.
                    if (playing.getFreeStatus() == 1) {
                        playHelper.getVideoPlayer().playNext();
                    } else {
                        // the course has to be bought
                        if (playing.getUrlStatus() != 0) {

                            // A tip map entry for this course skips the pay dialog and advances.
                            if (AppPreferences.getInstance().getVideoTipMap() != null && AppPreferences.getInstance().getVideoTipMap().containsKey(courseId)) {
                                playHelper.getVideoPlayer().playNext();
                            } else {
                                // leave fullscreen first, then show the dialog
                                if (playHelper.isCurrentFullscreen()) {
                                    playHelper.exitFullscreenIfShown();
                                    // Fullscreen is left first and the dialog appears 550 ms
                                    // later; urlStatus 1 passes 1 and urlStatus 2 passes 0, while
                                    // any other value shows no dialog and playback stops there.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (playing.getUrlStatus() == 1) {
                                                showPayDialogThenNext(courseId, 1);
                                            } else if (playing.getUrlStatus() == 2) {
                                                showPayDialogThenNext(courseId, 0);
                                            }
                                        }
                                    }, 550L);
                                } else {
                                    if (playing.getUrlStatus() == 1) {
                                        showPayDialogThenNext(courseId, 1);
                                    } else if (playing.getUrlStatus() == 2) {
                                        showPayDialogThenNext(courseId, 0);
                                    }
                                }
                            }
                        } else {
                            playHelper.getVideoPlayer().playNext();
                        }
                    }

                } else {
                    // After the default completion handling, the small floating window is closed
                    // before the cover returns.
                    super.onAutoComplete(url, objects);
                    if (playHelper.isSmallVideoShowing()) {
                        playHelper.hideSmallVideo();
                    }
                    // the last item of the list has finished
                    showCover(true);
                }
            }

            @Override
            public void onPrepared(String url, Object... objects) {
                // Only forwards to the default logger.
                super.onPrepared(url, objects);
            }
        });
    }

    /**
     * Builds the video helper, registers this activity as its response listener and sets the
     * fullscreen container; setQuit(false) marks the player as in use until releaseAndExit or
     * onDestroy sets it back to true.
     */
    private void initPlayerHelper() {
        playHelper = new DialogVideoHelper(this);
        playHelper.getVideoPlayer().setVideoResponseListener(this);
        playHelper.setContainer(video_full_container);
        playHelper.getVideoPlayer().setQuit(false);
        // The four callbacks below close the page, open the share dialog, open the pay page and
        // switch to audio, in that order.
        playHelper.getVideoPlayer().setSwithAudioOrVideoListener(new LoadListener() {
            @Override
            public void onLoadStart() {
                // The start callback closes the page through releaseAndExit.
                releaseAndExit();
            }

            @Override
            public void onLoadEnd() {
                // Logged-out users go to the login page; otherwise the share dialog opens for the
                // current video item in video mode.
                if (AppPreferences.getInstance().getCurrentUser() == null) {
                    Intent intent = new Intent(VideoDetailActivity.this, WXLoginActivity.class);
                    startActivity(intent);
                    return;
                }
                if (isFinishing()) {
                    return;
                }
                audioMode = false;
                playController.showVideoDialog(VideoDetailActivity.this, courseId, playHelper.getVideoPlayer().getPlayIngVideoInfo(), audioMode);
            }

            @Override
            public void onFullScreenChanged(boolean fullscreen) {
                // Leaves fullscreen, pauses whichever player is active and opens the pay page with
                // from 2 under request code 302; onActivityResult handles the result.
                if (fullscreen) {
                    playHelper.exitFullscreenIfShown();
                }
                if (audioMode) {
                    if (getPlayService().isPlaying()) {
                        getPlayService().pausePlayback();
                    }
                } else {
                    playHelper.getVideoPlayer().onVideoPause();
                }
                Intent intent = new Intent(VideoDetailActivity.this, VIPPayActivity.class);
                intent.putExtra("videoInfo", playHelper.getVideoPlayer().getPlayIngVideoInfo());
                intent.putExtra("from", 2);
                intent.putExtra("isAudio", audioMode);
                startActivityForResult(intent, 302);
            }

            @Override
            public void onTabChanged(int progress, boolean fullscreen) {
                // Switches the current item to audio at the given progress through playController.
                audioMode = true;
                if (fullscreen) {
                    playHelper.exitFullscreenIfShown();
                }
                playController.loadVideoAndPlay(playHelper.getVideoPlayer().getPlayIngVideoInfo().getId(),
                        playHelper.getVideoPlayer().getmPlayPosition(), progress, audioMode);
            }
        });
    }


    /**
     * Needs courseDetail set by the video-list reply; clearing before addAll means a reload
     * replaces the list instead of appending to it.
     */
    private void initCoverAndList() {
        coverImage = new ImageView(this);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cover loads only when the course detail has already arrived; otherwise it stays
        // empty until showCover loads it.
        if (courseInfo != null && !TextUtils.isEmpty(courseInfo.getCover())) {
            ImageLoader.loadImageWithDefault(coverImage, courseInfo.getCover());
        }
        playHelper.updateTagView(0, coverImage, "RecyclerView2List", list_item_container, list_item_btn);
        videoList.clear();
        videoList.addAll(courseDetail.getVideoList());
    }

    /**
     * Gives the course id to a running play service or starts one, then wires the AudioView
     * buttons to the service and this page.
     */
    private void setupAudioView() {
        // bind the course id to the play service
        if (getPlayService() != null) {
            getPlayService().setCourseId(courseId);
        } else {
            startPlayService();
        }
        my_audio_view.setPlayService(getPlayService());
        my_audio_view.setAudioViewClickListener(new VideoPlayerListener() {
            // Pauses the active player and opens the pay page for the item the AudioView reports,
            // with from 2.
            @Override
            public void onVideoReady(VideoInfo videoInfo) {

                if (audioMode) {
                    if (getPlayService().isPlaying()) {
                        getPlayService().pausePlayback();
                    }
                } else {
                    playHelper.getVideoPlayer().onVideoPause();
                }
                Intent intent = new Intent(VideoDetailActivity.this, VIPPayActivity.class);
                intent.putExtra("videoInfo", videoInfo);
                intent.putExtra("from", 2);
                intent.putExtra("isAudio", audioMode);
                startActivityForResult(intent, 302);
            }

            @Override
            public void onPause() {
                if (AppPreferences.getInstance().getCurrentUser() == null) {
                    Intent intent = new Intent(VideoDetailActivity.this, WXLoginActivity.class);
                    startActivity(intent);
                } else {
                    if (isFinishing()) {
                        return;
                    }
                    audioMode = true;
                    playController.showVideoDialog(VideoDetailActivity.this, courseId, getPlayService().getCurrentVideo(),audioMode);
                }
            }

            @Override
            public void onResume() {
                // switch back to video playback
                audioMode = false;
                my_audio_view.setVisibility(View.GONE);
                playHelper.setTag(0, "RecyclerView2List");
                playHelper.updateTagView(0, coverImage, "RecyclerView2List", list_item_container, list_item_btn);
                // -1 means the service has no current item, so video stays on the cover. The audio
                // stops once its position is read.
                if (getPlayService().getPlayingPosition() != -1) {
                    // For example, with the service at index 2 and position 45000 ms, video item 2
                    // resumes at 45000 ms.
                    playController.loadVideoAndPlay(videoList.get(getPlayService().getPlayingPosition()).getId(),
                            getPlayService().getPlayingPosition(), (int) getPlayService().getCurrentPosition(), audioMode);
                }
                MusicPlayer.getInstance().stop();
            }

            @Override
            public void onRelease() {
                // onRelease and onStart both toggle play and pause on the service.
                getPlayService().togglePlayPause();
            }

            @Override
            public void onError() {
                // An AudioView error closes the page.
                releaseAndExit();
            }

            @Override
            public void onStart() {
                getPlayService().togglePlayPause();
            }
        });
    }



    /**
     * Returns true only when the touch lies strictly outside the field's window rectangle; for a
     * field at y 1500 with height 120, a touch at y 1550 is inside and gives false, while y 1400
     * gives true. Non-EditText or null views give false.
     */
    public boolean isOutsideEditText(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0 , 0};
            v.getLocationInWindow(l);
            int x = l[0];
            int y = l[1];
            int h = v.getHeight();
            int w = v.getWidth();
            return    !(event.getX() > x && event.getX() < x + w
                    && event.getY() > y && event.getY() < y + h);
        }
        return false;
    }

    /**
     * On a press outside the focused field, the keyboard is hidden 100 ms later and the event is
     * still dispatched normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            final View focusView = getCurrentFocus();
            if (isOutsideEditText(focusView, event)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            // focusView is the view captured at the press, so the token is taken
                            // from it even if focus moves during the delay.
                            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                        }
                    }
                }, 100L);
            }
            return super.dispatchTouchEvent(event);
        }
        // Other actions follow the same window-then-onTouchEvent path as the default dispatch,
        // minus its press-only user-interaction hook.
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    /**
     * Every click lands in onClick, which switches on the view id.
     */
    private void bindClickListeners() {
        list_item_btn.setOnClickListener(this);
        video_detail_comment_ll.setOnClickListener(this);
        confrim_btn.setOnClickListener(this);
        video_like_img_ll.setOnClickListener(this);
        video_collection_img_ll.setOnClickListener(this);
        video_detail_buttom_rl.setOnClickListener(this);
        input_view.setOnClickListener(this);
        video_back_img.setOnClickListener(this);
        video_right_share.setOnClickListener(this);
    }

    /**
     * Disposed in onDestroy.
     */
    IntervalTimer timer;
    private void startProgressTimer() {
        timer = new IntervalTimer();
        // Every 3000 ms, while the player state equals 2, the current item and position are
        // reported, so one minute of play sends about 20 reports.
        timer.startInterval(3000L, new IntervalTimer.OnTickListener() {
            @Override
            public void onTick(long timeLeft) {
                // report the watch position while playing
                if (playHelper.getVideoPlayer().getCurrentState() == 2) {
                    if (playHelper.getVideoPlayer().getPlayIngVideoInfo() != null) {
                        presenter.reportWatchTime(playHelper.getVideoPlayer().getPlayIngVideoInfo().getId(), playHelper.getVideoPlayer().getCurrentPositionWhenPlaying());
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the pager only when all three fragments are present and the real set is not yet
     * loaded; a new adapter replaces the default one and the first tab is selected.
     */
    private void setupTabsIfReady() {
        if (fragmentMap.size() == 3) {
            if(!tabsLoaded) {
                fragments.clear();
                titles.clear();
                titles.add("简介");
                titles.add("目录");
                titles.add("心得");
                tabsLoaded = true;
                // The map keys are 1, 2 and 3 for intro, table and comments.
                for(Map.Entry<Integer, Object> entry : fragmentMap.entrySet()) {

                    fragments.add((Fragment) entry.getValue());
                }
                pagerAdapter = new TitledFragmentPagerAdapter(getSupportFragmentManager(), titles, fragments);
                video_viewpager.setAdapter(pagerAdapter);
                video_tablayout.setViewPager(video_viewpager);
                video_viewpager.setCurrentItem(0);
                video_tablayout.setCurrentTab(0);
            }
        }
    }

    /**
     * Empty placeholder fragments keep the tabs usable until the real ones arrive; tabsLoaded
     * stays false so that setupTabsIfReady will replace them.
     */
    private void setupDefaultTabs() {
        titles.add("简介");
        titles.add("目录");
        titles.add("心得");
        tabsLoaded = false;
        fragments.add(IntroductionFragment.newInstance(""));
        fragments.add(TableFragment.newInstance(""));
        fragments.add(CommentFragment.newInstance(""));
        pagerAdapter = new TitledFragmentPagerAdapter(getSupportFragmentManager(), titles, fragments);
        video_viewpager.setAdapter(pagerAdapter);
        video_tablayout.setViewPager(video_viewpager);
        video_viewpager.setCurrentItem(0);
        video_tablayout.setCurrentTab(0);
    }

    @Override
    public void initData() {
        // The player backend is chosen by the ROM check, before any player is created in
        // initListeners.
        if (RomUtils.isXiaomi()) {
            com.shuyu.gsyvideoplayer.player.PlayerFactory.setPlayManager(Exo2PlayerManager.class);
        } else {
            com.shuyu.gsyvideoplayer.player.PlayerFactory.setPlayManager(com.shuyu.gsyvideoplayer.player.IjkPlayerManager.class);
        }
        com.gyf.barlibrary.ImmersionBar bar = immersionBar;
        bar.statusBarDarkFont(false);
        bar.keyboardEnable(false);
        bar.init();
        // The request object is registered with the base activity and kept as presenter for all
        // later calls.
        VideoRequest request = new VideoRequest(this);
        addPresenter(request);
        presenter = request;
        // Registered here and unregistered in onDestroy; onEvent receives the posts.
        eventBus.register(this);
        videoList = new ArrayList<>();
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        playAudioOnReturn = false;
        reloadAfterPurchase = false;
        audioMode = false;
        reloadOnResume = false;
        fragmentMap = new HashMap<>();
        courseId = getIntent().getIntExtra("courseId", 0);
        playController = new VideoPlayPresenter(this);
        currentUser = AppPreferences.getInstance().getCurrentUser();

        slideBackLayout.setSlideEnable(true);
        setupDefaultTabs();
    }

    /**
     * Each case reads the reply for one request code; the tab-related cases put a fragment into
     * fragmentMap and then try to build the tabs.
     */
    @Override
    protected void onRequestSuccess(int requestCode, Object result, String resultMsg) {
        super.onRequestSuccess(requestCode, result, resultMsg);
        switch (requestCode) {
            // The whole config list is scanned and the last "share_prompt" entry wins; an empty
            // result falls back to a string resource, and the dialog's buttons do nothing.
            case R.id.get_system_config: // share prompt config
                SystemConfigList configList = (SystemConfigList) result;
                String configMsg = "";
                if (configList != null && configList.getSystemConfigList() != null) {
                    for (int i = 0; i < configList.getSystemConfigList().size(); i++) {
                        if (configList.getSystemConfigList().get(i).getProgram().equals("share_prompt")) {
                            configMsg = configList.getSystemConfigList().get(i).getProgramValue();
                        }
                    }
                }
                if (TextUtils.isEmpty(configMsg)) {
                    configMsg = getResources().getString(R.string.hasn_vip_prompt);
                }
                AppHelper.showConfirmDialog(this, getResources().getString(R.string.data_prompt), configMsg, getResources().getString(R.string.confirm), "", new AppHelper.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            case R.id.get_video_view_history: // watch progress
                dismissLoading();
                BaseVideoListInfo info = ((BaseVideoListInfo) result);
                initCoverAndList();
                // continue with the last watched video, otherwise start at the first one
                if (info != null && info.getViewVideoList() != null && info.getViewVideoList().size() > 0 && info.getViewVideoList().get(0) != null) {
                    VideoListInfo listInfo = info.getViewVideoList().get(0);
                    Log.e("历史播放视频id", listInfo.getId() + "视频标题==>" + listInfo.getTitle());
                    // Both start at 0, so if the saved video id is not in the list, playback
                    // starts at item 0 from the start; if it matches item 3 with a watch time of
                    // 120, item 3 plays from 120.
                    int historyId = 0;
                    int playTime = 0;
                    for (int i = 0; i < videoList.size(); i++) {
                        if (videoList.get(i).getId() == listInfo.getVideoId()) {
                            historyId = i;
                            playTime = listInfo.getWatchTime();
                            break;
                        }
                    }
                    currentPlayIndex = historyId;
                    Log.e("历史播放视频播放", videoList.get(historyId).getId() + "视频标题==>" + videoList.get(historyId).getTitle());
                    playVideoAt(historyId, playTime);
                    // The playing flag is set before serialization, so the table fragment's JSON
                    // already marks the current item.
                    for (int i = 0; i < courseDetail.getVideoList().size(); i++) {
                        if (listInfo.getVideoId() == courseDetail.getVideoList().get(i).getId()) {
                            courseDetail.getVideoList().get(i).setPlaying(true);
                            break;
                        }
                    }
                } else {
                    courseDetail.getVideoList().get(0).setPlaying(true);
                    playVideoAt(0, 0);
                }

                fragmentMap.put(2, TableFragment.newInstance(com.blankj.utilcode.util.GsonUtils.toJson(courseDetail)));
                setupTabsIfReady();
                break;
            case R.id.get_course_video_list: // course video list
                // A non-empty list leads to the progress request, whose reply starts playback; an
                // empty list shows a toast and closes the page 500 ms later.
                courseDetail = ((BaseVideoInfo) result);
                if (courseDetail != null && courseDetail.getVideoList() != null && courseDetail.getVideoList().size() > 0) {
                    presenter.requestCourseProgress(courseId);
                } else {
                    ToastUtils.showShort("课程已丢失，请联系客服");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            VideoDetailActivity.this.finish();
                        }
                    }, 500L);
                }
                break;
            case R.id.post_add_course_to_store:
                Log.e("视频详情", "上架成功");
                break;
            case R.id.get_video_info: // replacement video info
                BaseVideoInfo videoInfo = (BaseVideoInfo) result;
                if (videoInfo != null && videoInfo.getVideo() != null && videoInfo.getVideo().size() > 0 && videoInfo.getVideo().get(0) != null) {
                    VideoInfo info1 = videoInfo.getVideo().get(0);
                    // pendingIndex comes from the latest onIndexChanged; the new record replaces
                    // that slot and the list is handed to whichever player is active.
                    videoList.set(pendingIndex, info1);
                    Log.e("播放出错", "成功替换");
                    if (audioMode) {
                        getPlayService().setPlaylist(videoList);
                    } else {
                        playHelper.getVideoPlayer().setmUriList(videoList);
                    }
                    // onBufferChanged then moves to that item if the player is elsewhere, and
                    // requests the course video again.
                    onBufferChanged(pendingIndex);
                }
                break;
            case R.id.get_comment_list: // comment list
                BaseVideoCommentInfo commentInfo = (BaseVideoCommentInfo) result;
                // With no comments, a bare CommentFragment is used so the tab still appears.
                if (commentInfo != null && commentInfo.getCommentList() != null && commentInfo.getCommentList().size() > 0) {
                    fragmentMap.put(3, CommentFragment.newInstance(com.blankj.utilcode.util.GsonUtils.toJson(commentInfo)));
                } else {
                    fragmentMap.put(3, new CommentFragment());
                }
                setupTabsIfReady();
                break;
            case R.id.post_add_collection: // collect
                // The reply carries no state, so the icon flips from the local value: 1 becomes 0
                // and 0 becomes 1.
                if (collectionStatus == 1) {
                    collectionStatus = 0;
                } else {
                    collectionStatus = 1;
                }
                updateCollectionState(collectionStatus);
                break;
            case R.id.post_add_like: // like
                LikeInfo likeInfo = (LikeInfo) result;
                // The status flips locally while the count comes from the reply; a null reply
                // flips the status without redrawing the icon.
                if (likeStatus == 1) {
                    likeStatus = 0;
                } else {
                    likeStatus = 1;
                }
                if (likeInfo != null) {
                    updateLikeState(likeStatus, likeInfo.getTotalLike());
                }

                break;
            case R.id.get_course_info: // course detail
                BaseVideoInfo videoInfo1 = (BaseVideoInfo) result;
                if (videoInfo1 != null && videoInfo1.getCourse() != null) {
                    courseInfo = videoInfo1.getCourse();
                    // A course with store money above 0 gets the commission share icon; AudioView
                    // gets the same amount.
                    if (courseInfo.getStoreMoney() > 0){
                        video_right_share.setImageResource(R.mipmap.commission_share_img);
                    }else {
                        video_right_share.setImageResource(R.mipmap.video_share_right_img);
                    }
                    my_audio_view.setStoreMoney(courseInfo.getStoreMoney());
                    likeStatus = videoInfo1.getCourse().getLikeStatus();
                    collectionStatus = videoInfo1.getCourse().getCollectionStatus();
                    updateLikeState(likeStatus, videoInfo1.getCourse().getTotalLike());
                    updateCollectionState(collectionStatus);
                    updatePriceLabels(courseInfo);
                    fragmentMap.put(1, IntroductionFragment.newInstance(com.blankj.utilcode.util.GsonUtils.toJson(videoInfo1.getCourse())));
                } else {
                    likeStatus = 0;
                    collectionStatus = 0;
                    updateLikeState(0, 0);
                    updateCollectionState(collectionStatus);
                    fragmentMap.put(1, new IntroductionFragment());
                }
                setupTabsIfReady();
                break;
            case R.id.post_make_comment: // comment published
                // Page 2 of the adapter is the comment tab; it is refreshed and the keyboard
                // closes after posting.
                Fragment fragment = pagerAdapter.getItem(2);
                currentFragment = fragment;
                if (fragment instanceof CommentFragment) {
                    ((CommentFragment) fragment).refreshComments();
                }
                KeyboardUtils.hideSoftInput(video_detail_input);
                break;
            default:
                break;
        }
    }

    /**
     * Failures still fill their fragmentMap slot, so the tabs can be built even when requests
     * fail.
     */
    @Override
    protected void onRequestError(int requestCode, Object result, String errorCode, String resultMsg) {
        super.onRequestError(requestCode, result, errorCode, resultMsg);
        switch (requestCode) {
            case R.id.get_comment_list: // comment list
                fragmentMap.put(3, new CommentFragment());
                setupTabsIfReady();
                break;
            case R.id.get_course_info: // course detail
                likeStatus = 0;
                collectionStatus = 0;
                fragmentMap.put(1, new IntroductionFragment());
                setupTabsIfReady();
                // A null course shows the free-course label.
                updatePriceLabels(null);
                break;
            case R.id.get_course_video_list: // course video list
                // An empty table fragment is used and no playback starts, because the progress
                // request is never sent.
                fragmentMap.put(2, new TableFragment());
                setupTabsIfReady();
                break;
            case R.id.get_system_config:
            case R.id.post_add_collection:
            case R.id.post_add_like:
            case R.id.post_make_comment:
                ToastUtils.showShort(resultMsg);
                break;
            case R.id.get_video_info: // replacement video info
                Log.e("播放出错", "失败替换");
                ToastUtils.showShort(resultMsg);
                break;
            case R.id.get_video_view_history: // watch progress
                // A failed progress request still loads the list and cover but does not start
                // playback.
                initCoverAndList();
                fragmentMap.put(2, TableFragment.newInstance(com.blankj.utilcode.util.GsonUtils.toJson(courseDetail)));
                setupTabsIfReady();
                break;
            case R.id.post_add_course_to_store:
                Log.e("视频详情", "上架失败");
                break;
            default:
                break;
        }
    }
    @Override
    public void onPlaylistEnd(VideoInfo video) {
        // The end of the service's playlist runs the lock and login check.
        lockAudioAndPromptLogin();
    }

    @Override
    public void onVideoSelected(VideoInfo info) {
        // Locked items (urlStatus not 0) pause the active player and open the pay page with from
        // 2; unlocked items need nothing here.
        if (info.getUrlStatus() != 0) {
            if (audioMode) {
                if (getPlayService().isPlaying()) {
                    getPlayService().pausePlayback();
                }
            } else {
                playHelper.getVideoPlayer().onVideoPause();
            }
            Intent intent = new Intent(this, VIPPayActivity.class);
            intent.putExtra("videoInfo", info);
            intent.putExtra("from", 2);
            intent.putExtra("isAudio", audioMode);
            startActivityForResult(intent, 302);
        }
    }

    /**
     * urlStatus 0 sends freeType 3, 1 sends 2 and 2 sends 1, while any other value sends 0; type
     * is 1 from video starts and 2 from onChange and audio switches.
     */
    public void reportVideoStart(VideoInfo info, int type) {
        int freeType = 0;
        if (info.getUrlStatus() == 0)  freeType = 3;
        if (info.getUrlStatus() == 1) freeType = 2;
        if (info.getUrlStatus() == 2) freeType = 1;
        presenter.requestMediaWatch(info.getId(),freeType, type);
    }


    /**
     * The dialog is built once and reused; confirming opens login only if the user is still logged
     * out at that moment.
     */
    public void showLoginDialog() {
        if (loginDialog != null) {
            loginDialog.show();
        } else {
            loginDialog = new ConfirmDialog2(this, false);
            loginDialog.show();
        }
        loginDialog.setOnConfirmListener(new ConfirmDialog2.OnCloseListener() {
            @Override
            public void onConfirm() {
                if (AppPreferences.getInstance().getCurrentUser() == null) {
                    Intent intent = new Intent(VideoDetailActivity.this, WXLoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * A null or empty list does nothing; otherwise video takes tag slot 0, the cover is
     * reattached, the item's record is requested, the start is reported and MusicPlayer stops.
     */
    public void playVideoList(List<VideoInfo> videoList, int index, int progress) {
        if (videoList != null && videoList.size() > 0) {
            AppPreferences.getInstance().setAudioPlaying(false);
            playHelper.setTag(0, "RecyclerView2List");
            playHelper.playVideoList(videoList, index, progress);
            playHelper.updateTagView(0, coverImage, "RecyclerView2List", list_item_container, list_item_btn);
            presenter.requestCourseVideo(courseId, videoList.get(index).getId());
            reportVideoStart(videoList.get(index), 1);
            MusicPlayer.getInstance().stop();
        }

    }

    /**
     * Price 0 shows the free label. A priced course shows the bought label only for a logged-in
     * user with buy status 1, and otherwise the price text, such as "¥" plus 9.9.
     */
    private void updatePriceLabels(VideoInfo videoInfo) {

        User user = AppPreferences.getInstance().getCurrentUser();
        if (videoInfo != null) {
            if (videoInfo.getPrice() == 0) {
                img_vip_text.setText(getResources().getString(R.string.free_course));
                img_vip_text.setVisibility(View.VISIBLE);
                img_buy_text.setVisibility(View.GONE);
                img_buy_course_text.setVisibility(View.GONE);
            } else {
                img_vip_text.setVisibility(View.GONE);
                if (user != null) {
                    if (videoInfo.getBuyStatus() == 1) {
                        img_buy_text.setVisibility(View.VISIBLE);
                        img_buy_course_text.setVisibility(View.GONE);
                    } else {
                        img_buy_text.setVisibility(View.GONE);
                        img_buy_course_text.setVisibility(View.VISIBLE);
                        img_buy_course_text.setText("¥" + videoInfo.getAccuratePrice() + "元购买本课程");
                    }
                } else {
                    img_buy_text.setVisibility(View.GONE);
                    img_buy_course_text.setVisibility(View.VISIBLE);
                    img_buy_course_text.setText("¥" + videoInfo.getAccuratePrice() + "元购买本课程");
                }

            }
        } else {
            img_vip_text.setText(getResources().getString(R.string.free_course));
            img_vip_text.setVisibility(View.VISIBLE);
            img_buy_text.setVisibility(View.GONE);
            img_buy_course_text.setVisibility(View.GONE);
        }
    }

    @Override
    public void onChange(VideoInfo video, int index) {
        onSpeedChanged(index);
        presenter.requestCourseVideo(courseId, video.getId());
        reportVideoStart(video, 2);
    }

    /**
     * In fullscreen, the player leaves fullscreen and the cover is reattached 550 ms later;
     * showLock adds the locked-item check.
     */
    private void showCover(boolean showLock) {
        if (playHelper.isCurrentFullscreen()) {
            playHelper.exitFullscreenIfShown();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ImageLoader.loadImageWithDefault(coverImage, courseInfo.getCover());
                    playHelper.updateTagView(0, coverImage, "RecyclerView2List", list_item_container, list_item_btn);
                    if (showLock) {
                        checkLockedVideos();
                    }
                }
            }, 550L);
        } else {
            ImageLoader.loadImageWithDefault(coverImage, courseInfo.getCover());
            playHelper.updateTagView(0, coverImage, "RecyclerView2List", list_item_container, list_item_btn);
            if (showLock) {
                checkLockedVideos();
            }
        }
    }

    public void checkLockedVideos() {
        // Delegates to lockAudioAndPromptLogin.
        lockAudioAndPromptLogin();
    }

    /**
     * Shows the login dialog when the list has locked videos and stops audio playback.
     */
    public void lockAudioAndPromptLogin() {
        // The loop stops at the first item whose urlStatus is not 0.
        boolean f = false;
        if (videoList != null && videoList.size() > 0) {
            for (int i = 0; i < videoList.size(); i++) {
                if (videoList.get(i).getUrlStatus() != 0) {
                    f = true;
                    break;
                }
            }
        }
        if (f) {
            showLoginDialog();
        }
        if (audioMode) {
            if (getPlayService() != null) {
                if (my_audio_view != null) {
                    if (my_audio_view.getStart() != null) {
                        my_audio_view.getStart().setImageResource(R.mipmap.audio_play_img);
                        my_audio_view.setPlay(false);
                    }
                }
                // The service position is moved to the last index before it stops, for example 4
                // in a list of 5.
                getPlayService().playingPosition = videoList.size() - 1;
                getPlayService().stop();
            }
        }
    }

    @Override
    public void onQualityChanged(int position) {
        audioMode = true;
        if (playHelper.isCurrentFullscreen()) {
            playHelper.exitFullscreenIfShown();
        }
        playController.loadVideoAndPlay(((VideoInfo) playHelper.getVideoPlayer().getList().get(position)).getId(), position, 0, audioMode);
    }

    @Override
    public void onSpeedChanged(int var1) {
        if (pagerAdapter != null) {
            Fragment fragment = pagerAdapter.getItem(1);
            currentFragment = fragment;
            if (fragment instanceof TableFragment) {
                currentPlayIndex = var1;
                ((TableFragment) fragment).scrollToPosition(var1);
            }
        }
    }

    @Override
    public void onIndexChanged(int index) {
        pendingIndex = index;
        Log.e("播放出错", "调用接口重新加载数据");
        presenter.requestVideoInfo(videoList.get(index).getId());
    }

    @Override
    public void playVideo(VideoInfo video, int position, int progress, boolean tag) {
        videoList.set(position, video);
        Log.e("播放出错", "成功替换");
        if (tag) {
            getPlayService().setPlaylist(videoList);
            if (getPlayService() != null) {
                AppPreferences.getInstance().setAudioPlaying(true);
                my_audio_view.setPlayService(getPlayService());
                my_audio_view.setVideData(videoList.get(position));
                my_audio_view.setVisibility(View.VISIBLE);
                getPlayService().playAt(position, progress);
            } else {
                ToastUtils.showShort("初始化服务");
            }
            playHelper.getVideoPlayer().onVideoPause();
        } else {
            AppPreferences.getInstance().setAudioPlaying(false);
            playHelper.getVideoPlayer().setmUriList(videoList);
            if (getPlayService() != null) {
                getPlayService().pausePlayback();
                // When the video player state equals 5 and it is already on this item, a gap above
                // 2000 ms between total and loaded duration replays the item from the service
                // position; otherwise it seeks to progress and resumes.
                if (playHelper.getVideoPlayer().getCurrentState() == 5 && playHelper.getVideoPlayer().getmPlayPosition() == position) {
                    if (videoList.get(position).getVideoTotalDuration() - playHelper.getVideoPlayer().getDuration() > 2000) {
                        playHelper.playVideoList(videoList, position, (int) getPlayService().getCurrentPosition());
                    }else {
                        playHelper.getVideoPlayer().seekTo(progress);
                        playHelper.getVideoPlayer().onVideoResume();
                    }
                } else {
                    playHelper.playVideoList(videoList, position, (int) getPlayService().getCurrentPosition());
                }
            } else {
                ToastUtils.showShort("初始化服务");
            }
        }
    }

    /**
     * The count is shown as received, so 0 renders as "0".
     */
    public void updateLikeState(int likeStatus, int totalLike) {
        if (likeStatus == 1) {
            video_like_img.setImageResource(R.mipmap.like_img);
        } else {
            video_like_img.setImageResource(R.mipmap.unlike_img);
        }
        video_like_num.setText("" + totalLike);
    }

    public void updateCollectionState(int collectionStatus) {
        if (collectionStatus == 1) {
            video_collection_img.setImageResource(R.mipmap.collection_img);
        } else {
            video_collection_img.setImageResource(R.mipmap.uncollection_img);
        }
    }

    /**
     * A reused dialog only receives the new course id and keeps the urlStatus it was created with;
     * confirming advances the video player.
     */
    public void showPayDialogThenNext(int courseId, int urlStatus) {
        if (payDialog != null) {
            payDialog.setCourseId(courseId);
            payDialog.show();
        } else {
            payDialog = new TrialEndDialog(this, courseId, urlStatus,false);
            payDialog.show();
        }
        payDialog.setOnConfirmListener(new TrialEndDialog.OnTrialConfirmListener() {
            @Override
            public void onConfirm() {
                playHelper.getVideoPlayer().playNext();
            }
        });
    }

    /**
     * Same dialog handling as showPayDialogThenNext, but confirming advances the audio service
     * instead.
     */
    public void showPayDialogThenPlay(int courseId, int urlStatus) {
        if (payDialog != null) {
            payDialog.setCourseId(courseId);
            payDialog.show();
        } else {
            payDialog = new TrialEndDialog(this, courseId, urlStatus,false);
            payDialog.show();
        }
        payDialog.setOnConfirmListener(new TrialEndDialog.OnTrialConfirmListener() {
            @Override
            public void onConfirm() {
                getPlayService().playNext();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result first passes through the Tencent handler with a listener that does nothing.
        Tencent.onActivityResultData(requestCode, resultCode, data, new IUiListener() {
            @Override
            public void onComplete(Object response) {

            }

            @Override
            public void onError(UiError uiError) {

            }

            @Override
            public void onCancel() {

            }
        });
        if (requestCode == 302 || requestCode == 303) {
            // Result 101 schedules a reload that repeats the purchase-time setup; result 102
            // resumes paused audio.
            if (resultCode == 101) {
                playAudioOnReturn = data.getBooleanExtra("isAudio", false);
                tabsLoaded = false;
                reloadAfterPurchase = true;
                // Only keys 1 and 2 are dropped, so the comment fragment stays; the tabs rebuild
                // when the two replies refill them.
                fragmentMap.remove(2);
                fragmentMap.remove(1);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.requestCourseVideoPage(courseId, 1, 0L);

                        presenter.requestCourseDetail(courseId);
                    }
                }, 500L);
            } else if (resultCode == 102) {
                if (audioMode && getPlayService().isPaused()) {
                    getPlayService().resumePlayback();
                }
            }
        } else if (requestCode == 10103) {
            // For request code 10103, any pending shared video id is recorded and reset, and all
            // three outcomes show the same share-success string.
            Tencent.onActivityResultData(requestCode, resultCode, data, new IUiListener() {
                @Override
                public void onComplete(Object response) {
                    if (AppPreferences.getInstance().getShareVideoId() > 0) {
                        playController.recordVideoView(AppPreferences.getInstance().getShareVideoId());
                        AppPreferences.getInstance().setShareVideoId(0);
                    }
                    ToastUtils.showShort(getResources().getString(R.string.share_success));
                }

                @Override
                public void onError(UiError uiError) {
                    ToastUtils.showShort(getResources().getString(R.string.share_success));
                }

                @Override
                public void onCancel() {
                    ToastUtils.showShort(getResources().getString(R.string.share_success));
                }
            });
        }


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the position is saved and the players are released.
        releaseAndExit();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The user is re-read so that every branch sees the current login state.
        currentUser = AppPreferences.getInstance().getCurrentUser();
        switch (v.getId()) {
            case R.id.video_back_img:
                releaseAndExit();
                break;
            case R.id.video_detail_buttom_rl:
                if (currentUser == null) {
                    startActivity(new Intent(this, WXLoginActivity.class));
                } else {
                    // Nothing happens until courseInfo is loaded. A free course opens share. A priced
                    // course that is not bought opens the pay page with from 1. A bought course does
                    // nothing.
                    if (courseInfo == null) {
                        break;
                    }
                    if (courseInfo.getPrice() == 0) {
                        if (audioMode) {
                            playController.showVideoDialog(this, courseId, getPlayService().getCurrentVideo(), audioMode);
                        } else {
                            playController.showVideoDialog(this, courseId, playHelper.getVideoPlayer().getPlayIngVideoInfo(), audioMode);
                        }
                    } else {
                        // not bought yet: open the pay page
                        if (courseInfo.getBuyStatus() == 0) {

                            if (audioMode) {
                                if (getPlayService().isPlaying()) {
                                    getPlayService().pausePlayback();
                                }
                            } else {
                                playHelper.getVideoPlayer().onVideoPause();
                            }
                            Intent intent = new Intent(VideoDetailActivity.this, VIPPayActivity.class);
                            intent.putExtra("videoInfo", courseInfo);
                            intent.putExtra("from", 1);
                            intent.putExtra("isAudio", audioMode);
                            startActivityForResult(intent, 302);
                        }
                    }
                }

                break;
            case R.id.video_collection_img_ll:
                if (currentUser == null) {
                    startActivity(new Intent(this, WXLoginActivity.class));
                } else {
                    // The reply toggles the collection icon in onRequestSuccess.
                    presenter.requestCourseCollect(courseId);
                }

                break;
            case R.id.video_like_img_ll:
                if (currentUser == null) {
                    startActivity(new Intent(this, WXLoginActivity.class));
                } else {
                    // The like button sends requestCourseInfo; any post_add_like reply toggles
                    // likeStatus.
                    presenter.requestCourseInfo(courseId);
                }

                break;
            case R.id.video_detail_comment_ll:
                // Logged-in users toggle the keyboard; others go to login with request code 303,
                // which onActivityResult treats like 302.
                if (currentUser != null) {
                    hideKeyboard(this);
                } else {
                    Intent intent3 = new Intent(this, WXLoginActivity.class);
                    startActivityForResult(intent3, 303);
                }

                break;

            case R.id.confrim_btn:
                if (currentUser != null) {
                    // The field is cleared before posting, and an empty entry only shows a hint
                    // toast.
                    String opinion = video_detail_input.getText().toString();
                    if (!TextUtils.isEmpty(opinion)) {
                        video_detail_input.setText("");
                        presenter.postComment(courseId, 2, opinion);
                    } else {
                        ToastUtils.showShort(getResources().getString(R.string.your_feel));
                    }
                } else {
                    Intent intent3 = new Intent(this, WXLoginActivity.class);
                    startActivityForResult(intent3, 303);
                }

                break;
            case R.id.input_view:
                KeyboardUtils.hideSoftInput(video_detail_input);
                break;
            case R.id.list_item_btn:
                // Replays the current item from 0.
                playVideoList(videoList, playHelper.getVideoPlayer().getmPlayPosition(), 0);
                break;
            case R.id.video_right_share:
                // Sharing needs a logged-in user and a page that is not finishing.
                if (AppPreferences.getInstance().getCurrentUser() == null) {
                    startActivity(new Intent(VideoDetailActivity.this, WXLoginActivity.class));
                    return;
                }
                if (isFinishing()) {
                    return;
                }
                playController.showVideoDialog(this, courseId, playHelper.getVideoPlayer().getPlayIngVideoInfo(), audioMode);
                break;
                default:break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // no state is saved for this page
    }

    @Override
    protected void onDestroy() {
        eventBus.unregister(this);
        playHelper.getVideoPlayer().setQuit(true);
        if (!audioMode) {
            if (getPlayService() != null) {
                getPlayService().stop();
            }
        }
        playController.release();
        playAudioOnReturn = false;
        reloadAfterPurchase = false;
        reloadOnResume = false;
        audioMode = false;
        likeStatus = 0;
        collectionStatus = 0;
        timer.dispose();
        super.onDestroy();
    }

    @Override
    public void onEvent(final ResultInfo result) {
        super.onEvent(result);
        // The event is handled on the UI thread because it touches fragmentMap and the presenter;
        // code 1 with a logged-in user triggers the same 500 ms reload as a purchase.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (result.getCode() == 1 && AppPreferences.getInstance().getCurrentUser() != null) {
                    currentUser = AppPreferences.getInstance().getCurrentUser();
                    tabsLoaded = false;
                    fragmentMap.remove(2);
                    fragmentMap.remove(1);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            presenter.requestCourseVideoPage(courseId, 1, 0L);

                            presenter.requestCourseDetail(courseId);
                        }
                    }, 500L);
                }
            }
        });

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!playHelper.isSmallVideoShowing()) {
                if (playHelper.isCurrentFullscreen()) {
                    playHelper.exitFullscreenIfShown();
                } else {
                    releaseAndExit();
                }
            }
            return true;
        }
        return false;
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("生命", "onPause");
        playHelper.getVideoPlayer().onVideoPause();
        com.shuyu.gsyvideoplayer.GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The column flag skips exactly one resume and is cleared at once.
        if (AppPreferences.getInstance().isColumn()) {
            AppPreferences.getInstance().setColumn(false);
            return;
        }
        Log.e("生命", "onResume");
        AppPreferences preferences = AppPreferences.getInstance();
        if (preferences.getShareFrom() != null && preferences.getCurrentUser() != null) {
            Map<String, Object> objectMap = AppPreferences.getInstance().getShareFrom();
            // The share map must hold "isAudio" whenever "from" is 1, because the cast below
            // unboxes it.
            if (objectMap.get("from") != null &&  ((int) objectMap.get("from") == 1)) {
                if (courseInfo != null && courseInfo.getStoreMoney() > 0) {
                    presenter.requestSharePrompt();
                    presenter.requestCourseState(courseId);
                }

                playAudioOnReturn = (Boolean) objectMap.get("isAudio");
                tabsLoaded = false;
                reloadOnResume = true;
                fragmentMap.remove(2);
                fragmentMap.remove(1);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The share map is reset only if the page stayed in the foreground through
                        // the 500 ms delay.
                        if (reloadOnResume) {
                            HashMap<String, Object> objectHashMap = new HashMap<>();
                            AppPreferences.getInstance().setShareFrom(objectHashMap);
                            presenter.requestCourseVideoPage(courseId, 1, 0L);

                            presenter.requestCourseDetail(courseId);
                        }
                    }
                }, 500L);
            }
        }
        // Video resumes only when no audio or post-purchase reload is pending.
        if (!playAudioOnReturn && !reloadAfterPurchase && !audioMode) {
            playHelper.getVideoPlayer().onVideoResume();
            com.shuyu.gsyvideoplayer.GSYVideoManager.onResume();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("生命", "onStop");
        // Cancels a pending share-return reload.
        reloadOnResume = false;
    }

    /**
     * Saves the playing position, releases the players and closes the page.
     */
    public void releaseAndExit() {
        // In video mode the service stops and the video's position is saved; in audio mode the
        // position is saved only if the service is playing an item. Either way it is posted as
        // ResultInfo code 5 JSON and reported.
        if (!audioMode) {
            if (getPlayService() != null) {
                getPlayService().stop();
            }
            if (playHelper.getVideoPlayer().getPlayIngVideoInfo() != null) {
                VideoInfo videoInfo = playHelper.getVideoPlayer().getPlayIngVideoInfo();
                videoInfo.setPlayingPosition(playHelper.getVideoPlayer().getCurrentPositionWhenPlaying());
                videoInfo.setCourseId(courseId);
                videoInfo.setAudioPlay(false);
                EventBus.getDefault().post(new ResultInfo(5, com.blankj.utilcode.util.GsonUtils.toJson(videoInfo)));
                presenter.reportWatchTime(playHelper.getVideoPlayer().getPlayIngVideoInfo().getId(), playHelper.getVideoPlayer().getCurrentPositionWhenPlaying());
            }
        } else {
            if (getPlayService() != null && getPlayService().isPlaying() && getPlayService().getCurrentVideo() != null) {
                VideoInfo videoInfo = getPlayService().getCurrentVideo();
                videoInfo.setPlayingPosition((int) getPlayService().getCurrentPosition());
                videoInfo.setCourseId(courseId);
                videoInfo.setAudioPlay(true);
                EventBus.getDefault().post(new ResultInfo(5, com.blankj.utilcode.util.GsonUtils.toJson(videoInfo)));
                presenter.reportWatchTime(videoInfo.getId(), (int) getPlayService().getCurrentPosition());
            }
        }
        // Every GSY video is released, the player is marked quit and reset, and the page finishes.
        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
        playHelper.getVideoPlayer().setQuit(true);
        playHelper.releaseVideoPlayer();
        playHelper.getVideoPlayer().release();
        playHelper.getVideoPlayer().getGSYVideoManager().releaseMediaPlayer();
        playHelper.getVideoPlayer().onVideoReset();
        finish();
    }

    public void registerPlayService() {
        // Does nothing when no play service exists yet.
        if (getPlayService() == null) {
            return;
        }
        getPlayService().setSecondListener(this);
    }

    @Override public void onPlayerStart() {}

    @Override public void onPlayerPause() {}

    @Override public void onUpdateProgress(int i) {}

    @Override public void onTimerTick(long i) {}

    @Override public void showError(String s) {}

    @Override public void onBufferingUpdate(int i) {}

    /**
     * Moves the active player to item i only if it is not already there, then reports the start
     * and scrolls the table; the item's record is requested in every case.
     */
    @Override public void onBufferChanged(int i) {
        if (audioMode) {
            if (getPlayService() != null && getPlayService().getPlayingPosition() != i) {
                AppPreferences.getInstance().setAudioPlaying(true);
                my_audio_view.setPlayService(getPlayService());
                my_audio_view.setVideData(videoList.get(i));
                getPlayService().playAt(i, 0);
                onSpeedChanged(i);
                reportVideoStart(videoList.get(i), 2);
            }
        } else if (playHelper.getVideoPlayer().getmPlayPosition() != i) {
            AppPreferences.getInstance().setAudioPlaying(false);
            playHelper.attachPlayer(list_item_container, list_item_btn);
            playHelper.getVideoPlayer().playItemAt(i);
            onSpeedChanged(i);
            reportVideoStart(videoList.get(i), 1);
        }
        presenter.requestCourseVideo(courseId, videoList.get(i).getId());

    }


    @Override
    public void onPlayCompleted(VideoInfo info) {
        // Mirrors the video completion rules for the audio service: free items or items with
        // urlStatus 0 advance, a tip map entry advances, urlStatus 1 or 2 shows the pay dialog,
        // and the last item ends the playlist.
        if (getPlayService().getPlayingPosition() < getPlayService().getPlaylist().size() - 1) {
            if (info.getFreeStatus() == 1) {
                getPlayService().playNext();
            } else {
                // the course has to be bought
                if (info.getUrlStatus() != 0) {
                    if (AppPreferences.getInstance().getVideoTipMap() != null && AppPreferences.getInstance().getVideoTipMap().containsKey(courseId)) {
                        getPlayService().playNext();
                    } else {
                        if (info.getUrlStatus() == 1) {
                            showPayDialogThenPlay(courseId, 1);
                        } else if (info.getUrlStatus() == 2) {
                            showPayDialogThenPlay(courseId, 0);
                        }
                    }
                } else {
                    getPlayService().playNext();
                }
            }
        } else {
            onPlaylistEnded();
        }
    }

    public void onPlaylistEnded() {
        // Runs the lock and login check only when the service still has a current item.
        if (getPlayService() !=null && getPlayService().getCurrentVideo() != null) {
            lockAudioAndPromptLogin();
        }

    }
}
