/*
 * Shows a paged list of recent activities with pull-to-refresh and load-more, driven by
 * RecentRequest. Tapping an item's layout opens a web page for that item. The first load, a pull
 * down, a pull up and an action-view click each set isRefresh, adjust pageNum and pageTime, clear
 * items and request a page. The reply fills items with that page, and updateList replaces or
 * extends the adapter's rows. pageTime is taken from each reply for the next request, and a
 * refresh sets it back to 0. A refresh with results also saves the creation time of index 0 into
 * the stored red point.
 */
package com.garritia.rml.ui.activity.mine.recent;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarotor.library.model.ApiUrls;
import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.base.BaseActivity;
import com.garritia.rml.bean.mine.BaseRedPoint;
import com.garritia.rml.bean.mine.recent.BaseRecentInfo;
import com.garritia.rml.bean.mine.recent.RecentInfo;
import com.garritia.rml.ui.activity.webview.BaseWebView;
import com.garritia.rml.adapter.recent.RecentAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近活动
 */
public class RecentActivity extends BaseActivity {

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    private RecentAdapter adapter;
    private RecentRequest request;

    /**
     * Holds only the latest page, because it is cleared before each request. The adapter holds
     * every row shown.
     */
    private List<RecentInfo> items;
    /**
     * Starts at 1. It is raised before a load-more request and lowered in updateList when that
     * page is empty.
     */
    private int pageNum = 1;
    private long pageTime = 0;

    /**
     * Read by updateList to choose between replacing the rows (true) and appending them (false).
     */
    private boolean isRefresh;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_recent);
    }

    @Override
    public void initListeners() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {//上拉加载
                isRefresh = false;
                items.clear();
                // For example, from page 2 this asks for page 3 with the last reply's pageTime. An
                // empty or failed reply returns pageNum to 2.
                pageNum++;
                showLoading();
                request.requestPage(pageNum, pageTime);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {//下拉刷新
                isRefresh = true;
                pageNum = 1;
                pageTime = 0;
                items.clear();
                showLoading();
                request.requestPage(pageNum, pageTime);
            }
        });

        // The adapter must exist before the first reply reaches updateList. request and items come
        // from initData.
        setupRecyclerView();
        isRefresh = true;
        showLoading();
        request.requestPage(pageNum, pageTime);
    }

    private void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        adapter = new RecentAdapter(R.layout.item_recent, null);
        recycler_view.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on recent_item_layout open a page; other child views are ignored.
                switch (view.getId()) {
                    case R.id.recent_item_layout:
                        Intent intent = new Intent(RecentActivity.this, BaseWebView.class);
                        // The url is the web base, a fixed path and the item id, so an item with
                        // id 15 gives the base followed by "wx/?#/nearlyacs/15". position indexes
                        // the adapter's data, which holds every loaded row, not items, which holds
                        // only the last page.
                        intent.putExtra("url", ApiUrls.getWebBaseUrl() + "wx/?#/nearlyacs/" +
                                ((RecentInfo) RecentActivity.this.adapter.getData().get(position)).getId());
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        initTitleBar(R.id.bar, R.mipmap.back_icon, R.string.recent_zone, 0);
        request = new RecentRequest(this);
        // Registering the request links its replies to onRequestSuccess and onRequestError below.
        addPresenter(request);

        // Each trigger clears this list, so it must exist before any listener or callback runs.
        items = new ArrayList<>();
    }

    @Override
    protected void onRequestError(int requestType, Object returnObj, String msg, String code) {
        super.onRequestError(requestType, returnObj, msg, code);

        // On error, items is still empty. A refresh therefore shows the action view, and a
        // load-more takes back its page increment.
        if (requestType == R.id.get_recent_activity_list) {
            dismissLoading();
            updateList();
        }
    }

    @Override
    protected void onActionClick() {
        super.onActionClick();
        // Reloads from page 1 with the same reset as a pull-down refresh.
        isRefresh = true;
        pageNum = 1;
        pageTime = 0;
        items.clear();
        showLoading();
        request.requestPage(pageNum, pageTime);
    }

    @Override
    protected void onRequestSuccess(int requestType, Object returnObj, String code) {
        super.onRequestSuccess(requestType, returnObj, code);

        if (requestType == R.id.get_recent_activity_list) {
            dismissLoading();
            BaseRecentInfo info = (BaseRecentInfo) returnObj;
            if(info != null) {
                // pageTime is taken even when the reply has no list, and it goes out with the next
                // load-more.
                pageTime = info.getPageTime();
                if (info.getRecentActivityList() != null)
                    items.addAll(info.getRecentActivityList());
                updateList();
            } else {
                updateList();
            }
        }
    }

    void updateList() {
        if (isRefresh) {
            if(items.size() > 0) {
                //更新最近活动为最新一条，用于是否显示小红点
                if(AppPreferences.getInstance().getCurrentUser() != null &&
                        AppPreferences.getInstance().getRedPoint() != null) {
                    BaseRedPoint point = AppPreferences.getInstance().getRedPoint();
                    point.setuId(AppPreferences.getInstance().getUserIdInt());
                    // Stores the creation time of the fresh page's index 0, with the user id, only
                    // on a refresh with results.
                    point.setRecentActivityTime(items.get(0).getCreated());
                    AppPreferences.getInstance().setRedPoint(point);
                }

                // A refresh drops all earlier rows before adding the new first page.
                adapter.getData().clear();
                adapter.addData(items);
                hideActionView();
            } else {
                showActionView();
            }
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
        } else {
            // An empty load-more page undoes the increment, so the next pull requests the same
            // page number. hideActionView runs regardless of the result.
            if (items.size() == 0) {
                pageNum -- ;
            }
            adapter.addData(items);
            refreshLayout.finishLoadMore();
            hideActionView();
        }
    }


    /**
     * Adds no cleanup of its own beyond the superclass's.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
