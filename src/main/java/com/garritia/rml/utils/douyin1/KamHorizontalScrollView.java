/*
 * A horizontal scroll view that pages through a list of videos one screen at a time, as in a
 * vertical short-video feed turned sideways. Its container always holds three page frames. One
 * inflated overlay, holding two looping players and the collect, comment and share buttons, is
 * moved into the middle frame after each swipe. On release, touch handling picks a direction, adds
 * a frame at one end and drops one at the other, re-centres the scroll, increments currentIndex
 * and starts playback. After inflation, callers set the list and the listener and then call
 * setInitialValue.
 */
package com.garritia.rml.utils.douyin1;

import android.content.Context;
import android.content.Intent;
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

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garritia.rml.MyApplication;
import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.bean.video.VideoInfo;
import com.garritia.rml.callback.VideoDetailListener;
import com.garritia.rml.ui.activity.login.WXLoginActivity;
import com.garritia.rml.view.video.ColumnVideoPlayer;

import java.util.List;

/**
 * 横向滚动视图，实现抖音效果
 * */
public class KamHorizontalScrollView extends HorizontalScrollView implements View.OnClickListener {
    private static String TAG = "KamHorizontalScrollView";

    /**
     * Child ViewGroup found by id in initViews; it stays null until onFinishInflate, so every add
     * and remove helper returns false before then.
     */
    private ViewGroup container = null;

    /**
     * Overlay inflated without a parent. playCurrentVideo moves it into whichever frame is in the
     * middle, so it is never attached to two frames at once.
     */
    private View pageView;

    /**
     * Slot 0 is a write cursor that cycles 1, 2, 3; slots 1 to 3 form a ring of the most recent X
     * positions seen while moving.
     */
    private int[] touchHistory = new int[4];

    /**
     * One-based position of the video on the middle frame: the playing video is
     * videoInfoList.get(currentIndex - 1).
     */
    private int currentIndex = 1;

    private List<VideoInfo> videoInfoList;

    private VideoDetailListener listener;

    private LinearLayout collectLayout;
    private ImageView collectIcon;
    private TextView collectCount;
    private LinearLayout commentLayout;
    private LinearLayout shareLayout;

    private ColumnVideoPlayer oddPlayer;//奇数播放器
    private ColumnVideoPlayer evenPlayer;//偶数播放器
    private TextSwitcher titleSwitcher;//弹幕

    private VideoInfo currentVideo;

    /**
     * Read once when the view is constructed and used to size each frame's cover image and as the
     * fallback page step.
     */
    private int itemWidth = ScreenUtils.getScreenWidth();
    private int itemHeight = ScreenUtils.getScreenHeight();

    private Context context;

