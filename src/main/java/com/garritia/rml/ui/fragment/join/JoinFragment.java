/*
 * Shows a list of join-us videos in a RecyclerView and plays them through one DialogVideoHelper
 * player, which is attached to a container owned by the host activity. The calls must come in
 * order: initViews creates the lists and the JoinRequest presenter, initData builds the player and
 * then the adapter, and onLazyLoad requests the column list. A successful list response fills
 * videoInfos and videoTypes, starts playback at item 0 and refreshes the adapter. When the player
 * moves to another index, that item's detail is reloaded, and the returned video replaces the
 * entry and plays again. onSpeedChanged keeps the list in step with the player by marking the
 * playing row and scrolling to it.
 */
package com.garritia.rml.ui.fragment.join;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.garritia.rml.MyApplication;
import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.adapter.video2.VideoListAdapter;
import com.garritia.rml.base.BaseFragment;
import com.garritia.rml.bean.mine.join.BaseJoinInfo;
import com.garritia.rml.bean.video.BaseVideoInfo;
import com.garritia.rml.bean.video.VideoInfo;
import com.garritia.rml.bean.video.VideoTypeInfo;
import com.garritia.rml.callback.EmptyPlayerLogger;
import com.garritia.rml.callback.ResultListener;
import com.garritia.rml.callback.VideoSwitchListener;
import com.garritia.rml.ui.activity.join.JoinInActivity;
import com.garritia.rml.ui.activity.join.JoinRequest;
import com.garritia.rml.utils.DialogVideoHelper;
import com.garritia.rml.utils.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The player is given this fragment as its listener, so index and speed changes come back here;
 * onClick only passes on to the base class.
 */
public class JoinFragment extends BaseFragment implements View.OnClickListener, VideoSwitchListener{
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    private VideoListAdapter adapter;
    private List<VideoTypeInfo> videoTypes;
    /**
     * Only ever set to true in this class, so refreshList always takes the branch that replaces
     * the data and finishes the refresh.
     */
    private boolean isFirstLoad;
    private JoinRequest presenter;
    private String classify;
    /**
     * Sent as the page size of the column request; initViews sets it to 3 again.
     */
    private int pageSize = 3;
    /**
     * The play queue handed to the player. Its indexes match adapter rows because each returned
     * item is added to this list and to videoTypes in the same loop.
     */
    private List<VideoInfo> videoInfos;
    private DialogVideoHelper videoManager;
    private ImageView coverImage;
    @BindView(R.id.list_item_container)
    FrameLayout list_item_container;
    @BindView(R.id.list_item_btn)
    ImageView list_item_btn;
    /**
     * The index whose detail is being reloaded; the get_video_info success branch replaces and
     * replays the entry at this index.
     */
    private int currentPosition;
    /**
     * Set in onAttach only when the host is JoinInActivity; with any other host it stays null.
     */
    private FrameLayout playerContainer;

