/*
 * Lists a course's videos as type-0 rows in a RecyclerView. initViews parses the rows from the
 * "table" argument into videoTypeList, and initData builds the adapter and publishes them with
 * updateList. Pull-to-refresh and load-more are switched off, so the list is normally loaded once.
 * If there are no arguments, one page is requested and its response goes through the same
 * updateList path. On attach, a VideoDetailActivity host supplies the course id, the index to
 * scroll to and the listener that receives row and price clicks. scrollToPosition lets the host
 * mark the playing row and bring it into view.
 */
package com.garritia.rml.ui.fragment.video;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.garritia.rml.R;
import com.garritia.rml.adapter.video2.VideoListAdapter;
import com.garritia.rml.base.BaseFragment;
import com.garritia.rml.bean.video.BaseVideoInfo;
import com.garritia.rml.bean.video.VideoTypeInfo;
import com.garritia.rml.callback.VideoSwitchListener;
import com.garritia.rml.ui.activity.video.VideoDetailActivity;
import com.garritia.rml.ui.activity.video.VideoRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class TableFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    /**
     * page and pageTime are sent only with the request made when the fragment has no arguments.
     */
    private int page = 1;
    private long pageTime = 0;
    /**
     * Set to true in initViews; it selects the replace branch of updateList.
     */
    private boolean isRefresh;

    private int videoId = 0;
    private VideoRequest presenter;
    private List<VideoTypeInfo> videoTypeList;
    private VideoListAdapter adapter;
    private VideoSwitchListener actionListener;
    /**
     * The host's currentPlayIndex. updateList scrolls to it after replacing the rows, and
     * onDestroy resets it to 0.
     */
    private int scrollPosition = 0;

    private void initAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts without data; rows come from addData in updateList.
        adapter = new VideoListAdapter(null);
        recycler_view.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // The clicked child's id decides the action. The row plays its position, and the
                // price tag passes that row's video to the purchase. actionListener is set only
                // when the host is a VideoDetailActivity.
                switch (view.getId()) {
                    case R.id.video_root_view:
                        actionListener.onBufferChanged(position);
                        break;
                    case R.id.price_view:
                        actionListener.onVideoSelected(TableFragment.this.adapter.getData().get
                                (position).getVideoInfo());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public static TableFragment newInstance(String videoInfo) {
        TableFragment fragment = new TableFragment();
        Bundle bundle = new Bundle();
        bundle.putString("table", videoInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onRequestError(int type, Object result, String error, String msg) {
        super.onRequestError(type, result, error, msg);
        switch (type) {
            // A failed page request still runs updateList, which shows the type-2 placeholder on
            // an empty list.
            case R.id.get_course_video_list:
                dismissLoading();
                updateList();
                break;
        }
    }

    @Override
    protected void onRequestSuccess(int type, Object result, String msg) {
        super.onRequestSuccess(type, result, msg);
        switch (type) {
            case R.id.get_course_video_list:
                BaseVideoInfo videoInfo = (BaseVideoInfo) result;
                if (videoInfo != null) {
                    // pageTime is stored even when the response has no videos.
                    pageTime = videoInfo.getPageTime();
                    if (videoInfo.getVideoList() != null && videoInfo.getVideoList().size() > 0) {
                        for (int i = 0; i < videoInfo.getVideoList().size(); i++) {
                            VideoTypeInfo temp = new VideoTypeInfo();
                            // Videos are type-0 rows; type 2 is the placeholder that updateList
                            // adds to an empty list.
                            temp.setType(0);
                            temp.setVideoInfo(videoInfo.getVideoList().get(i));
                            videoTypeList.add(temp);
                        }
                    }
                }

                updateList();
                break;
        }
    }

    /**
     * Hides loading and publishes the staging buffer. The refresh branch replaces all rows and
     * scrolls to scrollPosition. The other branch appends and steps page back when the buffer is
     * empty.
     */
    void updateList() {
        dismissLoading();
        if (isRefresh) {
            if (videoTypeList.size() == 0) {
                VideoTypeInfo videoTypeInfo = new VideoTypeInfo();
                videoTypeInfo.setType(2);
                videoTypeList.add(videoTypeInfo);
            }
            adapter.getData().clear();
            adapter.addData(videoTypeList);
            // With currentPlayIndex 4 the list scrolls to row 4. A value of 0 needs no scroll,
            // since row 0 is already at the top.
            if (scrollPosition > 0) {
                recycler_view.smoothScrollToPosition(scrollPosition);
            }
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
        } else {
            if (videoTypeList.size() == 0) {
                page--;
            }
            adapter.addData(videoTypeList);
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Only a VideoDetailActivity host fills videoId, scrollPosition and actionListener.
     */
    protected void bindActivity(Context activity) {
        if (activity instanceof VideoDetailActivity) {
            VideoDetailActivity courseDetailActivity = (VideoDetailActivity) activity;
            videoId = courseDetailActivity.courseId;
            scrollPosition = courseDetailActivity.currentPlayIndex;
            actionListener = courseDetailActivity;
        }
    }

    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        bindActivity(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_table;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the values bound from the host activity when the fragment is destroyed.
        scrollPosition = 0;
        videoId = 0;
    }

    /**
     * 滑动至指定位置
     */
    public void scrollToPosition(int position) {
        // Returns without doing anything if called before initData has built the adapter and
        // layout manager.
        if (adapter == null || recycler_view == null || recycler_view.getLayoutManager() ==
                null) {
            return;
        }
        // The playing row is marked even when no scrolling follows.
        adapter.setPlayingPosition(position);
        RecyclerView.LayoutManager layoutManager = recycler_view.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            // Scrolls only forward: if the last visible row is 5, position 7 scrolls, while
            // position 3 does not, even if row 3 is above the visible area.
            int lastPosi = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            if (position > lastPosi) {
                recycler_view.smoothScrollToPosition(position);
            }
        }
    }

    @Override
    public void initData() {
        // With both gestures off, no refresh or load-more listener is needed.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);

        initAdapter();
        // Publishes the rows that initViews parsed from the arguments, or the placeholder if there
        // were none.
        updateList();
    }

    @Override
    public void initViews(View rootView) {
        videoTypeList = new ArrayList<>();
        addPresenter(presenter = new VideoRequest(this));
        isRefresh = true;
        if (getArguments() != null) {
            BaseVideoInfo videoInfo = GsonUtils.fromJson(getArguments().getString("table"), BaseVideoInfo
                    .class);
            if (videoInfo != null && videoInfo.getVideoList() != null && videoInfo
                    .getVideoList().size() > 0) {
                for (int i = 0; i < videoInfo.getVideoList().size(); i++) {
                    VideoTypeInfo temp = new VideoTypeInfo();
                    temp.setType(0);
                    temp.setVideoInfo(videoInfo.getVideoList().get(i));
                    videoTypeList.add(temp);
                }
            }
        } else {
            // Without arguments, the first page is requested for the videoId bound on attach.
            presenter.requestCourseVideoPage(videoId, page, pageTime);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach(Context) binds on every attach. This overload binds again only below SDK 23.
        if (Build.VERSION.SDK_INT < 23) {
            bindActivity(activity);
        }
    }
}
