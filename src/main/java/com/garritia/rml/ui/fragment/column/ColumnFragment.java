/*
 * Runs a full-screen video feed held in HJLScrollView (scroll_hor). ColumnApi.requestVideoList
 * fills videoList, and after each list response express draw-feed ads are loaded and written over
 * every fifth item. isFirstLoad decides who hands the list to the view. On a first load the
 * success handler does it at once and ads later go into the view's own list. On a refetch the view
 * waits for the ad load to end in render success, render failure or error. Callbacks registered
 * with setDouYinListener forward actions to ColumnApi, CommentPresenter or the PageListener, and
 * responses return through onRequestSuccess and onRequestError keyed by request id.
 */
package com.garritia.rml.ui.fragment.column;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.drarotor.library.model.ResultInfo;
import com.garritia.rml.R;
import com.garritia.rml.ads.AdSdkHelper;
import com.garritia.rml.ads.AppConstants;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.base.BaseFragment;
import com.garritia.rml.bean.video.BaseVideoCommentInfo;
import com.garritia.rml.bean.video.BaseVideoInfo;
import com.garritia.rml.bean.video.VideoInfo;
import com.garritia.rml.callback.PageListener;
import com.garritia.rml.callback.VideoDetailListener;
import com.garritia.rml.ui.activity.MainActivity;
import com.garritia.rml.ui.activity.column.ColumnFindActivity;
import com.garritia.rml.ui.activity.login.WXLoginActivity;
import com.garritia.rml.ui.activity.setting.test.ScreenUtil;
import com.garritia.rml.view.douyin.HJLScrollView;

import java.util.ArrayList;
import java.util.List;

public class ColumnFragment extends BaseFragment implements VideoDetailListener, View.OnClickListener, ColumnCallback {

    @BindView(R.id.scroll_hor)
    HJLScrollView scroll_hor;

    @BindView(R.id.column_title)
    TextView column_title;

    @BindView(R.id.column_menu_iv)
    ImageView column_menu_iv;

    @BindView(R.id.column_like_img)
    ImageView column_like_img;

    @BindView(R.id.column_unlike_img)
    ImageView column_unlike_img;

    /**
     * pageNo is never changed here, so every list request asks for page 0.
     */
    private int pageNo = 0;
    private List<VideoInfo> videoList;
    private ColumnApi presenter;
    /**
     * Set by onHeadVideo. When pendingAdd is 1, the next non-empty list response puts it first in
     * videoList and resets pendingAdd to 0.
     */
    private VideoInfo pendingVideo;
    /**
     * True at start and after reload, false after onCollectToggled; it picks how the list and ads
     * reach the view.
     */
    private boolean isFirstLoad = true;
    /**
     * A 0/1 like state. onProgressUpdated sets it, and each success for id R.id.post_add_collection flips it.
     */
    private int displayMode = 0;
    private CommentPresenter commentHelper;

    PageListener callback;
    private int pendingAdd;
    MainActivity mainActivity;

