/*
 * Shows the signed-in user's reward records in a pull-to-refresh, load-more list. Each request
 * goes through RewardListPresenter with a page number and a pageTime cursor. The reply comes back
 * to onRequestSuccess or onRequestError, matched on R.id.get_my_reward_record_list. rewardList
 * holds only the page most recently fetched; updateList copies it into the adapter and uses
 * isRefresh to decide between replacing and appending. initListeners starts the first load and
 * relies on initData having already created the presenter and rewardList.
 */
package com.garritia.rml.ui.activity.reward;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.garritia.rml.R;
import com.garritia.rml.base.BaseActivity;
import com.garritia.rml.bean.reward.BaseRewardInfo;
import com.garritia.rml.bean.reward.RewardInfo;
import com.garritia.rml.adapter.reward.RewardAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class RewardActivity extends BaseActivity {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    private RewardAdapter adapter;
    /**
     * True while the pending request is a refresh; updateList reads it to choose between replacing
     * and appending.
     */
    private boolean isRefresh;
    /**
     * Buffer for one response only: it is cleared before every request, filled on success, then
     * handed to the adapter.
     */
    private List<RewardInfo> rewardList;
    private RewardListPresenter presenter;
    /**
     * One-based page number sent with each request; updateList rolls it back when a load-more
     * returns nothing.
     */
    private int page = 1;
    /**
     * Cursor returned by the server with each page and sent back on the next request; 0 asks for
     * the start of the list.
     */
    private long pageTime = 0;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_reward);
    }

    @Override
    public void initListeners() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isRefresh = true;
                page = 1;
                pageTime = 0;
                // Clearing before the request means a failed request leaves the buffer empty, so
                // updateList shows the action view instead of stale rows.
                rewardList.clear();
                showLoading();
                presenter.loadRewards(page, pageTime);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                isRefresh = false;
                // Advanced before the request; if that page comes back empty, updateList
                // decrements it, so the next load-more asks for the same number again, e.g. 2 to
                // 3, then back to 2, then 3 again.
                page++;
                // The adapter already holds the earlier pages, so only the new page is kept here
                // for appending.
                rewardList.clear();
                showLoading();
                presenter.loadRewards(page, pageTime);
            }
        });
        initRecyclerView();
        // The first load counts as a refresh, so its result replaces the adapter's contents.
        isRefresh = true;
        showLoading();
        presenter.loadRewards(page, pageTime);
    }

    private void initRecyclerView() {
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        // Starts with no data; rows arrive through addData in updateList.
        adapter = new RewardAdapter(R.layout.list_item_reward,
                null);
        recycler_view.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }

    @Override
    public void initData() {
        initTitleBar(R.id.bar, R.mipmap.back_icon, R.string.reward_title, 0);
        presenter = new RewardListPresenter(this);
        addPresenter(presenter);
        rewardList = new ArrayList<>();
    }

    @Override
    protected void onRequestError(int id, Object object, String message, String data) {
        super.onRequestError(id, object, message, data);
        switch (id) {
            // On failure the buffer is still empty from the clear done before the request. For a
            // refresh, updateList then shows the action view; for a load-more, it undoes the page
            // increment.
            case R.id.get_my_reward_record_list:
                dismissLoading();
                updateList();
                break;
        }
    }

    @Override
    protected void onActionClick() {
        super.onActionClick();
        isRefresh = true;
        page = 1;
        pageTime = 0;
        rewardList.clear();
        showLoading();
        presenter.loadRewards(page, pageTime);
    }

    @Override
    protected void onRequestSuccess(int id, Object object, String message) {
        super.onRequestSuccess(id, object, message);
        switch (id) {
            case R.id.get_my_reward_record_list:
                dismissLoading();
                BaseRewardInfo baseInfo = (BaseRewardInfo) object;
                if (baseInfo != null) {
                    // Stored before the list check, so the cursor advances even when the page
                    // carries no rows.
                    pageTime = baseInfo.getPageTime();
                    if (baseInfo.getRewardList() != null) {
                        rewardList.addAll(baseInfo.getRewardList());
                    }
                    updateList();
                } else {
                    updateList();
                }
                break;
        }
    }

    // A refresh replaces the shown list; a load-more appends the newly loaded page.
    void updateList() {
        if (isRefresh) {
            if (rewardList.size() > 0) {
                // Clearing and then adding swaps the whole list in place of any earlier pages.
                adapter.getData().clear();
                adapter.addData(rewardList);
                hideActionView();
            } else {
                showActionView();
            }
            refreshLayout.finishRefresh();
            // Clears any no-more-data state on the layout, so load-more can run again after a
            // refresh.
            refreshLayout.resetNoMoreData();
        } else {
            if (rewardList.size() == 0) {
                // An empty page means nothing exists past the last one, so the counter returns to
                // the last page that had rows.
                page--;
            }
            adapter.addData(rewardList);
            refreshLayout.finishLoadMore();
            hideActionView();
        }
    }
}
