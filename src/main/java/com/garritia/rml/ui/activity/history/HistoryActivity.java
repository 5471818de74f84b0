/*
 * Lists the current user's video viewing history in pages, with pull-to-refresh, load-more and a
 * clear-all action. HistoryRequest sends the page and clear requests, and results return to
 * onRequestSuccess or onRequestError keyed by request id. videoList is a per-request buffer: it is
 * emptied before each load, filled from the response, then passed to refreshList. refreshList
 * replaces the adapter data on a refresh or appends on load-more, depending on isRefreshing. Each
 * response's pageTime is sent with the next page request; a refresh resets it to 0 and pageNum to
 * 1.
 */
package com.garritia.rml.ui.activity.history;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garritia.rml.R;
import com.garritia.rml.adapter.video.VideoListAdapter;
import com.garritia.rml.base.BaseActivity;
import com.garritia.rml.bean.mine.BaseVideoListInfo;
import com.garritia.rml.bean.mine.VideoListInfo;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.ui.activity.video.VideoDetailActivity;
import com.garritia.rml.utils.AppHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends BaseActivity {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;


    private HistoryRequest historyRequest;
    /**
     * Chooses replace versus append in refreshList; every load path sets it before sending the
     * request.
     */
    private boolean isRefreshing;

    private VideoListAdapter videoAdapter;
    private List<VideoListInfo> videoList;
    /**
     * Pages count from 1; a pageTime of 0 marks a first-page request.
     */
    private int pageNum = 1;
    private long pageTime = 0;

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts with no data and receives items only through refreshList or the clear
        // handler.
        videoAdapter = new VideoListAdapter(R.layout.video_list_item, null);
        recycler_view.setAdapter(videoAdapter);
        videoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.adapter_video_list_layout:
                        Intent intent = new Intent(HistoryActivity.this, VideoDetailActivity.class);
                        // position indexes the adapter data, which holds every loaded page, not
                        // videoList, which holds only the latest one.
                        intent.putExtra("courseId", videoAdapter.getData().get(position).getCourseId());
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_with_list_layout);
    }

    @Override
    public void initListeners() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {//加载更多
                isRefreshing = false;
                // Incremented before the request; refreshList decrements it when the page comes
                // back empty. Example: at pageNum 2, load-more asks for 3; if that is empty it
                // drops back to 2, so the next load-more asks for 3 again.
                pageNum++;
                // Emptying the buffer ensures only the new page is appended.
                videoList.clear();
                showLoading();
                historyRequest.loadPage(pageNum, pageTime);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {//刷新
                isRefreshing = true;
                pageNum = 1;
                pageTime = 0;
                videoList.clear();
                showLoading();
                historyRequest.loadPage(pageNum, pageTime);
            }
        });
        initRecyclerView();
        // The first load is treated as a refresh so its results replace the empty adapter data.
        isRefreshing = true;
        showLoading();
        historyRequest.loadPage(pageNum, pageTime);
    }

    @Override
    public void initData() {
        initTitleBar(R.id.bar, R.mipmap.back_icon, R.string.history_title, R.mipmap.delete_img);
        HistoryRequest request = new HistoryRequest(this);
        addPresenter(request);
        historyRequest = request;
        videoList = new ArrayList<VideoListInfo>();
        AppPreferences.getInstance().getCurrentUser();
    }

    @Override
    protected void onRequestError(int method, Object result, String errorCode, String errorMsg) {
        super.onRequestError(method, result, errorCode, errorMsg);
        switch (method) {
            // A failed clear only shows a toast; the list is left as it was.
            case R.id.delete_video_view_history: // 清空浏览历史
                dismissLoading();
                ToastUtils.showShort(errorMsg);
                break;
            case R.id.get_video_view_history: // 加载浏览历史
                dismissLoading();
                // A failed load still runs refreshList with an empty buffer: a refresh shows the
                // action view, and a load-more steps pageNum back.
                refreshList();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActionClick() {
        super.onActionClick();
        // Restarts from page 1 exactly as pull-to-refresh does.
        isRefreshing = true;
        pageNum = 1;
        pageTime = 0;
        videoList.clear();
        showLoading();
        historyRequest.loadPage(pageNum, pageTime);
    }

    @Override
    protected void onRequestSuccess(int method, Object result, String Code) {
        super.onRequestSuccess(method, result, Code);
        switch (method) {
            case R.id.get_video_view_history: // 加载浏览历史
                dismissLoading();
                BaseVideoListInfo data = (BaseVideoListInfo) result;
                if (data != null) {
                    // pageTime is taken from the response even when its list is null.
                    pageTime = data.getPageTime();
                    if (data.getViewVideoList() != null) {
                        videoList.addAll(data.getViewVideoList());
                    }
                    refreshList();
                } else {
                    refreshList();
                }
                break;
            case R.id.delete_video_view_history: // 清空浏览历史
                dismissLoading();
                // A successful clear empties both the buffer and the adapter data; adding the
                // empty list notifies the adapter.
                videoList.clear();
                videoAdapter.getData().clear();
                videoAdapter.addData(videoList);
                break;
            default:
                break;
        }
    }

    /**
     * On a refresh with items, the adapter data is replaced and the action view hidden; with no
     * items, only the action view is shown. Both refresh cases end the refresh and reset the
     * no-more-data state. On load-more, the buffer is appended, the load-more indicator is
     * finished, and pageNum is stepped back if the page was empty.
     */
    void refreshList() {
        if (isRefreshing) {
            if (videoList.size() > 0) {
                videoAdapter.getData().clear();
                videoAdapter.addData(videoList);
                hideActionView();
            } else {
                showActionView();
            }
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
        } else {
            if (videoList.size() == 0) {
                pageNum--;
            }

            videoAdapter.addData(videoList);
            refreshLayout.finishLoadMore();
            hideActionView();
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tb_right:
                // Clearing waits for the user to confirm; only then is loading shown and the clear
                // request sent.
                AppHelper.showConfirmDialog(HistoryActivity.this, "", getResources().getString(R.string.sure_clear_history), getResources().getString(R.string.clear), getResources().getString(R.string.cancel), new AppHelper.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        showLoading();
                        historyRequest.clearHistory();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            default:
                break;

        }
    }
}