    //头条广告
    private TTAdNative adNative;
    private TextSwitcher commentSwitcher;
    /**
     * Counts rendered ads in the current batch; insertion waits until every ad in it has rendered.
     */
    private int adLoadCount;
    com.gyf.barlibrary.ImmersionBar immersionBar;
    /**
     * Handler bound to the main looper, created in the constructor so it exists before any
     * response arrives.
     */
    private Handler handler;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_column;
    }

    public ColumnFragment() {
        handler = new Handler(Looper.getMainLooper());
    }

    private void initAd() {
        // loadAd uses adNative, which is only set here, in initData.
        adNative = AdSdkHelper.getAdManager().createAdNative(getActivity());
        AdSdkHelper.getAdManager().requestPermissionIfNecessary(getActivity());
    }

    private void initMenuClick() {
        column_menu_iv.setOnClickListener(this);
    }

    private void loadAd() {
        // Ads are sized to the full screen, and two are requested: insertAds uses the first at
        // fifth positions and the second at tenth.
        float adWidth = ScreenUtil.getScreenWidth(getActivity());
        float adHeight = ScreenUtil.getScreenHeight(getActivity(), false );
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("AD_CODE_ID_PLACEHOLDER")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setExpressViewAcceptedSize(adWidth, adHeight)
                .setAdCount(2)
                .build();

        adNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.d("AD", message);
                ToastUtils.showShort(message);
                // Without ads a refetched list goes to the view as it is.
                if (!isFirstLoad) {
                    scroll_hor.setVideoInfoList(videoList, false);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty batch is handled like onError: a refetched list is shown without ads.
                if (ads == null || ads.isEmpty()) {
                    ToastUtils.showShort(" ad is null!");
                    if (!isFirstLoad) {
                        scroll_hor.setVideoInfoList(videoList, false);
                    }
                    return;
                }
                // Reset for each batch. Each ad's onRenderSuccess counts up, so with two ads the
                // list changes only on the second success.
                adLoadCount = 0;
                for (final TTNativeExpressAd ad : ads) {
                    ad.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                        @Override
                        public void onVideoLoad() {

                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                        }

                        @Override
                        public void onVideoAdPaused() {

                        }

                        @Override
                        public void onVideoAdStartPlay() {

                        }

                        @Override
                        public void onVideoAdContinuePlay() {
                        }

                        @Override
                        public void onVideoAdComplete() {
                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {

                        }

                        @Override
                        public void onClickRetry() {
                            ToastUtils.showShort(" onClickRetry !");
                            Log.d("drawss", "onClickRetry!");
                        }
                    });
                    ad.setCanInterruptVideoPlay(true);
                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

                        @Override
                        public void onAdClicked(View view, int type) {

                        }

                        @Override
                        public void onAdShow(View view, int type) {

                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            // One failed render shows the list without ads; on a first load the
                            // initial position is set again as well.
                            scroll_hor.setVideoInfoList(videoList, isFirstLoad);
                            if (isFirstLoad) {
                                scroll_hor.setInitialValue();
                            }
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            adLoadCount++;

                            // Insertion waits until every ad in the batch has rendered.
                            if (adLoadCount == ads.size()){
                                if (isFirstLoad){
                                    // On a first load the view already holds the list, so ads are
                                    // written into the view's own list in place.
                                    insertAds(scroll_hor.getVideoInfoList(), ads);
                                } else {
                                    insertAds(videoList, ads);
                                    scroll_hor.setVideoInfoList(videoList, false);
                                }
                            }
                        }
                    });
                    ad.render();
                }
            };
        });
    }

    @Override
    protected void onRequestError(int what, Object response, String errorCode, String errorMessage) {
        super.onRequestError(what, response, errorCode, errorMessage);
        // Errors for R.id.get_comment_list and R.id.post_add_collection go to ToastUtils.showShort. For R.id.get_short_video_list the current list is shown
        // as well. Other ids are ignored.
        if (what != R.id.get_comment_list && what != R.id.post_add_collection) {
            if (what == R.id.get_short_video_list){
                scroll_hor.setVideoInfoList(videoList, isFirstLoad);
                ToastUtils.showShort(errorMessage);
            }
            return;
        }
        ToastUtils.showShort(errorMessage);
    }

    @Override
    protected void onRequestSuccess(int what, Object response, String message) {
        super.onRequestSuccess(what, response, message);
        // Ids other than the video list, the comment list and post_add_collection are ignored.
        if (what != R.id.get_short_video_list && what != R.id.get_comment_list){
            if (what == R.id.post_add_collection){
                // flip the like state shown by the scroll view
                if (displayMode == 1){
                    displayMode = 0;
                } else {
                    displayMode = 1;
                }
                scroll_hor.setLikeState(displayMode);
                return;
            }
            return;
        }
        // Comments go to the switcher stored by onBarrageShown; an empty list hides it and a null
        // response leaves it unchanged.
        if (what == R.id.get_comment_list){
            BaseVideoCommentInfo allDatas = (BaseVideoCommentInfo)response;
            if (allDatas != null){
                if (allDatas.getCommentList() != null && allDatas.getCommentList().size() > 0){
                    commentSwitcher.setVisibility(View.VISIBLE);
                    commentHelper.showComments(commentSwitcher, allDatas.getCommentList());
                } else {
                    commentSwitcher.setVisibility(View.GONE);
                }
            }
        } else {
            BaseVideoInfo allDatas = (BaseVideoInfo)response;
            // The pending head video is added only with a non-empty page; otherwise it stays
            // pending.
            if (allDatas != null && allDatas.getVideoList() != null && allDatas.getVideoList().size() > 0) {
                if (pendingAdd == 1){
                    videoList.add(pendingVideo);
                    pendingAdd = 0;
                }
                videoList.addAll(allDatas.getVideoList());
            }
            // When isFirstLoad is false, the view gets the new list from the ad load: onRenderSuccess,
            // onRenderFail or onError.
            if (isFirstLoad){
                scroll_hor.setVideoInfoList(videoList, true);
                scroll_hor.setInitialValue();
            }
            // Posted to the main thread, so an ad load follows every list response, empty ones
            // included.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadAd();
                }
            }, 1);
        }
    }

    /**
     * Overwrites items in place with ad entries, so the list size never changes; i counts
     * positions from 1. With twelve videos and two ads, index 4 gets ad 0 and index 9 gets ad 1;
     * with one ad, index 9 stays a video.
     */
    public void insertAds(List<VideoInfo> videoList, List<TTNativeExpressAd> ttNativeExpressAds){
        if (videoList != null && videoList.size() > 0) {
            if (ttNativeExpressAds.size() > 0) {
                for (int i = 1; i < videoList.size() + 1; i++) {
                    // every fifth item becomes an ad, every tenth uses the second ad if there is one
                    if (i % 10 == 0) {
                        if (ttNativeExpressAds.size() > 1) {
                            VideoInfo videoInfo = new VideoInfo();
                            videoInfo.setVideoType(1);
                            videoInfo.setTtNativeExpressAd(ttNativeExpressAds.get(1));
                            videoInfo.setCover("");
                            videoList.set(i - 1, videoInfo);
                        }
                    } else if (i % 5 == 0) {
                        VideoInfo videoInfo = new VideoInfo();
                        videoInfo.setVideoType(1);
                        videoInfo.setTtNativeExpressAd(ttNativeExpressAds.get(0));
                        videoInfo.setCover("");
                        videoList.set(i - 1, videoInfo);
                    }
                }
            }
        }
    }

    /**
     * Only acts once a presenter exists. The list is emptied and treated as a first load; with
     * pushId > 0 the head video is requested, and onHeadVideo then refetches the list. With pushId
     * of 0 or less, no request starts here.
     */
    public void reload(int pushId){
        if (presenter != null) {
            isFirstLoad = true;
            videoList.clear();
            if (pushId > 0) {
                pendingAdd = 1;
                this.commentHelper.loadHeadVideo(pushId);
            }
        }
    }

    /**
     * initViews and onHiddenChanged read mainActivity; it stays null unless the host is a
     * MainActivity.
     */
    protected void bindActivity(Context context){
        if (context instanceof MainActivity){
            mainActivity = (MainActivity)context;
        }
    }

    @Override
    public void initData() {
        // initViews normally creates the presenter; one is made here only if it is missing.
        if (presenter == null) {
            presenter = new ColumnApi(this);
            addPresenter(presenter);
        }
        presenter.requestVideoList(pageNo);
        // reload and onBarrageShown's responses depend on commentHelper, which exists only after
        // initData.
        commentHelper = new CommentPresenter(this, getActivity());
        initMenuClick();
        initAd();
    }

    public void setCallback(PageListener callback) {
        this.callback = callback;
    }

    @Override
    public void showError(String str) {
        ToastUtils.showShort(str);
    }

    /**
     * Uses callback, so setCallback must have run first.
     */
    @Override
    public void onGiftCountChanged(int num) {
        presenter.requestLike(num, 1);
        callback.onRefresh();
    }

    @Override
    public void onVideoLiked(VideoInfo info) {
        callback.onPageSelected(info.getId());
    }

    @Override
    public void onTitleChanged(String title) {
        if (!TextUtils.isEmpty(title)){
            column_title.setText(title);
        } else {
            column_title.setText("");
        }
    }

    @Override
    public void onProgressUpdated(int num, int state) {
        // Stored so the next post_add_collection success flips from this state.
        displayMode = state;
        presenter.requestViewMode(num);
    }

    @Override
    public void onCommentCountChanged(int num) {
        // Uses callback, so setCallback must have run first.
        presenter.requestLike(num, 0);
        callback.onDismiss();
    }

    @Override
    public void onVideoShared(VideoInfo info) {
        if (info != null){
           this.commentHelper.showVideoDialog(getActivity(), info);
        }
    }

    @Override
    public void onCollectToggled() {
        // Refetch: with isFirstLoad false the view gets the new list only after the ad load ends.
        videoList.clear();
        isFirstLoad = false;
        presenter.requestVideoList(pageNo);
    }

    @Override
    public void onBarrageShown(TextSwitcher tSwitcher, VideoInfo info) {
        this.commentSwitcher = tSwitcher;
        // The switcher is kept for the comment response; comments are asked for from page 1 with
        // time 0.
        presenter.requestComments(info.getId(), 1, 0L);
    }

    @Override
    public void onHeadVideo(VideoInfo info) {
        // Kept until the list response that follows, which puts it first.
        pendingVideo = info;
        presenter.requestVideoList(pageNo);
    }

    @Override
    public void onPlayCountChanged(int num) {
        presenter.requestFollow(num);
    }

    /**
     * On API 23 and later, binding happens here; onAttach(Activity) binds only on older versions,
     * so the activity is bound once.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        bindActivity(context);
    }

    @Override
    public void onClick(View v) {
        // Without a logged-in user every click opens the login screen and is not passed on.
        if (AppPreferences.getInstance().getCurrentUser() == null){
            startActivity(new Intent(getActivity(), WXLoginActivity.class));
            return;
        }
        super.onClick(v);
        if (v.getId() == R.id.column_menu_iv){
            // defaultMode is shared state and is reset to 0 before ColumnFindActivity opens.
            AppConstants.defaultMode = 0;
            startActivity(new Intent(getActivity(), ColumnFindActivity.class));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases all players of the shared video manager, then undoes the eventBus registration
        // made in initViews.
        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();

        commentHelper.release();

        eventBus.unregister(this);
    }

    @Override
    public void onEvent(final ResultInfo resultInfo) {
        super.onEvent(resultInfo);
        // The view change is posted to the UI thread; code 9 passes true, code 10 passes false,
        // and other codes change nothing.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (resultInfo.getCode() == 9) {
                   scroll_hor.setColumnMessageNum(true);
                } else if (resultInfo.getCode() == 10) {
                    scroll_hor.setColumnMessageNum(false);
                }
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            bindActivity(activity);
        }
    }

    @Override
    public void onFollowChanged(int id) {

    }

    @Override
    public void initViews(View view) {
        // The player manager is set before any player in the view is used.
        com.shuyu.gsyvideoplayer.player.PlayerFactory.setPlayManager(com.shuyu.gsyvideoplayer.player.IjkPlayerManager.class);
        eventBus.register(this);
        videoList = new ArrayList<>();

        presenter = new ColumnApi(this);
        addPresenter(presenter);
        isFirstLoad = true;

        // Scrolls the view to page 1 after 100 ms, once layout has had time to run.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scroll_hor.scrollToPage(1);
            }
        }, 100);
        scroll_hor.setDouYinListener(this);

        // Needs mainActivity from onAttach; with another host it is null here.
        immersionBar = mainActivity.getImmersionBar();
        immersionBar.statusBarDarkFont(false);
        immersionBar.keyboardEnable(false);
        immersionBar.init();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden: playback pauses. Shown: the column flag is set, the status bar settings are
        // applied again and, unless playback was paused by the user, the active player restarts if
        // its state is 0 and resumes in any other state.
        if (hidden){
            com.shuyu.gsyvideoplayer.GSYVideoManager.onPause();
        } else {
            if (!AppPreferences.getInstance().isColumn()){
                AppPreferences.getInstance().setColumn(true);
            }

            if (mainActivity != null){
                com.gyf.barlibrary.ImmersionBar bar = mainActivity.getImmersionBar();
                immersionBar = bar;
                if (bar != null) {
                    bar.statusBarDarkFont(false);
                    bar.keyboardEnable(false);
                    bar.init();
                }
            }

            if (!AppPreferences.getInstance().isPaused()) {
                int playerState;
                if (scroll_hor.isOtherPlayerActive()){
                    playerState = scroll_hor.getOtherColumnVideoPlayer().getCurrentState();
                } else {
                    playerState = scroll_hor.getColumnVideoPlayer().getCurrentState();
                }
                if (playerState == 0){
                    if (scroll_hor.isOtherPlayerActive()) {
                        scroll_hor.getOtherColumnVideoPlayer().startPlayLogic();
                    } else {
                        scroll_hor.getColumnVideoPlayer().startPlayLogic();
                    }
                } else {
                    com.shuyu.gsyvideoplayer.GSYVideoManager.onResume();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        com.shuyu.gsyvideoplayer.GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback resumes only when getFragView() returns 1 and isPaused() is false.
        if (AppPreferences.getInstance().getFragView() == 1){
            if (AppPreferences.getInstance().isPaused()){
            } else {
                com.shuyu.gsyvideoplayer.GSYVideoManager.onResume();
            }
        }
    }
}
