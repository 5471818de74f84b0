/*
 * Implements a horizontally paged video feed on top of HorizontalScrollView, with three
 * HJLDouYinView pages whose covers are set by updateCovers and one shared player layout that is
 * moved into the middle page for each item. That layout holds two players, an ad slot and the
 * like, comment and share controls. A swipe of more than 200 pixels either way animates one screen
 * width, then scrollToNext jumps back, advances currentIndex and calls updateCovers and
 * setupCurrentVideo to rebind the new item. The two players alternate by index parity: the active
 * one plays the current item while the idle one is released and preloaded with the next. After a
 * swipe the static AppConstants.defaultMode is nonzero, which makes the installed touch listener
 * swallow input until it is reset to 0.
 */
package com.garritia.rml.view.douyin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.garritia.rml.MyApplication;
import com.garritia.rml.R;
import com.garritia.rml.ads.AppConstants;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.bean.video.VideoInfo;
import com.garritia.rml.callback.ScrollChangeListener;
import com.garritia.rml.callback.VideoDetailListener;
import com.garritia.rml.ui.activity.login.WXLoginActivity;
import com.garritia.rml.utils.AppHelper;
import com.garritia.rml.view.video.ColumnVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class HJLScrollView extends HorizontalScrollView implements View.OnClickListener {
    /**
     * Receives title, barrage, play-count, swipe and click events; setupCurrentVideo, onTouchEvent
     * and onClick call it without a null check, so setDouYinListener must run first.
     */
    private VideoDetailListener listener;
    /**
     * Horizontal row holding leftView, centerView and rightView in that order; setupCurrentVideo
     * relies on centerView being child 1.
     */
    LinearLayout container;
    HJLDouYinView leftView;
    HJLDouYinView centerView;
    HJLDouYinView rightView;
    /**
     * Inflated once with no parent and moved into the middle page on every setupCurrentVideo call,
     * so the same controls serve every item.
     */
    private View playerLayout;
    /**
     * Player for even indexes; while the odd-index player is active it holds the preloaded next
     * item.
     */
    private ColumnVideoPlayer columnVideoPlayer;
    /**
     * Player for odd indexes; preloaded with the next item while columnVideoPlayer is active.
     */
    private ColumnVideoPlayer otherColumnVideoPlayer;
    /**
     * Hosts the express ad view of items whose video type is 1, in place of both players.
     */
    private FrameLayout adContainer;
    private LinearLayout likeLayout;
    private ImageView likeIcon;
    private TextView collectionCountText;
    private LinearLayout commentLayout;
    private TextView commentCountText;
    private LinearLayout shareLayout;
    private TextSwitcher titleSwitcher;
    /**
     * Item at currentIndex as last bound by setupCurrentVideo; null until then, and changed in
     * place by setLikeState and setColumnMessageNum.
     */
    private VideoInfo currentVideo;
    private RelativeLayout playLayout;
    /**
     * True when currentIndex is odd; selects which player the play area toggles.
     */
    boolean useOtherPlayer;
    private List<VideoInfo> videoInfoList;
    protected float touchStartX;
    /**
     * Scroll position at ACTION_DOWN, read by the runnables posted on ACTION_UP as the start point
     * of the page animation.
     */
    final int[] oldScrollX = {0};
    /**
     * Scroll position at ACTION_UP, compared with oldScrollX to classify the swipe.
     */
    final int[] newScrollX = {0};
    /**
     * Index of the item in the middle page; only scrollToNext increments it, and a reset or
     * setInitialValue sets it back to 0.
     */
    private int currentIndex = 0;
    private Context context;
    /**
     * Runs for every scroll step, including those produced by smoothScrollTo and scrollTo.
     */
    private ScrollChangeListener scrollListener = new ScrollChangeListener() {
        @Override
        public void onScrollChanged(HJLScrollView view, int x, int y, int oldx, int oldy) {
            // Resets the swipe mode once x lands on 1080 coming from 2160, 0, 1079 or 1081; a step
            // from 1079 to 1080 sets it to 0, while a step from 1100 to 1080 leaves it as it was.
            if ((x == 1080 && oldx == 2160) || (x == 1080 && oldx == 0) || (x == 1080 && oldx == 1081) || (x == 1080 && oldx == 1079)) {
                AppConstants.defaultMode = 0;
            }
            Log.e("偏移量", x + "x轴偏移量---" + oldx + "oldx偏移量scrollType=="+AppConstants.defaultMode);
                // Each scroll change installs a new listener that replaces the previous one;
                // returning true consumes the event before onTouchEvent sees it.
                setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Touches are blocked while the mode is 1 or 2, and also whenever
                        // currentIndex is at or past the last item; with 5 items, index 4 blocks
                        // all swiping.
                        if (AppConstants.defaultMode != 0 || (AppConstants.defaultMode == 0 &&currentIndex >= videoInfoList.size() - 1)) {
                            return true;
                        }
                        return false;
                    }
                });
        }
    };
    /**
     * Leaves context and every view field null; only the AttributeSet constructor runs initViews.
     */
    public HJLScrollView(Context context) {
        super(context);
    }
    public HJLScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }
    /**
     * Routes the three action rows and the play area to onClick.
     */
    private void bindClickListeners() {
        likeLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        playLayout.setOnClickListener(this);
    }
    /**
     * Type 1 items get an unliked icon, zero counts, an empty title and no barrage; INVISIBLE
     * rather than GONE keeps the switcher's space in the layout. Other items show their collection
     * state and counts and pass the switcher to the listener for the barrage.
     */
    private void bindVideoInfo(VideoInfo video) {
        if (video.getVideoType() == 1) {
            likeIcon.setImageResource(R.mipmap.column_unlike_small_img);
            collectionCountText.setText("0");
            listener.onTitleChanged("");
            commentCountText.setText("0");
            titleSwitcher.setVisibility(View.INVISIBLE);
        } else {
            if (video.getIsCollection() == 1) {
                likeIcon.setImageResource(R.mipmap.column_like_small_img);
            } else {
                likeIcon.setImageResource(R.mipmap.column_unlike_small_img);
            }
            collectionCountText.setText(video.getStringTotalCollection());
            listener.onTitleChanged(video.getTitle());
            commentCountText.setText(video.getStringTotalComment());
            titleSwitcher.setVisibility(View.VISIBLE);
            listener.onBarrageShown(titleSwitcher, video);
        }
    }
    /**
     * Builds the view tree once: the row of three pages becomes the scroll view's single child,
     * since HorizontalScrollView accepts only one direct child, while playerLayout stays detached
     * until setupCurrentVideo.
     */
    private void initViews() {
        // defaultMode lives on AppConstants as a static field, so this reset is seen by any other
        // code reading it.
        AppConstants.defaultMode = 0;
        videoInfoList = new ArrayList<>();
        currentIndex = 0;
        container = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(params);
        container.setOrientation(LinearLayout.HORIZONTAL);
        //播放器布局
        playerLayout = LayoutInflater.from(context).inflate(R.layout.layout_video_player, null, false);
        columnVideoPlayer = playerLayout.findViewById(R.id.video_player);
        columnVideoPlayer.setLooping(true);
        otherColumnVideoPlayer = playerLayout.findViewById(R.id.other_player);
        otherColumnVideoPlayer.setLooping(true);
        adContainer = playerLayout.findViewById(R.id.fl_ad);
        // Only the primary player takes its Wi-Fi tip flag from is4GPlay here; the other player's
        // flag changes only in the mobile-data dialog callbacks.
        if (MyApplication.getInstance().is4GPlay){
            columnVideoPlayer.setNeedShowWifiTip(true);
        }else {
            columnVideoPlayer.setNeedShowWifiTip(false);
        }

        likeLayout =  playerLayout.findViewById(R.id.ll_video_likes);
        likeIcon = playerLayout.findViewById(R.id.iv_video_like_logo);
        collectionCountText = playerLayout.findViewById(R.id.tv_video_collection_count);
        commentLayout = playerLayout.findViewById(R.id.ll_video_comment);
        commentCountText = playerLayout.findViewById(R.id.tv_video_comment_count);
        shareLayout = playerLayout.findViewById(R.id.ll_video_share);
        ViewGroup.LayoutParams layoutParams = shareLayout.getLayoutParams();
        // Adds 200 px of bottom padding to the share row; the layout params are read and set back
        // unchanged.
        shareLayout.setPadding(0, 0, 0, 200);
        shareLayout.setLayoutParams(layoutParams);

        titleSwitcher = playerLayout.findViewById(R.id.ts_video_title);
        playLayout = playerLayout.findViewById(R.id.rl_play);
        bindClickListeners();
        // video 左边布局
        leftView = new HJLDouYinView(context);
        centerView = new HJLDouYinView(context);
        rightView = new HJLDouYinView(context);
        container.addView(leftView);
        container.addView(centerView);
        container.addView(rightView);
        addView(container);
    }
    /**
     * Binds the item at currentIndex and hosts playerLayout in the middle page; does nothing when
     * the list is empty or currentIndex is out of range. initial is true only from setInitialValue
     * and makes the even-index branch set up its player itself; after a swipe the active player
     * was already loaded by the previous call's preload and is only started.
     */
    private void setupCurrentVideo(boolean initial) {
        if (videoInfoList != null && videoInfoList.size() > 0){
            if (currentIndex < videoInfoList.size()) {
                currentVideo = videoInfoList.get(currentIndex);
                bindVideoInfo(currentVideo);
                // Parity picks the player: index 2 uses columnVideoPlayer and index 3 uses
                // otherColumnVideoPlayer, so consecutive items never share a player.
                if (isOddIndex(currentIndex)) {
                    useOtherPlayer = true;
                } else {
                    useOtherPlayer = false;
                }
                // A view with a parent cannot be added again without an IllegalStateException, so
                // the layout is detached first; a host with more than one child loses only its
                // child at index 1, otherwise all its children are cleared.
                ViewGroup parent = (ViewGroup) playerLayout.getParent();
                if (parent != null) {
                    if (parent.getChildCount() > 1){
                        parent.removeViewAt(1);
                    }else {
                        parent.removeAllViews();
                    }
                }
                // The cast requires centerView to be a RelativeLayout.
                RelativeLayout cover = (RelativeLayout) container.getChildAt(1);
                cover.addView(playerLayout);
                // The ad slot starts hidden and is shown again below only for items of type 1.
                adContainer.setVisibility(View.GONE);
                if (useOtherPlayer) {
                    // Type 1 items hide both players and show their express ad view;
                    // removeAllViews drops the previous ad so only one is attached.
                    if (videoInfoList.get(currentIndex).getVideoType() == 1) {
                        otherColumnVideoPlayer.setVisibility(View.GONE);
                        columnVideoPlayer.setVisibility(View.GONE);
                        adContainer.setVisibility(View.VISIBLE);
                        adContainer.removeAllViews();
                        adContainer.addView(videoInfoList.get(currentIndex).getTtNativeExpressAd().getExpressAdView());
                    } else {
                        otherColumnVideoPlayer.setVisibility(View.VISIBLE);
                        columnVideoPlayer.setVisibility(View.GONE);
                        // Playback starts only when the player reports state 0; the same check
                        // guards the even-index branch after a swipe.
                        if (otherColumnVideoPlayer.getCurrentState() == 0) {
                            // Playback starts at once when NetworkUtils.isWifiConnected() is true or is4GPlay is
                            // false. Otherwise a dialog is shown, and only onCancel starts
                            // playback and reports the play count. onConfirm just stores the
                            // preference.
                            if (NetworkUtils.isWifiConnected()|| !MyApplication.getInstance().is4GPlay) {
                                otherColumnVideoPlayer.startPlayLogic();
                                listener.onPlayCountChanged(videoInfoList.get(currentIndex).getId());
                            } else {
                                AppHelper.showConfirmDialog(context, "", "正在使用移动网络流量，是否继续播放", "取消", "确定", new AppHelper.ConfirmCallback() {
                                    @Override
                                    public void onConfirm() {
                                        otherColumnVideoPlayer.setNeedShowWifiTip(true);
                                        MyApplication.getInstance().setIs4GPlay(true);
                                    }

                                    @Override
                                    public void onCancel() {
                                        otherColumnVideoPlayer.setNeedShowWifiTip(false);
                                        columnVideoPlayer.setNeedShowWifiTip(false);
                                        MyApplication.getInstance().setIs4GPlay(false);
                                        otherColumnVideoPlayer.startPlayLogic();
                                        listener.onPlayCountChanged(videoInfoList.get(currentIndex).getId());
                                    }
                                });
                            }
                        }
                    }
                    // The idle primary player is released and, when a next item exists and has
                    // type 0, preloaded with its cover and source; for the last item nothing is
                    // preloaded. At index 3 of 6, item 4 goes into columnVideoPlayer, which index
                    // 4 will use.
                    if (currentIndex < videoInfoList.size() - 1) {
                        columnVideoPlayer.release();
                        if (videoInfoList.get(currentIndex + 1).getVideoType() == 0) {
                            columnVideoPlayer.loadCover(videoInfoList.get(currentIndex + 1).getCover());
                            columnVideoPlayer.prepareVideo(videoInfoList.get(currentIndex + 1), videoInfoList.get(currentIndex + 1).getTitle());
                        }
                    }
                } else {
                    otherColumnVideoPlayer.setVisibility(View.GONE);
                    columnVideoPlayer.setVisibility(View.VISIBLE);
                    // Item 0 has no earlier preload, so it is set up here with setUpVideo before
                    // starting.
                    if (initial) {
                        if (videoInfoList.get(currentIndex).getVideoType() == 1) {
                            otherColumnVideoPlayer.setVisibility(View.GONE);
                            columnVideoPlayer.setVisibility(View.GONE);
                            adContainer.setVisibility(View.VISIBLE);
                            adContainer.removeAllViews();
                            adContainer.addView(videoInfoList.get(currentIndex).getTtNativeExpressAd().getExpressAdView());
                        } else {
                            columnVideoPlayer.loadCover( videoInfoList.get(currentIndex).getCover());
                            columnVideoPlayer.setUpVideo( videoInfoList.get(currentIndex), true, videoInfoList.get(currentIndex).getTitle());
                            if (NetworkUtils.isWifiConnected() || !MyApplication.getInstance().is4GPlay ) {
                                columnVideoPlayer.startPlayLogic();
                                listener.onPlayCountChanged(videoInfoList.get(currentIndex).getId());
                            } else {
                                AppHelper.showConfirmDialog(context, "", "正在使用移动网络流量，是否继续播放", "取消", "确定", new AppHelper.ConfirmCallback() {
                                    @Override
                                    public void onConfirm() {
                                        columnVideoPlayer.setNeedShowWifiTip(true);
                                        MyApplication.getInstance().setIs4GPlay(true);
                                    }

                                    @Override
                                    public void onCancel() {
                                        columnVideoPlayer.setNeedShowWifiTip(false);
                                        otherColumnVideoPlayer.setNeedShowWifiTip(false);
                                        MyApplication.getInstance().setIs4GPlay(false);
                                        columnVideoPlayer.startPlayLogic();
                                        listener.onPlayCountChanged(videoInfoList.get(currentIndex).getId());
                                    }
                                });
                            }
                        }
                    } else {
                        // After a swipe this player already holds the item from the previous
                        // odd-index call's preload, so it is only started.
                        if (columnVideoPlayer.getCurrentState() == 0) {
                            if (videoInfoList.get(currentIndex).getVideoType() == 1) {
                                otherColumnVideoPlayer.setVisibility(View.GONE);
                                columnVideoPlayer.setVisibility(View.GONE);
                                adContainer.setVisibility(View.VISIBLE);
                                adContainer.removeAllViews();
                                adContainer.addView(videoInfoList.get(currentIndex).getTtNativeExpressAd().getExpressAdView());
                            } else {

                                if (NetworkUtils.isWifiConnected() || !MyApplication.getInstance().is4GPlay ) {
                                    columnVideoPlayer.startPlayLogic();
                                    // In this path the play count is reported only when the item
                                    // is not the last: at index 4 of a 5-item list playback starts
                                    // but onPlayCountChanged is not called.
                                    if (currentIndex < videoInfoList.size() - 1) {
                                        listener.onPlayCountChanged(videoInfoList.get(currentIndex).getId());
                                    }
                                } else {
                                    AppHelper.showConfirmDialog(context, "", "正在使用移动网络流量，是否继续播放", "取消", "确定", new AppHelper.ConfirmCallback() {
                                        @Override
                                        public void onConfirm() {
                                            columnVideoPlayer.setNeedShowWifiTip(true);
                                            MyApplication.getInstance().setIs4GPlay(true);
                                        }

                                        @Override
                                        public void onCancel() {
                                            columnVideoPlayer.setNeedShowWifiTip(false);
                                            otherColumnVideoPlayer.setNeedShowWifiTip(false);
                                            MyApplication.getInstance().setIs4GPlay(false);
                                            columnVideoPlayer.startPlayLogic();
                                            if (currentIndex < videoInfoList.size() - 1) {
                                                listener.onPlayCountChanged(videoInfoList.get(currentIndex).getId());
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                    // Mirrors the preload above for the odd-index player; at index 2 it receives
                    // item 3.
                    if (currentIndex < videoInfoList.size() - 1) {
                        otherColumnVideoPlayer.release();
                        if (videoInfoList.get(currentIndex + 1).getVideoType() == 0) {
                            otherColumnVideoPlayer.loadCover(videoInfoList.get(currentIndex + 1).getCover());
                            otherColumnVideoPlayer.prepareVideo(videoInfoList.get(currentIndex + 1), videoInfoList.get(currentIndex + 1).getTitle());
                        }
                    }
                }
                // Clears the swipe mode so the touch listener stops consuming events, and clears
                // the pause flag in preferences.
                AppConstants.defaultMode = 0;
                AppPreferences.getInstance().setPause(false);
            }
        }
    }
    @Override
    protected int computeHorizontalScrollOffset() {
        return super.computeHorizontalScrollOffset();
    }
    @Override
    public void fling(int velocityX) {
        // Integer division shrinks the fling: 3500 px/s becomes 3 and anything under 1000 becomes
        // 0, so paging comes from the smoothScrollTo calls in onTouchEvent rather than momentum.
        super.fling(velocityX / 1000);
        Log.e("抬起速度", "" + velocityX);
    }
    public ColumnVideoPlayer getColumnVideoPlayer() {
        return columnVideoPlayer;
    }
    public ColumnVideoPlayer getOtherColumnVideoPlayer() {
        return otherColumnVideoPlayer;
    }
    public List<VideoInfo> getVideoInfoList() {
        return videoInfoList;
    }

    /**
     * State 1 marks currentVideo collected and adds one; any other value unmarks it and subtracts
     * one without going below 0, so a count of 0 stays 0. currentVideo must already be bound.
     */
    public void setLikeState(int state) {
        if (state == 1) {//点赞成功
            likeIcon.setImageResource(R.mipmap.column_like_small_img);
            currentVideo.setTotalCollection(currentVideo.getTotalCollection() + 1);
            currentVideo.setIsCollection(1);
            collectionCountText.setText(currentVideo.getStringTotalCollection());
        } else {
            likeIcon.setImageResource(R.mipmap.column_unlike_small_img);
            if (currentVideo.getTotalCollection() > 0) {
                currentVideo.setTotalCollection(currentVideo.getTotalCollection() - 1);
            } else {
                currentVideo.setTotalCollection(0);
            }

            currentVideo.setIsCollection(0);
            collectionCountText.setText(currentVideo.getStringTotalCollection());
        }
    }
    /**
     * Uses the remainder, so negative odd numbers count as odd too: -3 % 2 is -1.
     */
    public boolean isOddIndex(int index) {
        return index % 2 != 0;
    }
    public boolean isOtherPlayerActive() {
        return useOtherPlayer;
    }
    /**
     * The middle page gets the current item's cover and both side pages get the next item's, so
     * the next item shows whichever way the user drags. Lists of 0 or 1 items, and the last index,
     * leave the covers unchanged.
     */
    public void updateCovers() {
        Log.e("huadong",currentIndex+"");
        if (videoInfoList != null && videoInfoList.size() > 1 ) {
            // When currentIndex is third from the end the listener is notified first; with 10
            // items this happens at index 7, and covers are then set as in the other branch.
            if (videoInfoList.size()-3 == currentIndex){
                listener.onCollectToggled();
                VideoInfo videoInfo = videoInfoList.get(currentIndex);
                VideoInfo videoInfoNext = videoInfoList.get(currentIndex+1);
                leftView.setCoverUrl(videoInfoNext.getCover());
                centerView.setCoverUrl(videoInfo.getCover());
                rightView.setCoverUrl(videoInfoNext.getCover());

            } else {
                if (videoInfoList != null && videoInfoList.size() > 0 ) {
                    if (videoInfoList.size()-1 > currentIndex) {
                        VideoInfo videoInfo = videoInfoList.get(currentIndex);
                        VideoInfo videoInfoNext = videoInfoList.get(currentIndex+1);
                        leftView.setCoverUrl(videoInfoNext.getCover());
                        centerView.setCoverUrl(videoInfo.getCover());
                        rightView.setCoverUrl(videoInfoNext.getCover());
                    }
                }
            }
        }
    }
    /**
     * Called for swipes in both directions, so a backward swipe also advances to the next item.
     */
    public void scrollToNext() {
        // Runs 650 ms later, after the smoothScrollTo started in onTouchEvent. It then jumps to
        // ScreenUtils.getScreenWidth() with no animation, advances the index, and rebuilds covers and the player for the
        // new item.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Resetting to one screen width leaves room for the next swipe either way.
                scrollTo(ScreenUtils.getScreenWidth(),0);
                // The index must advance before updateCovers and setupCurrentVideo, which both
                // read it.
                currentIndex++;
                updateCovers();
                setupCurrentVideo(false);
            }
        }, 650);
    }
    /**
     * Every control except the play area requires a signed-in user; without one it opens
     * WXLoginActivity and ignores the tap. Items of type 1 ignore all four controls.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() != R.id.rl_play) {
            if (AppPreferences.getInstance().getCurrentUser() == null) {
                Intent intent = new Intent(context, WXLoginActivity.class);
                context.startActivity(intent);
                return;
            }
        }
        switch (view.getId()) {
            case R.id.ll_video_share: {
                if (currentVideo.getVideoType() != 1) {
                    listener.onVideoShared(currentVideo);
                }
                break;
            }
            // The comment row reports through onVideoLiked; the like row below passes the id with
            // the current collection flag.
            case R.id.ll_video_comment: {
                if (currentVideo.getVideoType() != 1) {
                    listener.onVideoLiked(currentVideo);
                }
                break;
            }
            case R.id.ll_video_likes: {
                if (currentVideo != null) {
                    if (currentVideo.getVideoType() != 1) {
                        listener.onProgressUpdated(currentVideo.getId(), currentVideo.getIsCollection());
                    }
                }
                break;
            }
            // Toggles whichever player useOtherPlayer marks as active.
            case R.id.rl_play:
                if (currentVideo.getVideoType() != 1) {
                    if (useOtherPlayer) {
                        otherColumnVideoPlayer.togglePlay();
                    } else {
                        columnVideoPlayer.togglePlay();
                    }
                }
                break;
        }
    }
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                    oldScrollX[0] = getScrollX();
                    touchStartX = ev.getX();
                break;

            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                Log.e("移动", "getScrollX()" + getScrollX());
                // Reports the live scroll offset on every move event.
                listener.onFollowChanged(getScrollX());
                break;

            case MotionEvent.ACTION_UP: {
                newScrollX[0] = getScrollX();
                // A drag from 1080 to 1350 gives 270 and pages to 1080 plus the screen width; 1080
                // to 1200 gives 120 and snaps back to 1080.
                if (newScrollX[0] - oldScrollX[0] > 200) {
                    post(new Runnable() {   //使下列代码在执行完onTouchEvent()方法后执行
                        @Override
                        public void run() {

                            Log.e("偏移量<====>右", "mOldScrollX[0]" + oldScrollX[0]);
                            // Posting after the base class has handled ACTION_UP makes this
                            // smoothScrollTo the last scroll request for the gesture.
                            smoothScrollTo(oldScrollX[0] + ScreenUtils.getScreenWidth(),0);
                            scrollToNext();
                            // currentIndex has not advanced yet, because scrollToNext increments
                            // it 650 ms later, so the id reported is that of the item being left.
                            if (currentIndex < videoInfoList.size()) {
                                listener.onGiftCountChanged(videoInfoList.get(currentIndex).getId());
                            }
                            // Mode 1 makes the touch listener consume input until
                            // setupCurrentVideo or a scroll step onto 1080 resets it.
                            AppConstants.defaultMode = 1;
                        }
                    });
                } else if (newScrollX[0] - oldScrollX[0] < -200) {
                //左滑动
                    post(new Runnable() {   //使下列代码在执行完onTouchEvent()方法后执行
                        @Override
                        public void run() {
                            Log.e("偏移量<====>左", "mOldScrollX[0]" + oldScrollX[0]);
                            smoothScrollTo(oldScrollX[0] - ScreenUtils.getScreenWidth(),0);
                            scrollToNext();
                            if (currentIndex < videoInfoList.size()) {
                                listener.onCommentCountChanged(videoInfoList.get(currentIndex).getId());
                            }
                            // Mode 2 marks a backward swipe; like mode 1 it blocks touches until
                            // reset.
                            AppConstants.defaultMode = 2;
                        }
                    });
                }else {
                    //正常滑动的位置
                    post(new Runnable() {   //使下列代码在执行完onTouchEvent()方法后执行
                        @Override
                        public void run() {
                            Log.e("偏移量<====>正常", "mOldScrollX[0]" + oldScrollX[0]);
                            smoothScrollTo(oldScrollX[0],0);
                            // Reports the fixed offset 1080 after snapping back.
                            listener.onFollowChanged(1080);
                        }
                    });
                }
                break;
            }
        }
        return super.onTouchEvent(ev);
    }

    public void scrollToPage(int pageNum) {
        // Jumps without animation to pageNum times ScreenUtils.getScreenWidth().
        scrollTo(ScreenUtils.getScreenWidth()*pageNum,0);
    }
    /**
     * true adds one comment and false removes one with no lower bound, so 0 becomes -1; the null
     * check covers only the text view, and currentVideo must be bound.
     */
    public void setColumnMessageNum(boolean type) {
        if (commentCountText != null) {
            if (type) {
                currentVideo.setTotalComment(currentVideo.getTotalComment() + 1);
            } else {
                currentVideo.setTotalComment(currentVideo.getTotalComment() - 1);
            }
            commentCountText.setText(currentVideo.getStringTotalComment());
        }
    }
    public void setDouYinListener (VideoDetailListener listener) {
        this.listener = listener;
    }
    /**
     * Starts the feed at item 0: covers are set before the player, and initial=true makes
     * setupCurrentVideo set up item 0 itself. Call after setVideoInfoList and setDouYinListener.
     */
    public void setInitialValue() {
        currentIndex = 0;
        updateCovers();
        setupCurrentVideo(true);
    }
    /**
     * Appends the items; with reset it first clears the list and sets currentIndex to 0. The view
     * is not rebound here, so setInitialValue follows a reset. addAll copies the references, so
     * later changes to the argument list do not affect this one.
     */
    public void setVideoInfoList(List<VideoInfo> list, boolean reset) {
        if (reset) {
            currentIndex = 0;
            videoInfoList.clear();
        }
        videoInfoList.addAll(list);
    }
}
