/*
 * Moves one SampleVideo between its inline parent and a fullscreen host, which is the given
 * container or else the activity's content view, and switches window flags, navigation keys,
 * orientation and the player's portrait or landscape controls along the way. playVideoList chooses
 * a URL by clarity state, restarts the player and wires the fullscreen button to toggleFullscreen.
 * enterFullscreen records the original parent, layout params and system UI flags, and
 * exitFullscreen restores them after the delay that OrientationUtils returns. In fullscreen the
 * speed and clarity menus share displayList and one adapter through showSelectList, and picking a
 * new clarity replays the current item from its current position. updateTagView and attachPlayer
 * place the player into item views matched by index and tag, and releaseVideoPlayer detaches it
 * and resets that state.
 */
package com.garritia.rml.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.garritia.rml.bean.video.VideoInfo;
import com.garritia.rml.view.video.SampleVideo;
import com.garritia.rml.view.videorightview.VideoRightAdapter;
import com.garritia.rml.view.videorightview.VideoRightInfo;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频全屏辅助类 - 处理视频全屏、退出全屏、容器管理等功能
 */
public class FullscreenVideoHelper {

    /**
     * enterFullscreen casts this to Activity, so it must be an Activity itself and not a wrapper.
     */
    private Context context;
    public SampleVideo videoPlayer;
    /**
     * Created anew on each enterFullscreen call, so exitFullscreen and resolveOrientation need a
     * prior entry.
     */
    private OrientationUtils orientationUtils;
    /**
     * Optional fullscreen host; when it is null, the player is added to contentView instead.
     */
    private ViewGroup container;
    private ViewGroup contentView;
    /**
     * Set only when the player had a parent at entry; exitFullscreen re-adds the player here.
     */
    private ViewGroup originalParent;
    private android.view.ViewGroup.LayoutParams originalLayoutParams;
    /**
     * The decor view's system UI flags from before entry, handed back to showNavKey on exit.
     */
    private int savedUiVisibility;

    /**
     * Set true at once on entry but false only inside the delayed exit runnable, so a toggle
     * during that delay takes the exit path again.
     */
    private boolean isFullscreen;
    private boolean smallVideoShowing;
    /**
     * Together with tagIndex, identifies the item that owns the player; "NULL" and -1 are the
     * reset values used by releaseVideoPlayer.
     */
    private String tag = "NULL";
    private int tagIndex = -1;
    /**
     * A no-argument Handler binds to the constructing thread's Looper, so this class must be built
     * on a thread that has one, such as the main thread.
     */
    private Handler handler = new Handler();

    public List<VideoRightInfo> speedOptions;//速度选择

    public List<VideoRightInfo> clarityOptions;//清晰度选择
    /**
     * A shared buffer refilled from speedOptions or clarityOptions on each menu open and handed to
     * the adapter.
     */
    public List<VideoRightInfo> displayList;
    /**
     * Built on the first menu open and reused for both the speed menu and the clarity menu.
     */
    private VideoRightAdapter speedAdapter;

    public FullscreenVideoHelper(Context context) {
        // The one-argument form creates its own player for this helper.
        this(context, new SampleVideo(context));
    }


    /**
     * 手动指定SampleVideo实例
     */
    public FullscreenVideoHelper(Context context, SampleVideo videoPlayer) {
        this.videoPlayer = videoPlayer;
        this.context = context;
        // The activity's android.R.id.content view, used as the fullscreen host when no container
        // is set.
        contentView = (ViewGroup) CommonUtil.scanForActivity(context).findViewById(android.R.id.content);
        // The option lists must exist before enterFullscreen or showSelectList read them.
        initSpeedOptions();
    }


    /**
     * 设置大图模式容器
     */
    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    /**
     * 设置标识符字段
     */
    public void setTag(int index, String tag) {
        this.tagIndex = index;
        this.tag = tag;
    }

    /**
     * 隐藏小窗口播放
     */
    public void hideSmallVideo() {
        smallVideoShowing = false;
        videoPlayer.hideSmallVideo();
    }

