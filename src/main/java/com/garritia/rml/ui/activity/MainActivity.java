/*
 * Runs the app's three-tab home screen, which shows home, column and mine fragments in one
 * container. It also drives a floating mini player from play-service callbacks and EventBus
 * events, and a bottom comment panel backed by VideoCommentPresenter and VideoRequest.
 * handleSavedState stores the restore bundle. initData then rebuilds or creates the fragments,
 * fills the index-keyed fragment map and creates the presenters. initListeners uses tabViews,
 * fragments and the presenters, so it needs initData to have run first. Network results come back
 * through onRequestSuccess and onRequestError, keyed by request id, and update the comment count
 * and list.
 */
package com.garritia.rml.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.drarotor.library.model.ResultInfo;
import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.base.BaseActivity;
import com.garritia.rml.bean.main.AppVersionInfo;
import com.garritia.rml.bean.video.BaseVideoCommentInfo;
import com.garritia.rml.bean.video.VideoInfo;
import com.garritia.rml.callback.ItemClickListener;
import com.garritia.rml.callback.PageListener;
import com.garritia.rml.ui.activity.login.WXLoginActivity;
import com.garritia.rml.ui.activity.live.picker.LiveApiRequest;
import com.garritia.rml.ui.activity.video.VideoDetailActivity;
import com.garritia.rml.ui.activity.video.VideoRequest;
import com.garritia.rml.ui.activity.videocomment.VideoCommentPresenter;
import com.garritia.rml.ui.activity.videocomment.VideoCommentView;
import com.garritia.rml.ui.fragment.column.ColumnFragment;
import com.garritia.rml.ui.fragment.main.MainFragment;
import com.garritia.rml.ui.fragment.mine.MineFragment;
import com.garritia.rml.ui.service.listener.PlaybackListener;
import com.garritia.rml.ui.service.musicutil.MusicPlayer;
import com.garritia.rml.ui.service.websocket.BackService;
import com.garritia.rml.utils.AppHelper;
import com.garritia.rml.utils.ImageLoader;
import com.garritia.rml.utils.KeyboardHeightObserver;
import com.garritia.rml.utils.UpdateChecker;
import com.garritia.rml.utils.date.DateUtils;
import com.garritia.rml.view.ExpandAnimator;
import com.garritia.rml.view.dialog.ConfirmDialog2;
import com.garritia.rml.view.dialog.PrivacyDialogActy;
import com.garritia.rml.view.dialog.TrialEndDialog;
import com.garritia.rml.view.dialog.WebViewDialogActy;
import com.garritia.rml.view.roundedimage.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.utils.Log;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页activity
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, ItemClickListener, PlaybackListener, PageListener, VideoCommentView {

    /**
     * Bottom tab containers. Their click ids are mapped in onClick to tab indexes 0, 1 and 2, the
     * same keys used in the fragments map.
     */
    @BindView(R.id.tab_home)
    LinearLayout tab_home;//主页

    @BindView(R.id.tab_emotion)
    LinearLayout tab_emotion;//频道

    @BindView(R.id.tab_mine)
    LinearLayout tab_mine;//我的

    @BindView(R.id.tab_home_img)
    ImageView tab_home_img;

    @BindView(R.id.tab_emotion_img)
    ImageView tab_emotion_img;

    @BindView(R.id.tab_mine_img)
    ImageView tab_mine_img;


    /**
     * Mini-player views. They are shown by event code 5 for audio items and hidden again by the
     * close button.
     */
    @BindView(R.id.music_playing_view)
    LinearLayout music_playing_view;//音乐悬浮窗
    @BindView(R.id.music_playing_view_close)
    ImageView music_playing_view_close;//音乐关闭按钮
    @BindView(R.id.music_playing_view_title)
    TextView music_playing_view_title;//音乐标题
    @BindView(R.id.music_playing_view_current_duration)
    TextView music_playing_view_current_duration;//音乐播放长度

    @BindView(R.id.music_playing_view_max_length)
    TextView music_playing_view_max_length;//音乐总长度

    @BindView(R.id.music_playing_view_controller)
    ImageView music_playing_view_controller;//音乐控制按钮

    @BindView(R.id.music_playing_view_cover)
    RoundedImageView music_playing_view_cover;//音乐封面


    /**
     * First-visit guide overlay for the column tab. It is shown once from selectTab and dismissed
     * by a tap in onClick.
     */
    @BindView(R.id.column_dome_rl)
    RelativeLayout column_dome_rl;//频道界面动画画面

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;


    @BindView(R.id.tv_shape)
    TextView tv_shape;

    @BindView(R.id.tv_content_rl)
    RelativeLayout tv_content_rl;

    @BindView(R.id.column_comment_num)
    TextView column_comment_num;

    @BindView(R.id.anim_ll)
    LinearLayout anim_ll;

    @BindView(R.id.column_animation_img)
    ImageView column_animation_img;

    /**
     * Comment text box. Its focusability is switched on and off by the keyboard listener, so it
     * only takes input while the keyboard is up.
     */
    @BindView(R.id.et_context)
    EditText et_context;

    @BindView(R.id.rl_bottom)
    RelativeLayout rl_bottom;

    /**
     * Comment panel root. Its visibility decides whether the back key closes the panel or counts
     * toward exiting the app.
     */
    @BindView(R.id.commit)
    View commit;

    @BindView(R.id.tv_send)
    ImageView tv_send;


    @BindView(R.id.tv_shape2)
    TextView tv_shape2;//点击外部消失


    private MainFragment homeFragment;//主页面

    private ColumnFragment columnFragment;//专栏
    private MineFragment mineFragment;//我的

    /**
     * Keys 0, 1 and 2 are home, column and mine, in the same order as tabViews, so one position
     * indexes both.
     */
    private SparseArray<Fragment> fragments;

    /**
     * Filled in initListeners in tab order. selectTab walks it by index, so the order must stay in
     * step with the fragments keys.
     */
    private ArrayList<View> tabViews;

    /**
     * Built over music_playing_view in initData. onItemClick asks it to collapse or expand the
     * mini player.
     */
    private ExpandAnimator musicPlayingController;//音乐播放悬浮窗控制器

    private VideoRequest videoPresenter;//视频

    /**
     * Last video decoded from event code 5. The mini-player click handlers and onPlayCompleted
     * read it for its course id and audio flag.
     */
    private VideoInfo currentVideo;

    VideoCommentPresenter commentPresenter;//评论页面的

    private LiveApiRequest livePresenter;//直播相关


    /**
     * Index of the current tab. It is overwritten by onNewIntent before refreshSelectedTab
     * re-applies it.
     */
    private int selectedTab = 0;//哪一个主tab



    /**
     * Runs one commit per fragment on each call. The chosen fragment is added to R.id.home the
     * first time it is shown and only shown afterwards, and every other index gets a hide. For
     * example, with only home added, showFragment(1) hides home, adds and shows column, and hides
     * mine.
     */
    private void showFragment(int position) {
        int count = fragments.size();
        for (int i = 0; i < count; i++) {
            if (position == i) {
                if (fragments.get(i).isAdded()) {
                    Log.e("主页点击", "显示fragment");
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.show(fragments.get(i));//fragment显示
                    transaction.commit();
                } else {
                    Log.e("主页点击", "添加fragment显示");
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(R.id.home, fragments.get(i));
                    transaction.show(fragments.get(i));//fragment显示
                    transaction.commit();
                }
            } else {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.hide(fragments.get(i));
                transaction.commit();
            }
        }
    }

    /**
     * Tab-hiding flag read from preferences in initData. A value of 1 hides the column tab, but
     * only for one specific channel.
     */
    int emotionTabMode;
    /**
     * Positions other than 0, 1 and 2 leave all three icons unchanged.
     */
    private void setTabIcons(int position) {
        switch (position) {
            case 0:
                tab_home_img.setImageResource(R.mipmap.home_selected);
                tab_emotion_img.setImageResource(R.mipmap.emotion_unselected);
                tab_mine_img.setImageResource(R.mipmap.mine_unselected);
                break;
            case 1:
                tab_home_img.setImageResource(R.mipmap.home_unselected);
                tab_emotion_img.setImageResource(R.mipmap.emotion_selected);
                tab_mine_img.setImageResource(R.mipmap.mine_unselected);
                break;
            case 2:
                tab_home_img.setImageResource(R.mipmap.home_unselected);
                tab_emotion_img.setImageResource(R.mipmap.emotion_unselected);
                tab_mine_img.setImageResource(R.mipmap.mine_selected);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化Presenter
     */
    private void initPresenters() {
        // The comment presenter needs the bound refreshLayout and recycler_view, so it is made
        // here, after the views exist. columnFragment is set in initData, so the null check only
        // matters if that has not run.
        commentPresenter = new VideoCommentPresenter(refreshLayout, recycler_view, this, this);
        if (columnFragment != null) {
            columnFragment.setCallback(this);
        }
    }

    private void bindClickListeners() {
        // Every view here sends clicks to the onClick switch below, which branches on the view id.
        tab_home.setOnClickListener(this);
        tab_emotion.setOnClickListener(this);
        tab_mine.setOnClickListener(this);
        column_dome_rl.setOnClickListener(this);
        music_playing_view_close.setOnClickListener(this);
        music_playing_view.setOnClickListener(this);
        music_playing_view_controller.setOnClickListener(this);
    }

    private void refreshSelectedTab() {
        selectTab(selectedTab);
    }

    private void startBackService() {
        Intent intent = new Intent(this, BackService.class);//后台服务
        startService(intent);
    }

    /**
     * Course id used for the buy prompt. onPlayCompleted sets it from the currentVideo field, not
     * from the callback argument, and uses 0 when that field is null.
     */
    int courseId;

    /**
     * 获取版本信息
     */
    private void loadVideoData() {
        videoPresenter.requestVersionInfo();//取版本信息
    }

    /**
     * Called from onPageSelected on each page change, so a new observer replaces the previous one
     * every time. Closing the panel only clears the listener, it does not drop the observer.
     */
    private void setupKeyboardListener() {
        keyboardWatcher = new KeyboardHeightObserver(this);
        keyboardWatcher.setOnKeyboardChangeListener(new KeyboardHeightObserver.OnKeyboardChangeListener() {

            @Override
            public void onKeyboardShown(int heightOfKeyboard) {

                ViewGroup.LayoutParams layoutParams = rl_bottom.getLayoutParams();
                // The keyboard height becomes bottom padding so the input bar sits above the
                // keyboard. This is needed because keyboardEnable(false) in initData stops the
                // layout from resizing for it.
                rl_bottom.setPadding(0, 0, 0, heightOfKeyboard);//设置高度
                rl_bottom.setLayoutParams(layoutParams);//layout params
                rl_bottom.setVisibility(View.VISIBLE);
                tv_shape2.setVisibility(View.VISIBLE);
                et_context.setFocusable(true);
                et_context.setFocusableInTouchMode(true);
                et_context.setCursorVisible(true);
                et_context.requestFocus();
            }

            @Override
            public void onKeyboardHidden(int heightOfKeyboard) {
                // Hiding the bar and removing focus means the box cannot keep the cursor or take
                // input after the keyboard goes away.
                rl_bottom.setVisibility(View.GONE);
                tv_shape2.setVisibility(View.GONE);
                et_context.setFocusable(false);
                et_context.setFocusableInTouchMode(false);
                et_context.setCursorVisible(false);

            }
        });

        et_context.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleKeyboard(MainActivity.this);
            }
        });

        et_context.setOnTouchListener(new View.OnTouchListener() {
            // Counts raw touch events, not whole taps. A tap sends at least a down and an up
            // event, so one tap usually reaches 2 and turns focus back on.
            int tapCount = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tapCount++;
                if (tapCount == 2) {
                    tapCount = 0;
                    et_context.setFocusable(true);
                    et_context.setFocusableInTouchMode(true);
                    et_context.setCursorVisible(true);
                }
                // Returning false leaves the event unconsumed, so the click listener above that
                // toggles the keyboard still fires.
                return false;
            }
        });
    }

    @Override
    public void onPlayerStart() {
        // The play image is shown while playing and music_pause_ing while paused. onClick and
        // refreshPlayState use the same mapping.
        music_playing_view_controller.setImageResource(R.mipmap.music_play_img);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_main);

        slideBackLayout.setSlideEnable(true);
        // Registration here is paired with unregister in onDestroy, so onEvent only receives
        // events while the activity exists.
        eventBus.register(this);

    }

    @Override
    public void initListeners() {

        // Order matters here. tabViews must be filled before refreshSelectedTab indexes it, and
        // the tab selection runs before commentPresenter is created, which is fine because
        // selectTab does not touch it.
        startBackService();//后台服务

        tabViews.add(tab_home);
        tabViews.add(tab_emotion);
        tabViews.add(tab_mine);
        refreshSelectedTab();

        initPresenters();
        bindClickListeners();

        // Stays hidden until event code 5 reports an audio item.
        music_playing_view.setVisibility(View.GONE);//音乐暂停悬浮窗，默认不显示

        loadVideoData();//获取版本信息

        AppHelper.showNoticeDialog(this);

        // On first entry the privacy screen is started, and then the bulletin web page as well if
        // a bulletin URL is stored. The second launch lands on top of the first.
        if (AppPreferences.getInstance().isFirstEnter()) { //用户协议dialog

            startActivity(new Intent(this, PrivacyDialogActy.class));
            if (!TextUtils.isEmpty(AppPreferences.getInstance().getBulletin())) {
                Intent intent = new Intent(this, WebViewDialogActy.class);
                intent.putExtra("url", AppPreferences.getInstance().getBulletin());
                startActivity(intent);
            }
        }

    }

    @Override
    public void onPlayerPause() {
        music_playing_view_controller.setImageResource(R.mipmap.music_pause_ing);
    }

    private Bundle savedState;
    @Override
    protected void handleSavedState(Bundle savedInstanceState) {
        super.handleSavedState(savedInstanceState);
        // Keeps the bundle, or clears it to null, for initData to read. Fragment restore there
        // depends on this having run first.
        if (savedInstanceState != null) {
            savedState = savedInstanceState;
        } else {
            savedState = null;
        }
    }

    @Override
    public void onPageSelected(int id) {
        // The id from the column page is used as the video id for the comment panel, and the
        // keyboard observer is re-created for it.
        setupKeyboardListener();
        showCommentInput(id);
    }

    @Override
    public void initData() {

        //是否隐藏频道tab
        emotionTabMode = AppPreferences.getInstance().getHide();

        // The channel is read twice and compared with one fixed channel value. Every other
        // channel, or no channel, always shows the column tab. For that channel, a mode of 1 hides
        // it and any other value shows it.
        if (!TextUtils.isEmpty(AppHelper.getChannel(this)) && AppHelper.getChannel(this).equals("xiaomi")) {//小米市场 判断是否隐藏tab
            if(emotionTabMode == 1){//隐藏tab
                tab_emotion.setVisibility(View.GONE);
            }else {
                tab_emotion.setVisibility(View.VISIBLE);
            }
        }else {
            tab_emotion.setVisibility(View.VISIBLE);
        }


        immersionBar.statusBarDarkFont(true);//顶部状态栏文字颜色

        // The layout keeps its size when the keyboard opens. onKeyboardShown makes up for this by
        // padding rl_bottom itself.
        immersionBar.keyboardEnable(false);//false键盘不改变布局

        immersionBar.init();

        AppPreferences.getInstance().getCurrentUser();

        tabViews = new ArrayList<>();


        // Keys must match those written in onSaveInstanceState; a fragment that was not added when
        // state was saved comes back as null here, and is made anew below like one never saved.
        if (savedState != null) {
            homeFragment = (MainFragment) getSupportFragmentManager().getFragment(savedState, "homeFragment");//有可能为null，如果没有缓存的话，为null
            columnFragment = (ColumnFragment) getSupportFragmentManager().getFragment(savedState, "columnFragment");
            mineFragment = (MineFragment) getSupportFragmentManager().getFragment(savedState, "mineFragment");
        }
        if (homeFragment == null) {
            homeFragment = new MainFragment();
        }
        if (columnFragment == null) {
            columnFragment = new ColumnFragment();
        }
        if (mineFragment == null) {
            mineFragment = new MineFragment();
        }

        // Rebuilt on every initData call, so the map always points at whichever fragment instances
        // were restored or newly made just above.
        fragments = new SparseArray<>();

        fragments.put(0, homeFragment);
        fragments.put(1, columnFragment);
        fragments.put(2, mineFragment);

        musicPlayingController = new ExpandAnimator(music_playing_view);

        // Both presenters go through addPresenter, and the cast relies on it returning the same
        // object that was passed in.
        videoPresenter = (VideoRequest) addPresenter(new VideoRequest(this));
        livePresenter = (LiveApiRequest) addPresenter(new LiveApiRequest(this, this));

    }

    /**
     * Video whose comments are open. It is set in showCommentInput and used after a successful
     * post to reload that video's list.
     */
    int commentVideoId;

    @Override
    protected void onRequestError(int requestCode, Object result, String msg, String tag) {
        super.onRequestError(requestCode, result, msg, tag);
        // A failed list load only updates the list state, while failed post or delete requests
        // show the tag argument as a toast rather than msg.
        switch (requestCode) {
            case R.id.get_comment_list:
                commentPresenter.updateListState();
                break;
            case R.id.delete_comment:
            case R.id.post_make_comment:
                ToastUtils.showShort(tag);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlaylistEnd(VideoInfo currentVideo) {
        // The end of the list is where refreshPlayState leads (it plays on past the last entry, which stops the
        // service); refreshing again here would end the list again, without end.
    }

    @Override
    protected void onRequestSuccess(int requestCode, Object resultObj, String tag) {
        super.onRequestSuccess(requestCode, resultObj, tag);
        switch (requestCode) {
            case R.id.get_app_config://版本更新
                AppVersionInfo appVersionInfo = (AppVersionInfo) resultObj;
                if (appVersionInfo != null) {
                    // Only the forced-update flag comes from the response. The last argument is
                    // passed as false on this path.
                    UpdateChecker.checkForUpdate(this, appVersionInfo.getForcedUpdate(), false);
                }
                break;
            case R.id.get_comment_list://视频评论列表
                BaseVideoCommentInfo videoCommentInfo = (BaseVideoCommentInfo) resultObj;
                if (videoCommentInfo != null) {
                    // The total count is written as a number followed by 条评论. The delete branch
                    // below parses that same format back.
                    column_comment_num.setText(videoCommentInfo.getTotalCount() + "条评论");
                }
                commentPresenter.onCommentsLoaded(videoCommentInfo);
                break;
            case R.id.post_make_comment://发表评论
                // Broadcasts a post result code, then resets the list to the same video and
                // re-requests its first page with the same arguments showCommentInput uses.
                EventBus.getDefault().post(new ResultInfo(9));
                commentPresenter.resetForVideo(commentVideoId);
                videoPresenter.requestCommentList(commentVideoId, 1, 1, 0);
                break;
            case R.id.delete_comment://删除评论
                EventBus.getDefault().post(new ResultInfo(10));
                if (column_comment_num != null && !TextUtils.isEmpty(column_comment_num.getText().toString()) && column_comment_num.getText().toString().contains("条")) {
                    // Takes the text before 条 as the count and lowers it by one, with a floor of
                    // 0. For example, 25条评论 becomes 24条评论, and 0条评论 stays unchanged.
                    String[] strings = column_comment_num.getText().toString().split("条");//25条评论
                    if (strings[0] != null) {
                        int num = Integer.parseInt(strings[0]);
                        if (num > 0) {
                            num = num - 1;
                            column_comment_num.setText(num + "条评论");
                        }
                    }
                }
                commentPresenter.removeCurrentComment();
                break;
            default:
                break;
        }
    }

    @Override
    public void onUpdateProgress(int progress) {//进度条刷新
        music_playing_view_current_duration.setText(DateUtils.formatDuration(progress));
    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onTimerTick(long time) {

    }

    /**
     * Zero means not yet measured. The first like or unlike animation computes it from live view
     * heights and keeps the result for later calls.
     */
    int animDistance = 0;

    @Override
    public void onRefresh() {
        // For example, anim_ll 600 px tall with a 60 px icon gives 600 − 120 − 50 = 430. onRefresh
        // plays the like images, while onDismiss below plays the unlike ones.
        if (animDistance == 0)
            animDistance = anim_ll.getHeight() - tab_emotion_img.getHeight() * 2 - 50;
        commentPresenter.playCollapseAnimation(column_animation_img, R.mipmap.column_like_heart_img, R.mipmap.column_like_circle_img, anim_ll, animDistance);
    }

    @Override
    public void onItemClick(View view, int position, int lastVisibleItem) {
        // Only acts when a user is logged in and the mini player is showing. A value above 5
        // collapses it, and scrolling back below −5 on a list expands it. For example, 8 collapses
        // the player, −7 from a RecyclerView expands it, and 3 changes nothing.
        if (AppPreferences.getInstance().getCurrentUser() != null && music_playing_view.getVisibility() == View.VISIBLE) {
            if (lastVisibleItem > 5) {
                musicPlayingController.setCollapseRequested(true);
            }
            if (view instanceof RecyclerView) {
                if (lastVisibleItem < -5) {
                    musicPlayingController.setCollapseRequested(false);
                }
            } else {//视频
                //未播放视频时直接设置为展开式
                if (lastVisibleItem == 0) {
                    musicPlayingController.setCollapseRequested(false);
                }
            }
        }
    }

    /**
     * Does nothing if there is no service or it has no current video. Otherwise refreshPlayState
     * re-primes the playlist.
     */
    public void playNextOrResume() {
        if (getPlayService() != null) {
            if (getPlayService().getCurrentVideo() != null) {//下一页
                refreshPlayState();
            }
        }
    }

    @Override
    public void onPlayCompleted(VideoInfo currentVideo) {//视频播放完了
        // Runs only for a non-empty playlist. Positions before the last index decide whether to
        // play on or prompt a purchase, and the last index goes to playNextOrResume. For example,
        // with 3 items, position 2 is the last.
        if (getPlayService() != null && getPlayService().getPlaylist() != null && getPlayService().getPlaylist().size() > 0) {

            if (getPlayService().getPlayingPosition() < getPlayService().getPlaylist().size() - 1) {
                // A free status of 1 always plays on. Otherwise a URL status of 0 also plays on,
                // and any non-zero status goes through the once-per-course purchase prompt.
                if (currentVideo.getFreeStatus() == 1) {//免费
                    getPlayService().playNext();
                } else {
                    if (currentVideo.getUrlStatus() != 0) {//付费，还是试看，但是试看时长已经超出，需要购买
                        if (this.currentVideo != null) {
                            courseId = this.currentVideo.getCourseId();
                        } else {
                            courseId = 0;
                        }
                        // A course already in the tip map has been prompted before, so playback
                        // moves on without showing the dialog again.
                        if (AppPreferences.getInstance().getVideoTipMap() != null && AppPreferences.getInstance().getVideoTipMap().containsKey(courseId)) {//如果含有，表示已经提示过了，播放下一个
                            getPlayService().playNext();
                        } else {//不含有提示过，提示购买
                            // URL status 1 opens the buy dialog with flag 1, and 2 opens it with
                            // flag 0. Any other non-zero status neither plays on nor shows a
                            // dialog.
                            if (currentVideo.getUrlStatus() == 1) {
                                showBuyDialog(courseId, 1);
                            } else if (currentVideo.getUrlStatus() == 2) {
                                showBuyDialog(courseId, 0);
                            }
                        }
                    } else {
                        getPlayService().playNext();
                    }
                }

            } else {//下一页
                playNextOrResume();
            }
        }
    }

    /**
     * 把当前页面设为播放服务的二级监听
     */
    public void bindPlayService2() {
        // Without a bound service this is a no-op. Event code 5 calls it again when the next audio
        // item arrives.
        if (getPlayService() == null) {
            return;
        }
        getPlayService().setSecondListener(this);
    }

    @Override
    public void onChange(VideoInfo videoInfo, int playingPosition) {//视频加载了

        updatePlayerView(videoInfo);
    }

    @Override
    public void deleteComment(final int replyId) {
        // The reply id goes to requestVideoStatus, and its result comes back through the request
        // callbacks.
        videoPresenter.requestVideoStatus(replyId);
    }

    /**
     * 选中tab
     */
    public void selectTab(int position) {
        // Persists the tab and marks its view selected. showFragment only runs when an index of
        // tabViews matches, so a position outside 0 to 2 shows no fragment.
        AppPreferences.getInstance().setFragView(position);
        selectedTab = position;
        for (int i = 0; i < tabViews.size(); i++) {
            if (position == i) {
                tabViews.get(i).setSelected(true);
                showFragment(position);
            } else {
                tabViews.get(i).setSelected(false);
            }
        }

        new HashMap<>();
        switch (selectedTab) {
            case 0:
                Fragment fragment3 = fragments.get(0);
                if (fragment3 instanceof MainFragment) {
                    ((MainFragment) fragment3).refreshData();//刷新加载数据
                }
                setTabIcons(0);
                break;
            case 1:
                Fragment fragment2 = fragments.get(1);
                setTabIcons(1);
                //获取传递过来的数据
                if (fragment2 instanceof ColumnFragment) {
                    ((ColumnFragment) fragment2).reload(pendingVideoId);
                    pendingVideoId = 0;//加载完成直接清零
                }

                // The guide overlay is shown once. The flag is cleared as soon as it appears, so
                // it does not show again even if it is never tapped.
                if (AppPreferences.getInstance().isFirstEnterColumn()) {
                    column_dome_rl.setVisibility(View.VISIBLE);
                    AppPreferences.getInstance().clearFirstEnterColumn();
                } else {
                    column_dome_rl.setVisibility(View.GONE);
                }
                break;
            case 2:
                Fragment fragment1 = fragments.get(2);
                setTabIcons(2);
                if (fragment1 instanceof MineFragment) {
                    ((MineFragment) fragment1).loadUserData();
                }
                break;
            default:
                break;
        }

    }

    @Override
    @SuppressLint("ResourceType")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is passed to the Tencent SDK first with a listener that ignores the
        // outcome. The share request code is then handled again below, with a listener that does
        // act.
        Tencent.onActivityResultData(requestCode, resultCode, data, new IUiListener() {
            @Override
            public void onComplete(Object o) {

            }

            @Override
            public void onError(UiError uiError) {

            }

            @Override
            public void onCancel() {

            }
        });

        // This code pair is forwarded to the mine fragment only while it is visible. Otherwise it
        // is dropped.
        if (fragments.get(2).isVisible() && requestCode == 302 && resultCode == 101) {
            fragments.get(2).onActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == 10103) {//QQ分享
            Tencent.onActivityResultData(requestCode, resultCode, data, new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    // Only a completed share records a view for the stored video id. The id is
                    // then reset to 0, so one share is counted once. All three outcomes show the
                    // same toast.
                    if (AppPreferences.getInstance().getShareVideoId() > 0) {
                        commentPresenter.recordVideoView(AppPreferences.getInstance().getShareVideoId());
                        AppPreferences.getInstance().setShareVideoId(0);
                    }
                    ToastUtils.showShort(MainActivity.this.getResources().getString(R.string.share_toast_hint));
                }

                @Override
                public void onError(UiError uiError) {
                    ToastUtils.showShort(MainActivity.this.getResources().getString(R.string.share_toast_hint));
                }

                @Override
                public void onCancel() {
                    ToastUtils.showShort(MainActivity.this.getResources().getString(R.string.share_toast_hint));
                }
            });
        } else if (requestCode == 16061) {//直播
            livePresenter.loadAuthorLives();
        }


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tab_home://主页
                selectTab(0);
                break;
            case R.id.tab_emotion://情感
                selectTab(1);
                break;
            case R.id.tab_mine://我
                selectTab(2);
                break;
            case R.id.column_dome_rl://取消频道专用动画，不在显示
                column_dome_rl.setVisibility(View.GONE);
                AppPreferences.getInstance().clearFirstEnterColumn();
                break;
            case R.id.music_playing_view://点击事件
                Intent intent = new Intent(MainActivity.this, VideoDetailActivity.class);
                if(currentVideo != null){
                    intent.putExtra("courseId", currentVideo.getCourseId());
                }
                startActivity(intent);//跳转到详情
                break;
            case R.id.music_playing_view_close://关闭  点击时拿到现在的播放位置，告诉给服务器
                // The watch position is reported and playback stopped only while something is
                // playing. Hiding the view and stopping MusicPlayer happen on every close tap.
                if (getPlayService() != null && getPlayService().isPlaying() && getPlayService().getCurrentVideo() != null) {
                    AppPreferences.getInstance().setAudioPlaying(false);
                    videoPresenter.reportWatchTime(getPlayService().getCurrentVideo().getId(), (int) getPlayService().getCurrentPosition());
                    getPlayService().stop();
                }
                music_playing_view.setVisibility(View.GONE);
                MusicPlayer.getInstance().stop();
                break;
            case R.id.music_playing_view_controller:
                // currentVideo is set by event code 5, which is also what makes this view visible.
                // Audio items switch between pause and play in place, and video items open the
                // detail screen for their course.
                if (currentVideo.isAudioPlay()) {
                    if (getPlayService() != null) {
                        if (getPlayService().isPlaying()) {
                            getPlayService().pausePlayback();
                            music_playing_view_controller.setImageResource(R.mipmap.music_pause_ing);
                        } else {
                            getPlayService().togglePlayPause();//切换播放状态
                            music_playing_view_controller.setImageResource(R.mipmap.music_play_img);
                        }
                    }
                } else {//视频回到视频页面
                    Intent intent1 = new Intent(MainActivity.this, VideoDetailActivity.class);
                    if(currentVideo != null){
                        intent1.putExtra("courseId", currentVideo.getCourseId());
                    }
                    startActivity(intent1);//跳转到详情
                }

                break;
            default:
                break;
        }
    }
    ConfirmDialog2 loginDialog;//登录dialog

    /**
     * 更新悬浮窗数据（封面图片，标题）
     */
    public void updatePlayerView(VideoInfo videoInfo) {

        // The position and total duration are both passed through DateUtils.formatDuration before
        // display. onUpdateProgress rewrites the position text while playback runs.
        ImageLoader.loadImageWithDefault(music_playing_view_cover, videoInfo.getCover());
        music_playing_view_title.setText(videoInfo.getTitle());
        music_playing_view_current_duration.setText(DateUtils.formatDuration(videoInfo.getPlayingPosition()));//视频播放长度
        music_playing_view_max_length.setText(DateUtils.formatDuration(videoInfo.getVideoTotalDuration()));//视频真实长度
    }

    /**
     * 刷新播放状态
     */
    public void refreshPlayState() {
        // The flag ends true as soon as any playlist entry has a non-zero URL status, and false
        // only when every entry has 0.
        boolean isPlay = false;
        if (getPlayService() != null && getPlayService().getPlaylist().size() > 0) {
            for (int i = 0; i < getPlayService().getPlaylist().size(); i++) {
                if (getPlayService().getPlaylist().get(i).getUrlStatus() != 0) {
                    isPlay = true;
                    break;
                } else {
                    isPlay = false;
                }
            }
        }

        // The dialog is shown whether or not someone is logged in. Its confirm action only opens
        // login when no user is present.
        if (isPlay) {//列表中有需要付费的视频，提示登录
            showLoginDialog();
        }

        if (getPlayService() != null && getPlayService().getPlaylist() != null) {
            if (getPlayService().getPlaylist().size() > 0) {
                music_playing_view_controller.setImageResource(R.mipmap.music_pause_ing);
                // Moves the position to the last index, for example 3 for a 4-item list, before
                // calling playNext. The icon is set to the paused image first.
                getPlayService().playingPosition = getPlayService().getPlaylist().size() - 1;//播放位置设为播放列表的大小减一
                getPlayService().playNext();//播放下一首
            }
        }
    }

    public ImmersionBar getImmersionBar() {
        return immersionBar;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        eventBus.unregister(this);

        // Presenter callbacks are cleared after unregistering so the presenters no longer hold
        // this activity once it is gone.
        livePresenter.clearCallback();
        videoPresenter.clearCallback();
        commentPresenter.release();
    }

    @Override
    public void onEvent(final ResultInfo event) {
        super.onEvent(event);//先父类收到 ，具体逻辑再进行处理
        // The base class handles the event first. The code-specific work runs on the UI thread
        // because it changes views and starts activities.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {//事件消息类型
                switch (event.getCode()) {
                    case 21:
                        if (fragments != null && fragments.get(0) instanceof MainFragment) {
                            ((MainFragment) fragments.get(0)).refreshData();
                        }
                        break;
                    case 5:
                        // The event data is parsed as JSON into the field that onClick and
                        // onPlayCompleted read later. A null result hides the mini player.
                        currentVideo = GsonUtils.fromJson(event.getData(), VideoInfo.class);
                        if (currentVideo != null) {
                            // Audio items show the mini player with the play icon and register
                            // this activity with the play service. Other items hide the player but
                            // still refresh its contents.
                            if (currentVideo.isAudioPlay()) {
                                music_playing_view.setVisibility(View.VISIBLE);
                                music_playing_view_controller.setImageResource(R.mipmap.music_play_img);
                                bindPlayService2();
                            } else {
                                music_playing_view.setVisibility(View.GONE);
                            }
                            updatePlayerView(currentVideo);//刷新悬浮窗
                        } else {
                            music_playing_view.setVisibility(View.GONE);
                        }
                        break;
                    case 7:
                        Log.e(BackService.TAG, "收到被踢消息>===前台");
                        // NEW_TASK together with the conflict extra opens the login screen. Code 7
                        // is posted by the code that logs its receipt under BackService.TAG.
                        Intent intent = new Intent(MainActivity.this, WXLoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("conflict", true);//被挤出
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Static, so it is shared by every instance and survives activity recreation. Its start value
     * of 0 makes the first press always count as more than 2000 ms since the last one.
     */
    private static long lastBackPressTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // With the comment panel open, back closes the panel and the dim layer and detaches
            // the keyboard listener, and the press is consumed.
            if (commit.getVisibility() == View.VISIBLE) {
                commit.setVisibility(View.GONE);
                tv_shape.setVisibility(View.GONE);
                if (keyboardWatcher != null) {
                    keyboardWatcher.setOnKeyboardChangeListener(null);
                }
                return true;
            } else {
                long currentTime = System.currentTimeMillis();
                // A second press within 2000 ms exits. For example, presses at t=0 and t=1500 send
                // the exit broadcast, while t=0 and t=2500 only show the toast again.
                if (currentTime - lastBackPressTime > 2000) {
                    Toast.makeText(this, "再次操作退出程序", Toast.LENGTH_SHORT).show();
                    lastBackPressTime = currentTime;
                    return true;
                } else {
                    // The broadcast carries closeAll=1, and the press then falls through to
                    // super.onKeyDown as well.
                    Intent intent = new Intent("com.drarotor.library.ui.ExitAcitivty");
                    intent.putExtra("closeAll", 1);
                    sendBroadcast(intent);
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    private int pendingVideoId = 0;//进入频道时要定位的视频id

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The tab index arrives as a string and is parsed with Integer.valueOf, which throws on
        // non-numeric text. A video id is only taken when the tab is 1.
        if (intent != null && intent.getStringExtra("string_data") != null) {
            String tableNum = intent.getStringExtra("string_data");//点击通知栏跳转到频道
            selectedTab = Integer.valueOf(tableNum);
            if (selectedTab == 1) {
                pendingVideoId = intent.getIntExtra("videoId", 0);
            }
        }
        // Runs even when the intent has no extras, which re-applies the current tab and refreshes
        // its data.
        refreshSelectedTab();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {//如果activity异常被销毁，保存数据
        // Only fragments already added are stored, under the same keys initData reads. Fragments
        // not stored come back null there and are made again.
        if (homeFragment != null && homeFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "homeFragment", homeFragment);
        }

        if (columnFragment != null && columnFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "columnFragment", columnFragment);
        }

        if (mineFragment != null && mineFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "mineFragment", mineFragment);
        }

        super.onSaveInstanceState(outState);
    }

    TrialEndDialog buyDialog;

    /**
     * A reused dialog only gets the new course id. The status flag takes effect only when the
     * dialog is first built.
     */
    public void showBuyDialog(int courseId, int freeStatus) {
        if (buyDialog != null) {
            buyDialog.setCourseId(courseId);
            buyDialog.show();
        } else {
            buyDialog = new TrialEndDialog(this, courseId, freeStatus, false);
            buyDialog.show();
        }
        // The listener is replaced on every call. Confirming resumes by playing the next item, and
        // it expects a bound play service.
        buyDialog.setOnConfirmListener(new TrialEndDialog.OnTrialConfirmListener() {
            @Override
            public void onConfirm() {//恢复播放状态
                getPlayService().playNext();
            }
        });
    }

    @Override
    public void loadComments(int position, int lastCommentId, long createTime) {
        // The first argument sits where showCommentInput passes the video id, and the last two are
        // passed straight through from the caller.
        videoPresenter.requestCommentList(position, 1, lastCommentId, createTime);
    }

    @Override
    public void onDismiss() {
        if (animDistance == 0)
            animDistance = anim_ll.getHeight() - tab_emotion_img.getHeight() * 2 - 50;
        // Uses the same distance as onRefresh, but plays the unlike heart and circle images.
        commentPresenter.playCollapseAnimation(column_animation_img, R.mipmap.column_unlike_heart_img, R.mipmap.column_unlike_circle_img, anim_ll, animDistance);
    }

    private Animation animation;

    /**
     * 底部弹出评论
     *
     * @param videoId 视频Id
     */
    public void showCommentInput(final int videoId) {

        // Set before the request so that a later post in onRequestSuccess reloads the same video's
        // comments.
        commentVideoId = videoId;
        videoPresenter.requestCommentList(videoId, 1, 1, 0);
        commentPresenter.resetForVideo(videoId);
        // A new animation is loaded on each call, and the panel is made visible right after
        // starting it so the slide plays on the shown view.
        animation = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_to_top);
        commit.startAnimation(animation);
        commit.setVisibility(View.VISIBLE);//评论
        tv_shape.setVisibility(View.VISIBLE);
        // Tapping the dim area closes the panel and drops the keyboard listener, like the back
        // key. The click listeners are set again on every showCommentInput call.
        tv_shape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit.setVisibility(View.GONE);
                tv_shape.setVisibility(View.GONE);
                if (keyboardWatcher != null) {
                    keyboardWatcher.setOnKeyboardChangeListener(null);
                }

            }
        });

        tv_content_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                toggleKeyboard(MainActivity.this);
            }
        });

        tv_shape2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleKeyboard(MainActivity.this);
            }
        });

        //点击发送：已登录则发表评论，未登录则跳转登录
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in user with non-empty text clears the box and posts the comment, and
                // empty text only shows a toast. Logged-out users are sent to login with type 2
                // and request code 303.
                if (AppPreferences.getInstance().getCurrentUser() != null) {//已登录

                    String content = et_context.getText().toString();
                    if (!TextUtils.isEmpty(content)) {
                        et_context.setText("");
                        videoPresenter.postComment(videoId, 1, content);//发送数据
                    } else {
                        ToastUtils.showShort(getResources().getString(R.string.please_enter_correct_comment));
                    }
                } else {//未登录
                    Intent intent = new Intent(MainActivity.this, WXLoginActivity.class);
                    intent.putExtra("type", 2);
                    startActivityForResult(intent, 303);
                }
                // Runs in every branch, so the keyboard state flips after each send tap.
                toggleKeyboard(MainActivity.this);
            }
        });

    }

    public static void toggleKeyboard(Context context) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard, showing it if hidden and hiding it if shown. It is static so
        // the anonymous listeners can call it with any Context.
        inputManager.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void showLoginDialog() {
        if (loginDialog != null) {
            loginDialog.show();
        } else {
            loginDialog = new ConfirmDialog2(this, false);
            loginDialog.show();
        }
        // The dialog is created once and reused. Its confirm listener is set again on each call
        // and opens login only when no user is logged in.
        loginDialog.setOnConfirmListener(new ConfirmDialog2.OnCloseListener() {
            @Override
            public void onConfirm() {
                if (AppPreferences.getInstance().getCurrentUser() == null) {
                    Intent intent = new Intent(MainActivity.this, WXLoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Null until the first onPageSelected. Closing the panel clears its listener, and the next
     * page selection creates a new observer.
     */
    private KeyboardHeightObserver keyboardWatcher;

}