    private void initRecyclerView() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        // Starts with no data; refreshList fills it after the column request finishes.
        adapter = new VideoListAdapter(null);
        recycler_view.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // Clicking a child view of a row attaches the player to the list container and
                // plays the same index, because rows and videoInfos share their order.
                videoManager.attachPlayer(list_item_container, list_item_btn);
                videoManager.getVideoPlayer().playItemAt(position);
                onSpeedChanged(position);
            }
        });
    }

    private void initCoverImage() {
        coverImage = new ImageView(getActivity());
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Gives the new cover view to the helper under position 0 and the same tag string that
        // playVideoList uses.
        videoManager.updateTagView(0, coverImage, "RecyclerView2List", list_item_container, list_item_btn);
    }
    private void showLastCover(boolean showCover) {
        // Uses the cover of the final queue entry; with three videos loaded, this is the third
        // one's cover.
        ImageLoader.loadImageWithDefault(coverImage, videoInfos.get(videoInfos.size() - 1).getCover());
        videoManager.updateTagView(0, coverImage, "RecyclerView2List", list_item_container, list_item_btn);
    }

    private void initVideoPlayer() {
        videoManager = new DialogVideoHelper(getActivity());
        videoManager.setContainer(playerContainer);
        // Registering this fragment routes the player's index changes to onIndexChanged and its
        // speed changes to onSpeedChanged.
        videoManager.getVideoPlayer().setVideoResponseListener(this);
        videoManager.getVideoPlayer().setQuit(false);
        videoManager.getVideoPlayer().setOnMediaPlayListener(new ResultListener() {
            @Override
            public void onResult(int state, String msg) {
                // Only positive states are checked. An msg that starts with "file" skips the
                // mobile-data handling, as does any msg while Wi-Fi is connected.
                if (state > 0) {
                    if (!msg.startsWith("file") && !NetworkUtils.isWifiConnected()) {
                        // The prompt appears only when the app-wide is4GPlay flag is set and the
                        // device reports mobile data.
                        if (MyApplication.getInstance().is4GPlay && NetworkUtils.isMobileData()) {
                            // Playback pauses before the prompt. If a dialog already exists, it
                            // pauses only when that dialog is not visible.
                            if(videoManager.dialog!=null){
                                if(!videoManager.dialog.isShowing()){
                                    GSYVideoManager.onPause();
                                    com.blankj.utilcode.util.LogUtils.e("后面的暂停", "1");
                                }
                            }else{
                                GSYVideoManager.onPause();
                                com.blankj.utilcode.util.LogUtils.e("第一次暂停", "1");
                            }
                            videoManager.showDialog(getActivity(), "正在使用移动网络流量，是否继续播放", "取消", "确定", new DialogVideoHelper.DialogCallback() {
                                @Override
                                public void onConfirm() {
                                    MyApplication.getInstance().setIs4GPlay(true);
                                    GSYVideoManager.releaseAllVideos();
                                    showLastCover(false);
                                    videoManager.setTag(-1, "RecyclerView2List");
                                }

                                @Override
                                public void onCancel() {
                                    MyApplication.getInstance().setIs4GPlay(false);
                                    GSYVideoManager.onResume();
                                }
                            });
                        }
                    } else if (NetworkUtils.isMobileData() && NetworkUtils.isWifiConnected() && !MyApplication.getInstance().is4GPlay) {
                        MyApplication.getInstance().setIs4GPlay(true);
                    }
                }
            }
        });
        videoManager.setVideoCallback(new EmptyPlayerLogger() {
            @Override
            public void onAutoComplete(String log, Object... args) {
                super.onAutoComplete(log, args);
                // When a video ends, any small player still showing is hidden and the last cover
                // is shown.
                if (videoManager.isSmallVideoShowing()) {
                    videoManager.hideSmallVideo();
                }
                showLastCover(true);
            }

            @Override
            public void onPrepared(String log, Object... args) {
                super.onPrepared(log, args);
            }
        });
    }

    /**
     * classify goes into the arguments so initViews can read it back, including after the fragment
     * is recreated.
     */
    public static JoinFragment newInstance(String classify) {
        JoinFragment fragment = new JoinFragment();
        Bundle b = new Bundle();
        b.putString("classify", classify);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected void onRequestError(int requestCode, Object obj, String status, String msg) {
        super.onRequestError(requestCode, obj, status, msg);
        // A failed column request still calls refreshList, so on a first load with no rows the
        // list shows the single finish item. A failed detail request only shows the message.
        switch (requestCode){
            case R.id.get_join_us_column_list:
                dismissLoading();
                refreshList();
                break;
            case R.id.get_video_info:
                Log.e("播放出错", "失败替换");
                ToastUtils.showShort(msg);
                break;
        }
    }

    @Override
    protected void onRequestSuccess(int requestCode, Object obj, String status) {
        super.onRequestSuccess(requestCode, obj, status);
        switch (requestCode) {
            case R.id.get_join_us_column_list:
                BaseJoinInfo baseJoinInfo = (BaseJoinInfo)obj;
                // Missing or empty data skips playback and goes straight to refreshList.
                if (baseJoinInfo != null && baseJoinInfo.getJoinUsList() != null && baseJoinInfo.getJoinUsList().size() > 0) {
                    videoTypes.clear();
                    // The cover view is recreated before the loop, so playVideoList registers a
                    // fresh view for position 0.
                    initCoverImage();
                    for (int i = 0; i < baseJoinInfo.getJoinUsList().size(); i++) {
                        // Only item 0 is flagged as playing, which matches playVideoList starting
                        // at index 0. Every item gets media type 1 and row type 0.
                        if (i == 0) {
                            baseJoinInfo.getJoinUsList().get(i).setPlaying(true);
                        }
                        VideoTypeInfo videoTypeInfo = new VideoTypeInfo();
                        videoTypeInfo.setType(0);
                        baseJoinInfo.getJoinUsList().get(i).setMediaType(1);
                        videoTypeInfo.setVideoInfo(baseJoinInfo.getJoinUsList().get(i));
                        videoInfos.add(baseJoinInfo.getJoinUsList().get(i));
                        videoTypes.add(videoTypeInfo);
                    }
                    // Starts at index 0 with time 0, so three returned items play from the first
                    // one at its start.
                    playVideoList(videoInfos, 0, 0);
                }
                refreshList();
                break;
            case R.id.get_video_info:
                BaseVideoInfo baseVideoInfo1 = (BaseVideoInfo) obj;
                // Each level is checked, so an empty or null detail response leaves the queue and
                // the player unchanged.
                if (baseVideoInfo1 != null && baseVideoInfo1.getVideo() != null && baseVideoInfo1.getVideo().size() > 0 && baseVideoInfo1.getVideo().get(0) != null) {
                    VideoInfo videoInfo = baseVideoInfo1.getVideo().get(0);
                    // Replaces the entry at the index saved by onIndexChanged, then gives the
                    // whole list back to the player and plays that index again.
                    videoInfos.set(currentPosition,videoInfo);
                    Log.e("播放出错", "成功替换");
                    videoManager.getVideoPlayer().setmUriList(videoInfos);
                    videoManager.attachPlayer(list_item_container, list_item_btn);
                    videoManager.getVideoPlayer().playItemAt(currentPosition);
                    onSpeedChanged(currentPosition);
                }
                break;
        }
    }

    /**
     * datas is the queue, position the start index and time the start offset, all passed on to the
     * helper. The audio-playing preference is cleared first.
     */
    public void playVideoList(List<VideoInfo> datas, int position, int time) {
        AppPreferences.getInstance().setAudioPlaying(false);
        // Uses the same position 0 and tag string as initCoverImage and showLastCover, so all
        // three refer to the same slot.
        videoManager.setTag(0, "RecyclerView2List");
        videoManager.playVideoList(datas, position, time);
        videoManager.updateTagView(0, coverImage, "RecyclerView2List", list_item_container, list_item_btn);
    }

    void refreshList(){
        dismissLoading();
        // A first load replaces the adapter data and ends the pull refresh; otherwise the rows are
        // appended and load-more is ended.
        if(isFirstLoad){
            // an empty list shows a single finish item
            if (videoTypes.size() == 0) {
                VideoTypeInfo videoTypeInfo = new VideoTypeInfo();
                videoTypeInfo.setType(2);
                videoTypes.add(videoTypeInfo);
            }
            adapter.getData().clear();
            adapter.addData(videoTypes);
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
        }else {
            adapter.addData(videoTypes);
            refreshLayout.finishLoadMore();
        }
    }

    protected void bindPlayerContainer(Context context) {
        if (context instanceof JoinInActivity) {
            playerContainer = ((JoinInActivity)context).contentFrame;
        }
    }

    @Override
    public void onIndexChanged(int position) {
        currentPosition = position;
        Log.e("播放出错", "调用接口重新加载数据");
        // Requests the detail of the new index. The reply arrives as get_video_info in
        // onRequestSuccess, which swaps the entry and replays it.
        presenter.loadItemDetail(videoInfos.get(position).getId());
    }

    @Override
    @TargetApi(23)
    public void onAttach(Context context) {
        super.onAttach(context);
        bindPlayerContainer(context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        //Android Api 23以下版本使用此方法
        if (Build.VERSION.SDK_INT < 23) {
            bindPlayerContainer(activity);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses both the helper's player and the shared GSYVideoManager; onResume reverses both
        // steps in the same order.
        videoManager.getVideoPlayer().onVideoPause();
        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoManager.getVideoPlayer().onVideoResume();
        GSYVideoManager.onResume();
    }

    /**
     * The null guards allow a call before views or the adapter exist. The list scrolls via smoothScrollToPosition only
     * when position is greater than the index from findFirstCompletelyVisibleItemPosition().
     */
    @Override
    public void onSpeedChanged(int position) {
        if (adapter != null && recycler_view != null && recycler_view.getLayoutManager() != null) {
            adapter.setPlayingPosition(position);
            RecyclerView.LayoutManager layoutManager = recycler_view.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                int firstCompletelyItem = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
                if (position > firstCompletelyItem) {
                    recycler_view.smoothScrollToPosition(position);
                }
            }
        }
    }


    /**
     * These three listener callbacks do nothing on this screen.
     */
    @Override
    public void onBufferChanged(int position) {
    }

    @Override
    public void onVideoSelected(VideoInfo videoInfo) {
    }

    @Override
    public void onQualityChanged(int position) {
    }

    @Override
    public void setUserVisibleHint(boolean visibleToUser) {
        super.setUserVisibleHint(visibleToUser);
        // The null check handles visibility changes that arrive before initData has created the
        // helper.
        if (videoManager != null) {
            if (visibleToUser) {
                videoManager.getVideoPlayer().onVideoResume();
            } else {
                videoManager.getVideoPlayer().onVideoPause();
            }
        }
    }

    @Override
    public void initData() {
        // Pull refresh and load-more are both turned off, so the list is filled only by the single
        // lazy load.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        // The player has to exist before the adapter, because the row click handler and
        // initCoverImage both use videoManager.
        initVideoPlayer();
        initRecyclerView();
    }

    @Override
    public void initViews(View view) {
        videoInfos = new ArrayList<>();
        videoTypes = new ArrayList<>();
        // The presenter is passed this fragment; the results of its requests come back through
        // onRequestSuccess and onRequestError, keyed by request id.
        presenter = new JoinRequest(this);
        addPresenter(presenter);
        isFirstLoad = true;
        if (getArguments() != null) {
            classify = getArguments().getString("classify");
        }
        pageSize = 3;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_join;
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // Requests the column list for the stored classify, three items per page.
        presenter.loadClassifyList(classify, pageSize);
    }
}