    /**
     * 启动播放
     */
    public void playVideoList(List<VideoInfo> videoList,int position,int seekondPosition) {
        // The small window is hidden before the empty check, so even an empty list closes it.
        if (isSmallVideoShowing()) {
            // 隐藏小窗口播放
            hideSmallVideo();
        }
        // Only null or empty lists return early; position is not range-checked.
        if(videoList == null || videoList.size() == 0){
            return;
        }
        // Each clarity falls back to url640 and then to getUrl. For example, state 2 with an empty
        // url1920 and a set url640 uses url640, and with both empty it uses getUrl. States other
        // than 0, 1 and 2 select no URL.
        switch (videoList.get(position).getClarityState()){
            case 0 ://标清
                if(TextUtils.isEmpty(videoList.get(position).getUrl640())){
                    forceHttps(videoList.get(position).getUrl());
                }else{
                    forceHttps(videoList.get(position).getUrl640());
                }
                break;
            case 1 ://高清
                if(TextUtils.isEmpty(videoList.get(position).getUrl1280())){
                    if(TextUtils.isEmpty(videoList.get(position).getUrl640())){
                        forceHttps(videoList.get(position).getUrl());
                    }else{
                        forceHttps(videoList.get(position).getUrl640());
                    }
                }else{
                    forceHttps(videoList.get(position).getUrl1280());
                }
                break;
            case 2 ://超清
                if(TextUtils.isEmpty(videoList.get(position).getUrl1920())){
                    if(TextUtils.isEmpty(videoList.get(position).getUrl640())){
                        forceHttps(videoList.get(position).getUrl());
                    }else{
                        forceHttps(videoList.get(position).getUrl640());
                    }
                }else{
                    forceHttps(videoList.get(position).getUrl1920());
                }
                break;
        }

        // 非全屏时按地址状态显示免费提示
        if(!isCurrentFullscreen()){
            // Inline mode shows the free tip for any nonzero urlStatus, while fullscreen always
            // hides the portrait tip.
            if(videoList.get(position).getUrlStatus() != 0){
                getVideoPlayer().getVideo_free_tip().setVisibility(View.VISIBLE);
            }else{
                getVideoPlayer().getVideo_free_tip().setVisibility(View.GONE);
            }
        }else{
            getVideoPlayer().getVideo_free_tip().setVisibility(View.GONE);
        }
        // Releasing before setUp means the new list starts from a stopped player.
        videoPlayer.release();
        videoPlayer.setUp(videoList,false,position);

        // 若当前非全屏, 设置退出全屏按钮不可见
        if(!isCurrentFullscreen()){
            // Inline layout: the back button is hidden, and the left back and audio switch are
            // shown.
            if (videoPlayer.getBackButton() != null) {
                videoPlayer.getBackButton().setVisibility(View.INVISIBLE);
            }
            if (videoPlayer.getVideo_left_back() != null) {
                videoPlayer.getVideo_left_back().setVisibility(View.VISIBLE);
            }
            if (videoPlayer.getVideo_right_share() != null) {
                videoPlayer.getVideo_right_share().setVisibility(View.GONE);
            }
            if (videoPlayer.getSwith_audio() != null) {
                videoPlayer.getSwith_audio().setVisibility(View.VISIBLE);
            }
        }

        // 设置全屏按钮事件
        if(videoPlayer.getFullscreenButton() != null){
            // Re-set on every call, so the button always toggles this helper.
            videoPlayer.getFullscreenButton()
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toggleFullscreen();
                        }
                    });
        }
        // A nonzero position, such as the one passed by the clarity switch, makes playback start
        // from there.
        if (seekondPosition == 0) {
            videoPlayer.startPlayLogic();
        } else {
            // 设置跳转播放
            videoPlayer.setSeekOnStart(seekondPosition);
            videoPlayer.startPlayLogic();
        }
    }

    /**
     *  刷新页面状态
     */
    public void updateTagView(int index,
                              View rootView,
                              String tag,
                              ViewGroup smallVideoView,
                              View placeholderView
    ) {
        // Always cleared first, so the slot never holds both the player and rootView.
        smallVideoView.removeAllViews();
        // Only the owning item gets the player; any other item shows its placeholder and rootView.
        if (matchesTag(index, tag)) {
            // 若当前不是全屏模式
            if (!isFullscreen) {
                // In fullscreen the owning slot stays empty, because the player lives in the
                // fullscreen host.
                ViewGroup parent = (ViewGroup) videoPlayer.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
                // A finished video shows rootView in place of the player.
                if (videoPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_AUTO_COMPLETE) {
                    placeholderView.setVisibility(View.VISIBLE);
                    smallVideoView.removeAllViews();
                    smallVideoView.addView(rootView);
                } else {
                    smallVideoView.addView(videoPlayer);
                    placeholderView.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            placeholderView.setVisibility(View.VISIBLE);
            smallVideoView.removeAllViews();
            smallVideoView.addView(rootView);
        }
    }

    private boolean matchesTag(int index, String tag) {
        return matchesTagExact(index, tag);
    }

    private boolean matchesTagExact(int index, String tag) {
        // this.tag is never null here, and a null argument makes equals return false.
        return tagIndex == index && this.tag.equals(tag);
    }

    /** 外部可以直接调用
     * 外部调用入口：尝试退出全屏并恢复播放器
     */
    public boolean tryExitFullscreen() {
        // Fullscreen is detected from the hosts: the container has any child, or contentView holds
        // the player. The return value tells the caller whether a back press was consumed.
        if (container != null && container.getChildCount() > 0) {
            handleBack(videoPlayer);
            return true;
        } else if (contentView != null && contentView.indexOfChild(videoPlayer) != -1) {
            handleBack(videoPlayer);
            return true;
        }
        return false;
    }

    /**
     * Shared exit path for the toggle, the back button and tryExitFullscreen.
     */
    private void handleBack(GSYVideoPlayer videoPlayer) {
        exitFullscreen();
    }

    /**
     * 全屏/退出全屏切换
     */
    public void toggleFullscreen() {
        // Decides by the local flag and not by the player's own fullscreen flag.
        if (!isFullscreen) {
            enterFullscreen();
        } else {
            handleBack(videoPlayer);
        }
    }

    /**
     * 进入全屏
     */
    private void enterFullscreen() {
        // Saved before the window goes fullscreen so the exit can restore the same flags.
        savedUiVisibility = ((Activity) context).getWindow().getDecorView().getSystemUiVisibility();
        WindowUtils.setFullScreen(context, true, true);
        CommonUtil.hideNavKey(context);
        isFullscreen = true;
        // Layout params are captured even when there is no parent, and the player is removed from
        // its parent so it can be added to the fullscreen host.
        ViewGroup parent = (ViewGroup) videoPlayer.getParent();
        // 保存播放器原始容器和布局参数
        originalLayoutParams = videoPlayer.getLayoutParams();
        if (parent != null) {
            originalParent = parent;
            parent.removeView(videoPlayer);
        }
        // 设置全屏按钮可见性
        videoPlayer.setIfCurrentIsFullscreen(true);
        videoPlayer.getFullscreenButton().setImageResource(videoPlayer.getShrinkImageRes());
        // 将显示区域切换为全屏布局
        videoPlayer.getmTopContainer().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        videoPlayer.getVideo_left_back().setVisibility(View.GONE);
        videoPlayer.getVideo_right_share().setVisibility(View.GONE);
        videoPlayer.getSwith_audio().setVisibility(View.GONE);
        videoPlayer.getmBottomContainer().setVisibility(View.GONE);
        videoPlayer.getLayout_bottom_land().setVisibility(View.VISIBLE);
        // Orientation listening is disabled, and rotation happens only through resolveByClick and
        // backToProtVideo.
        orientationUtils = new OrientationUtils((Activity) context, videoPlayer);
        orientationUtils.setEnable(false);
        // Because of the break, a selected item's title wins. If none is selected, the label ends
        // as speedOptions.get(1), which initSpeedOptions fills with "1X".
        if (speedOptions != null && speedOptions.size() > 0) {
            for (int i = 0; i < speedOptions.size(); i++) {
                if (speedOptions.get(i).isSelected()) {
                    videoPlayer.getSpeed_text_land().setText(speedOptions.get(i).getTitle());
                    break;
                } else {
                    videoPlayer.getSpeed_text_land().setText(speedOptions.get(1).getTitle());
                }
            }
        }

        //全屏模式下清晰度
        if (videoPlayer.getPlayIngVideoInfo().getClarityState() == 0) {
            videoPlayer.getSharpness_land().setText("标清");
        } else if (videoPlayer.getPlayIngVideoInfo().getClarityState() == 1) {
            videoPlayer.getSharpness_land().setText("高清");
        } else if (videoPlayer.getPlayIngVideoInfo().getClarityState() == 2) {
            videoPlayer.getSharpness_land().setText("超清");
        }

        //显示倍速列表为横屏
        videoPlayer.getSpeed_text_land().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示列表
                videoPlayer.getVideo_right_ll().setVisibility(View.VISIBLE);
                showSelectList(true);
            }
        });

        //下一集
        videoPlayer.getNext_land().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoPlayer.playNext();
            }
        });

        // 全屏时隐藏竖屏免费提示，按地址状态显示横屏免费提示
        videoPlayer.getVideo_free_tip().setVisibility(View.GONE);
        if(videoPlayer.getPlayIngVideoInfo().getUrlStatus() != 0){
            videoPlayer.getVideo_free_tip_land().setVisibility(View.VISIBLE);
        }else{
            videoPlayer.getVideo_free_tip_land().setVisibility(View.GONE);
        }

        //横竖屏切换 清晰度
        videoPlayer.getSharpness_land().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示列表
                videoPlayer.getVideo_right_ll().setVisibility(View.VISIBLE);
                // The list is rebuilt from the URLs present on the playing item, in the order 超清,
                // 高清, 标清. The float field holds the clarity state (2, 1 or 0), and the item
                // matching the current state is marked selected.
                clarityOptions.clear();
                if(!TextUtils.isEmpty(videoPlayer.getPlayIngVideoInfo().getUrl1920())){
                    VideoRightInfo clarityInfo =  null;
                    if(videoPlayer.getPlayIngVideoInfo().getClarityState() == 2){
                        clarityInfo = new VideoRightInfo("超清", 2f, true);
                    }else{
                        clarityInfo = new VideoRightInfo("超清", 2f, false);
                    }
                    clarityOptions.add(clarityInfo);
                }
                if(!TextUtils.isEmpty(videoPlayer.getPlayIngVideoInfo().getUrl1280())){
                    VideoRightInfo clarityInfo =  null;
                    if(videoPlayer.getPlayIngVideoInfo().getClarityState() == 1){
                        clarityInfo = new VideoRightInfo("高清", 1f, true);
                    }else{
                        clarityInfo = new VideoRightInfo("高清", 1f, false);
                    }
                    clarityOptions.add(clarityInfo);
                }
                if(!TextUtils.isEmpty(videoPlayer.getPlayIngVideoInfo().getUrl640())){
                    VideoRightInfo clarityInfo =  null;
                    if(videoPlayer.getPlayIngVideoInfo().getClarityState() == 0){
                        clarityInfo = new VideoRightInfo("标清", 0f, true);
                    }else{
                        clarityInfo = new VideoRightInfo("标清", 0f, false);
                    }
                    clarityOptions.add(clarityInfo);
                }
                showSelectList(false);
            }
        });
        // 设置退出全屏按钮事件
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack(videoPlayer);
            }
        });
        // The player is added last, after its landscape controls are set.
        addToContainer();
    }

    /**
     * Defaults are 1X speed and 标清 clarity selected; the clarity list is replaced each time the
     * fullscreen clarity label is clicked.
     */
    protected void initSpeedOptions() {
        displayList = new ArrayList<>();
        speedOptions = new ArrayList<>();
        clarityOptions = new ArrayList<>();
        //初始化速度选择
        VideoRightInfo speedInfo0 = new VideoRightInfo("0.75X", 0.75f, false);
        VideoRightInfo speedInfo1 = new VideoRightInfo("1X", 1f, true);
        VideoRightInfo speedInfo2 = new VideoRightInfo("1.25X", 1.25f, false);
        VideoRightInfo speedInfo3 = new VideoRightInfo("1.5X", 1.5f, false);
        VideoRightInfo speedInfo4 = new VideoRightInfo("2X", 2f, false);
        speedOptions.add(speedInfo0);
        speedOptions.add(speedInfo1);
        speedOptions.add(speedInfo2);
        speedOptions.add(speedInfo3);
        speedOptions.add(speedInfo4);

        //初始化清晰度
        VideoRightInfo clarityInfo2 = new VideoRightInfo("标清", 0f, true);
        VideoRightInfo clarityInfo3 = new VideoRightInfo("高清", 1f, false);
        VideoRightInfo clarityInfo4 = new VideoRightInfo("超清", 2f, false);
        clarityOptions.add(clarityInfo2);
        clarityOptions.add(clarityInfo3);
        clarityOptions.add(clarityInfo4);

    }

    /**
     * 显示选择列表 true 倍速 false 清晰度
     */
    protected void showSelectList(boolean selType) {

        // Refilling the same list object keeps the adapter pointed at current data.
        displayList.clear();
        if (selType) {
            displayList.addAll(speedOptions);
        } else {
            displayList.addAll(clarityOptions);
        }
        if (speedAdapter == null) {
            speedAdapter = new VideoRightAdapter(context, displayList);
            videoPlayer.getVideo_speed_recy().setLayoutManager(new LinearLayoutManager(context));
            videoPlayer.getVideo_speed_recy().setAdapter(speedAdapter);
        } else {
            speedAdapter.setData(displayList);
        }


        // The listener is replaced on each call so that it captures this call's selType.
        speedAdapter.setOnItemClickListener(new VideoRightAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, VideoRightInfo videoRightInfo) {
                speedAdapter.setSelectedItem(videoRightInfo);
                if (selType) {
                    // Only the item whose title matches is marked selected and shown on the label,
                    // and then the speed is applied.
                    for (int i = 0; i < speedOptions.size(); i++) {
                        if (speedOptions.get(i).getTitle().equals(videoRightInfo.getTitle())) {
                            speedOptions.get(i).setSelected(true);
                            videoPlayer.getSpeed_text_land().setText(videoRightInfo.getTitle());
                        } else {
                            speedOptions.get(i).setSelected(false);
                        }
                    }
                    videoPlayer.setSpeedPlaying(videoRightInfo.getSpeed(), true);

                } else {
                    if(videoPlayer.getList() != null && videoPlayer.getList().size() > 0){
                        // Compares the float field with the clarity state. For example, picking 高清
                        // (1f) while the state is 1 only shows a toast.
                        if ((videoRightInfo.getSpeed() == videoPlayer.getPlayIngVideoInfo().getClarityState())) {
                            com.blankj.utilcode.util.ToastUtils.showShort("已经是 " + videoRightInfo.getTitle());
                        } else {
                            //清晰度判断
                            for (int i = 0; i < clarityOptions.size(); i++) {
                                // The new clarity state is written into the VideoInfo at the play
                                // position, so that playVideoList picks its URL and resumes from
                                // the current position.
                                if (clarityOptions.get(i).getTitle().equals(videoRightInfo.getTitle())) {
                                    clarityOptions.get(i).setSelected(true);
                                    videoPlayer.getSharpness_land().setText(videoRightInfo.getTitle());
                                    ((VideoInfo) videoPlayer.getList().get(videoPlayer.getmPlayPosition())).setClarityState((int) videoRightInfo.getSpeed());
                                } else {
                                    clarityOptions.get(i).setSelected(false);
                                }
                            }
                            //切换清晰度
                            playVideoList(videoPlayer.getList(),videoPlayer.getmPlayPosition(),videoPlayer.getCurrentPositionWhenPlaying());

                        }
                    }
                }
                // The menu closes after any choice, including the toast case.
                videoPlayer.getVideo_right_ll().setVisibility(View.GONE);
            }
        });
    }

    /** 添加到内容布局
     * 添加播放器到容器
     */
    private void addToContainer() {
        // Orientation is resolved before the player is added to the host.
        resolveOrientation(0);
        if (container != null) {
            container.addView(videoPlayer);
        } else {
            contentView.addView(videoPlayer);
        }
    }

    /** 确认方向
     * 让视频播放器适应设备方向，支持延迟执行
     */
    private void resolveOrientation(int delay) {
        // A positive delay defers the check through the handler; this class itself passes 0.
        if (delay > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // getIsLand other than 1 rotates to landscape through resolveByClick, and the
                    // container background is first set to black.
                    if (orientationUtils.getIsLand() != 1) {
                        if (container != null) {
                            container.setBackgroundColor(0xFF000000);
                        }
                        orientationUtils.resolveByClick();
                    }
                }
            }, delay);
        } else {
            if (orientationUtils.getIsLand() != 1) {
                if (container != null) {
                    container.setBackgroundColor(0xFF000000);
                }
                orientationUtils.resolveByClick();
            }
        }
        // Runs whether or not a rotation happened, marking the player fullscreen and restarting
        // its timer.
        videoPlayer.setIfCurrentIsFullscreen(true);
        videoPlayer.restartTimerTask();
    }
    /**
     * 退出全屏
     */
    private void exitFullscreen() {
        // 将播放器返回原始位置
        int delay = orientationUtils.backToProtVideo();
        // The delay returned by backToProtVideo covers the rotation back, and all restoring waits
        // for it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Cleared only now, so isFullscreen stays true during the delay.
                isFullscreen = false;
                // The player is removed from whichever host held it before it is re-parented.
                removeFromContentView();
                if (container != null) {
                    container.removeAllViews();
                }
                // 需要去把旧的parent的视频移除
                if (videoPlayer.getParent() != null) {
                    ((ViewGroup) videoPlayer.getParent()).removeView(videoPlayer);
                }
                // 关闭方向监听
                orientationUtils.setEnable(false);
                // 播放器设置非全屏
                videoPlayer.setIfCurrentIsFullscreen(false);
                if (container != null) {
                    container.setBackgroundColor(Color.TRANSPARENT);
                }
                // 需要重建父视图的关系，设置播放器属性
                originalParent.addView(videoPlayer, originalLayoutParams);
                // Restores the inline controls, the reverse of the landscape setup in
                // enterFullscreen.
                videoPlayer.getFullscreenButton().setImageResource(videoPlayer.getEnlargeImageRes());
                videoPlayer.getBackButton().setVisibility(View.INVISIBLE);
                videoPlayer.getVideo_left_back().setVisibility(View.VISIBLE);
                videoPlayer.getVideo_right_share().setVisibility(View.GONE);
                videoPlayer.getSwith_audio().setVisibility(View.VISIBLE);
                videoPlayer.getLayout_bottom_land().setVisibility(View.GONE);
                videoPlayer.getmBottomContainer().setVisibility(View.VISIBLE);
                //初始化关闭 速度 清晰度选择列表
                videoPlayer.getVideo_right_ll().setVisibility(View.GONE);

                // 按地址状态显示竖屏免费提示，隐藏横屏免费提示
                if(videoPlayer.getPlayIngVideoInfo().getUrlStatus() != 0){
                    videoPlayer.getVideo_free_tip().setVisibility(View.VISIBLE);
                }else{
                    videoPlayer.getVideo_free_tip().setVisibility(View.GONE);
                }
                videoPlayer.getVideo_free_tip_land().setVisibility(View.GONE);

                // 清理控制栏UI
                videoPlayer.changeUiToClear();


                videoPlayer.setIfCurrentIsFullscreen(false);
                videoPlayer.restartTimerTask();
                // 恢复android按键
                CommonUtil.showNavKey(context, savedUiVisibility);
                // 退出全屏窗口状态
                WindowUtils.clearFullScreen(context, true, true);

            }
        }, delay);
    }

    private boolean removeFromContentView() {
        // 如果当前视频播放器在contentView中则移除
        if (contentView != null && contentView.indexOfChild(videoPlayer) != -1) {
            contentView.removeView(videoPlayer);
            return true;
        }
        return false;
    }

    /**
     * 播放器当前是否已经是全屏状态，由子类实现
     */
    public boolean isCurrentFullscreen() {
        throw null;
    }

    /**
     * 获取对应的播放器
     */
    public SampleVideo getVideoPlayer() {
        return videoPlayer;
    }


    public boolean isSmallVideoShowing() {
        return smallVideoShowing;
    }

    /**
     * 释放播放器：移出所有容器，关闭方向监听并重置状态
     */
    public void releaseVideoPlayer() {
        // Drops pending delayed exits and rotations so none of them runs against released state.
        handler.removeCallbacksAndMessages(null);
        removeFromContentView();
        if (container != null) {
            container.removeAllViews();
        }
        if (videoPlayer.getParent() != null) {
            ((ViewGroup) videoPlayer.getParent()).removeView(videoPlayer);
        }
        if (orientationUtils != null) {
            orientationUtils.setEnable(false);
        }
        isFullscreen = false;
        smallVideoShowing = false;
        // After this reset, updateTagView matches no item unless it is passed "NULL" and -1.
        tag = "NULL";
        tagIndex = -1;
    }

    /**
     * 播放视频时添加播放器到挂载容器
     */
    public void attachPlayer(ViewGroup targetContainer, View rootView){
        // 若当前视频未播放或已播放完成
        if (videoPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_NORMAL
                || videoPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_AUTO_COMPLETE) {
            // 将播放器放入目标容器，并隐藏传入的视图
            targetContainer.removeAllViews();
            // Only when the state is normal or completed; in any other state nothing changes.
            // Every other child of the target is removed.
            targetContainer.addView(videoPlayer);
            rootView.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * http替换为https
     */
    public  void forceHttps(String videoUrl) {
        if (videoUrl.length() >= 4 && videoUrl.substring(0, 4).contains("http")) {
            videoUrl.replace("http", "https");
        }
    }



}