    public KamHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public KamHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public KamHorizontalScrollView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Builds one empty frame: a screen-wide RelativeLayout whose child 0 is a full-screen
     * ImageView. loadCover depends on the image being child 0, and playCurrentVideo depends on the
     * overlay being added after it as child 1.
     */
    private View createPageView() {
        RelativeLayout relative = new RelativeLayout(context);
        RelativeLayout.LayoutParams relaPara = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
        relative.setLayoutParams(relaPara);
        relative.setBackgroundColor(context.getResources().getColor(R.color.black_1e2022));
        ImageView imageView = new ImageView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth, itemHeight);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        relative.addView(imageView);
        return relative;
    }

    /**
     * Returns 0 for a negative or out-of-range index or a missing container, so scrollToPage can
     * never read a child that isn't there.
     */
    private int getChildLeft(int index) {
        int left;
        if (index < 0 || container == null || index >= container.getChildCount()) {
            left = 0;
        } else {
            left = container.getChildAt(index).getLeft();
        }
        return left;
    }

    /**
     * Runs from onFinishInflate, so the view's own layout must already contain R.id.container. It
     * appends three frames and looks up every overlay view that the other methods use without null
     * checks.
     */
    private void initViews() {
        container = findViewById(R.id.container);
        addViewAtEnd(createPageView());
        addViewAtEnd(createPageView());
        addViewAtEnd(createPageView());

        pageView = LayoutInflater.from(context).inflate(R.layout.layout_douyin1, null, false);
        evenPlayer = pageView.findViewById(R.id.gsy_player_even);
        evenPlayer.setLooping(true);
        oddPlayer = pageView.findViewById(R.id.gsy_player_odd);
        oddPlayer.setLooping(true);

        collectLayout = pageView.findViewById(R.id.collect_layout);
        collectIcon = pageView.findViewById(R.id.collect_icon);
        collectCount = pageView.findViewById(R.id.collect_count);
        commentLayout = pageView.findViewById(R.id.comment_layout);

        shareLayout = pageView.findViewById(R.id.share_layout);
        ViewGroup.LayoutParams layoutParams = shareLayout.getLayoutParams();
        // Gives the share button 200 px of bottom padding; the layout params are set back
        // unchanged.
        shareLayout.setPadding(0,0,0,200);
        shareLayout.setLayoutParams(layoutParams);

        titleSwitcher = (TextSwitcher)pageView.findViewById(R.id.barrage_2);

        bindClickListeners();
    }

    private void bindClickListeners() {
        collectLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
    }

    /**
     * Copies the collected flag and count into the buttons, then hands the title and the barrage
     * switcher to the listener. The listener must therefore be set before any video is shown.
     */
    private void updateVideoInfo(VideoInfo videoInfo) {
        //数值改变
        if (videoInfo.getIsCollection() == 1) {
            collectIcon.setImageResource(R.mipmap.column_collection_img);
        } else {
            collectIcon.setImageResource(R.mipmap.column_uncollection_img);
        }
        collectCount.setText(videoInfo.getTotalCollection() + "");
        listener.onTitleChanged(videoInfo.getTitle());
        listener.onBarrageShown(titleSwitcher, videoInfo);
    }

    /**
     * X at ACTION_DOWN, used on release when the recent-movement test finds no clear direction.
     */
    private int startX;

    private void resetTouchHistory(int currX) {
        if (touchHistory.length <= 1) {
            return;
        }
        // The cursor is reset, so the first recorded move goes into slot 2. Every slot starts at
        // the down position.
        touchHistory[0] = 1;
        for (int index = 1; index < touchHistory.length; index++) {
            touchHistory[index] = currX;
        }
    }

    /**
     * Advances the cursor as cursor % 3 + 1 and writes the X there, keeping the last three move
     * positions. For example, with the cursor at 1, the next move goes to slot 2, then 3, then
     * back to 1.
     */
    private void recordTouchX(int currentX) {
        touchHistory[0] %= (touchHistory.length - 1);
        touchHistory[0] += 1;
        touchHistory[touchHistory[0]] = currentX;
    }

    /**
     * 30 px is the smallest movement across the recent window that counts as a swipe.
     */
    private int getSwipeDirection(int currentX) {
        return calcSwipeDirection(currentX, 30);
    }

    /**
     * Advancing the cursor once more lands on the oldest of the three stored positions, so the
     * finger's movement over roughly its last three moves is compared with minOffsetX. Trace: down
     * at 500, moves 480, 450, 420, up at 400. The cursor lands on slot 2 (480), and 480 - 400 = 80
     * > 30, so it returns 1, meaning the finger moved left.
     */
    private int calcSwipeDirection(int currentX, int minOffsetX) {
        touchHistory[0] %= (touchHistory.length - 1);
        touchHistory[0] += 1;
        if (touchHistory[touchHistory[0]] - currentX > minOffsetX) {
            return 1;
        }
        if (currentX - touchHistory[touchHistory[0]] > minOffsetX) {
            return -1;
        }
        return 0;
    }

    /**
     * The container always holds three pages, and child 1 is the visible one. The two players take
     * turns: one plays the current video while the other is preloaded with the next. Needs
     * currentIndex < list size on even pages, or get(currentIndex) throws. On odd pages the preload
     * is skipped when there is no next video.
     */
    private void playCurrentVideo(boolean getInitCover) {
        if (videoInfoList != null && videoInfoList.size() > 0) {
            // With currentIndex 1 the first video plays; with 2, the second.
            currentVideo = videoInfoList.get(currentIndex - 1);
            updateVideoInfo(currentVideo);
            boolean isEvenPage = !isOddPage(currentIndex);

            // The overlay's old parent is a frame. Child 1 is the overlay itself, sitting behind
            // the cover image at child 0, so only it is removed and the image stays.
            if (pageView.getParent() != null) {
                ViewGroup parent = (ViewGroup) pageView.getParent();
                if (parent != null) {
                    if (parent.getChildCount() > 1) {
                        parent.removeViewAt(1);
                    } else {
                        parent.removeAllViews();
                    }
                }
            }
            ((RelativeLayout) container.getChildAt(1)).addView(pageView);

            // Trace: at currentIndex 2, oddPlayer plays list[1], which was preloaded while page 1
            // was shown, and evenPlayer is released and preloaded with list[2]. A player is
            // started only when getCurrentState() returns 0.
            if (isEvenPage) {//偶数页
                oddPlayer.setVisibility(View.VISIBLE);
                evenPlayer.setVisibility(View.GONE);
                if (oddPlayer.getCurrentState() == 0) {
                    oddPlayer.startPlayLogic();
                    listener.onPlayCountChanged(videoInfoList.get(currentIndex - 1).getId());
                }
                evenPlayer.release();
                evenPlayer.loadCover(videoInfoList.get(currentIndex).getCover());
                evenPlayer.prepareVideo(videoInfoList.get(currentIndex), videoInfoList.get(currentIndex).getTitle());
            } else {//奇数页
                oddPlayer.setVisibility(View.GONE);
                evenPlayer.setVisibility(View.VISIBLE);
                // Only setInitialValue passes true. There is no preloaded player on the first
                // page, so evenPlayer is set up with the current video and started directly.
                if (getInitCover) {
                    evenPlayer.loadCover(videoInfoList.get(currentIndex - 1).getCover());
                    evenPlayer.setUpVideo(videoInfoList.get(currentIndex - 1), true, videoInfoList.get(currentIndex - 1).getTitle());
                    evenPlayer.startPlayLogic();
                    listener.onPlayCountChanged(videoInfoList.get(currentIndex - 1).getId());
                } else {
                    if (evenPlayer.getCurrentState() == 0) {
                        evenPlayer.startPlayLogic();
                        listener.onPlayCountChanged(videoInfoList.get(currentIndex - 1).getId());
                    }
                }
                oddPlayer.release();
                // Trace: at currentIndex 1 with a list of 5, oddPlayer preloads list[1] for page
                // 2. On the last odd page nothing is preloaded.
                if (currentIndex < videoInfoList.size()) {
                    oddPlayer.loadCover(videoInfoList.get(currentIndex).getCover());
                    oddPlayer.prepareVideo(videoInfoList.get(currentIndex), videoInfoList.get(currentIndex).getTitle());
                }
            }
        }
    }

    /**
     * Inserting at index 0 shifts every existing frame right by one page width; removeLastPage
     * compensates for this in its posted scroll.
     */
    public boolean addViewAtStart(View page) {
        if (page == null || container == null) {
            return false;
        }
        container.addView(page, 0);
        return true;
    }

    public boolean addViewAtEnd(View page) {
        if (page == null || container == null) {
            return false;
        }
        container.addView(page);
        return true;
    }

    /**
     * Called before onTouchEvent increments currentIndex, so currentIndex + 1 is the zero-based
     * list position of the video after the one about to be shown. Its cover goes into both side
     * frames.
     */
    public void loadAdjacentPages() {
        loadCover(currentIndex + 1, (RelativeLayout) container.getChildAt(0));
        loadCover(currentIndex + 1, (RelativeLayout) container.getChildAt(2));
    }

    /**
     * Value 1 marks the current video collected and adds one to its count. Any other value clears
     * the flag and subtracts one. It needs currentVideo, which is set only by playCurrentVideo.
     */
    public void setCollectedState(int collectedState) {
        if (collectedState == 1) {
            collectIcon.setImageResource(R.mipmap.column_collection_img);
            currentVideo.setTotalCollection(currentVideo.getTotalCollection() + 1);
            currentVideo.setIsCollection(1);
            collectCount.setText(currentVideo.getTotalCollection() + "");
        } else {
            collectIcon.setImageResource(R.mipmap.column_uncollection_img);
            currentVideo.setTotalCollection(currentVideo.getTotalCollection() - 1);
            currentVideo.setIsCollection(0);
            collectCount.setText(currentVideo.getTotalCollection() + "");
        }
    }

    /**
     * Shrinks the fling velocity by a factor of 2000 (6000 px/s becomes 3), so the native fling
     * barely moves the view and paging comes from the frame swapping.
     */
    @Override
    public void fling(int velocityX) {
        super.fling(velocityX / 2000);
    }

    public boolean isOddPage(int pageIndex) {
        return pageIndex % 2 != 0;
    }

    /**
     * Appends first so the container briefly holds four frames. After removeFirstPage it is back
     * to three, with the new middle frame at child 1.
     */
    public void addNextPage() {
        addViewAtEnd(createPageView());
        removeFirstPage();
    }

    /**
     * Sends the video id and its current collected flag to the listener. Nothing changes locally
     * here; the displayed state changes only through setCollectedState.
     */
    private void videoCollect() {//收藏视频
        listener.onProgressUpdated(currentVideo.getId(), currentVideo.getIsCollection());
    }

    @Override
    public void onClick(View v) {
        // All three buttons open the login screen instead of acting while no user is stored in
        // AppPreferences.
        if (AppPreferences.getInstance().getCurrentUser() == null) {
            Intent intent = new Intent(context, WXLoginActivity.class);//进入登录页面
            context.startActivity(intent);
            return;
        }
        switch (v.getId()) {
            case R.id.collect_layout:{
                if (currentVideo == null) {
                    return;
                }
                videoCollect();
                break;
            }
            case R.id.comment_layout:
                listener.onVideoLiked(currentVideo);
                break;
            case R.id.share_layout:
                listener.onVideoShared(currentVideo);
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        Log.i(TAG, "onFinishInflate Called!");

        initViews();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        Log.e("偏移量", l + "x轴偏移量---" + oldl + "oldx偏移量");
    }

    /**
     * DOWN resets the history and MOVE records it, and both still reach the base class so the view
     * follows the finger. UP and CANCEL are consumed here and return true without calling super.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();//获取事件动作
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                startX = (int) event.getX();//获取手指按下的x轴的坐标值
                resetTouchHistory((int) event.getX());
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                recordTouchX((int) event.getX());
                return super.onTouchEvent(event);
            // A completed swipe in either direction increments currentIndex before
            // playCurrentVideo runs.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //根据记录的x坐标判断滑动方向
                int endX = getSwipeDirection((int) event.getX());
                if (endX > 0) {
                    addNextPage();
                    currentIndex++;
                    playCurrentVideo(false);
                } else if (endX < 0) {
                    addPreviousPage();
                    currentIndex++;
                    playCurrentVideo(false);
                } else {//在同一页中滑动
                    // Fallback when recent movement is under 30 px. A drag longer than a quarter
                    // of the width still pages, for example more than 270 px on a 1080 px view;
                    // positive means the finger moved right, which goes to the previous frame.
                    if (Math.abs(event.getX() - startX) > getWidth() / 4) {//偏移超过宽度的1/4
                        Log.e("偏移值触摸抬起距离", "" + Math.abs(event.getX() - startX));
                        if (event.getX() - startX > 0) {
                            addPreviousPage();
                        } else {
                            addNextPage();
                        }
                        currentIndex++;
                        playCurrentVideo(false);
                    } else {
                        // Anything shorter snaps back to the middle frame and keeps the same
                        // video.
                        scrollToPage(1);//弹回当前中间页面
                    }
                }
                break;
            default:
                return super.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Mirror of addNextPage: prepend, then trim the last frame so three remain.
     */
    public void addPreviousPage() {
        addViewAtStart(createPageView());
        removeLastPage();
    }

    /**
     * Puts list[currentIndex]'s cover into the frame's child-0 image. Nothing happens when the
     * list is null or has fewer than two items.
     */
    public void loadCover(int currentIndex, RelativeLayout linearLayout) {
        ImageView relativeLayout = (ImageView) linearLayout.getChildAt(0);
        Log.e("huadong", "" + currentIndex);
        if (videoInfoList != null && videoInfoList.size() > 1) {
            // Trace with 10 videos: index 8 or higher calls the listener's onCollectToggled before
            // loading the cover; index 5 only loads the cover.
            if (videoInfoList.size() - 2 <= currentIndex) {//已经是最后2个元素了
                listener.onCollectToggled();
                VideoInfo videoInfo = videoInfoList.get(currentIndex);
                Glide.with(MyApplication.getInstance().getApplicationContext())
                        .setDefaultRequestOptions(new RequestOptions().fitCenter())
                        .load(videoInfo.getCover())
                        .into(relativeLayout);
            } else {
                if (videoInfoList != null && videoInfoList.size() > 0 && videoInfoList.size() - 1 > currentIndex) {
                    VideoInfo videoInfo = videoInfoList.get(currentIndex);
                    Glide.with(MyApplication.getInstance().getApplicationContext())
                            .setDefaultRequestOptions(new RequestOptions().fitCenter())
                            .load(videoInfo.getCover())
                            .into(relativeLayout);
                }
            }
        }
    }

    public void setDouYinListener(VideoDetailListener listener) {
        this.listener = listener;
    }

    /**
     * Resets paging to the first video: list[0]'s cover goes in the middle and list[1]'s on both
     * sides, then playback starts through the first-page path. The list and the listener must be
     * set before this call.
     */
    public void setInitialValue() {
        currentIndex = 1;
        loadCover(0, (RelativeLayout) container.getChildAt(1));
        loadCover(1, (RelativeLayout) container.getChildAt(0));
        loadCover(1, (RelativeLayout) container.getChildAt(2));
        playCurrentVideo(true);
    }

    public void setVideoInfoList(List<VideoInfo> list) {
        this.videoInfoList = list;
    }

    /**
     * Removing frame 0 shifts content left by one page, so the scroll offset must be corrected.
     */
    public boolean removeFirstPage() {
        if (container == null || container.getChildCount() <= 0) {
            return false;
        }
        // The width is captured before removal, because the child can't be measured once it is
        // gone.
        final int width = container.getChildAt(0).getWidth();
        container.removeViewAt(0);//删除第一个View

        loadAdjacentPages();

        // Posted so that it runs after the current touch handling, when the caller has already
        // incremented currentIndex. Trace with width 1080: scrollX 1500 scrolls to 1080, the
        // middle frame; scrollX 1000 targets 1000 - 1080 = -80.
        post(new Runnable() {
            @Override
            public void run() {
                Log.e("偏移值", "" + getScrollX());
                if (getScrollX() > width) {//滚动距离超过页宽时直接滚到目标位置
                    smoothScrollTo(width, 0);
                } else {
                    smoothScrollTo(getScrollX() - width, 0);
                }
                /**
                 * 当滑到最后一个页面时，禁止继续滑动
                 * */
                if (currentIndex == videoInfoList.size() - 1) {
                    // Once the last video is reached, a touch listener consumes every touch and
                    // shows a toast for as long as currentIndex stays at or past size - 1.
                    setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (currentIndex < videoInfoList.size() - 1) {
                                return false;//可以滚动
                            }
                            ToastUtils.showShort("对不起 这是最后一个视频了");
                            return true;//不可以滑动
                        }
                    });
                }
            }
        });
        return true;

    }

    public boolean removeLastPage() {
        if (container == null || container.getChildCount() <= 0) {
            return false;
        }
        container.removeViewAt(container.getChildCount() - 1);//删除最后一个元素

        loadAdjacentPages();

        // Uses the width from the first frame's layout params, falling back to the screen width
        // when it is 0.
        int width = container.getChildAt(0).getLayoutParams().width;
        final int step = width == 0 ? itemWidth : width;

        // Trace with step 1080: scrollX 600 jumps to 1080, the middle frame; scrollX 1200 moves on
        // to 2280, making up for the frame inserted at the start.
        post(new Runnable() {
            @Override
            public void run() {
                Log.e("偏移值", "" + getScrollX());
                if (getScrollX() < step) {//滚动距离小于页宽时直接滚到目标位置
                    smoothScrollTo(step, 0);
                } else {
                    smoothScrollTo(getScrollX() + step, 0);
                }
                /**
                 * 当滑到最后一个页面时，禁止继续滑动
                 * */
                if (currentIndex == videoInfoList.size() - 1) {
                    setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (currentIndex < videoInfoList.size() - 1) {
                                return false;//可以滚动
                            }
                            ToastUtils.showShort("对不起 这是最后一个视频了");
                            return true;//不可以滑动
                        }
                    });
                }
            }
        });
        return true;
    }

    /**
     * Returns false, without scrolling, for a missing container or an index outside the current
     * frames; otherwise it smooth-scrolls to that frame's left edge.
     */
    public boolean scrollToPage(int pageIndex) {
        if (container == null) {
            return false;
        }
        if (pageIndex < 0 || pageIndex >= container.getChildCount()) {
            return false;
        }
        int left = getChildLeft(pageIndex);
        smoothScrollTo(left, 0);
        return true;
    }
}
