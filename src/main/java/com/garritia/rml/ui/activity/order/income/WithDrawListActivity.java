/*
 * Paged list of withdrawal records, fetched through SettingRequest.getMoneyRecords with the fixed
 * arguments 1 and "2". A pull to refresh resets to page 1 with pageTime 0. Load-more increments
 * the page and sends back the pageTime from the last reply. recordList gathers one reply at a
 * time, and updateRecordList either replaces the adapter's contents (refresh) or appends to them
 * (load-more). Failures also go through updateRecordList, so the refresh or load-more indicator
 * always finishes.
 */
package com.garritia.rml.ui.activity.order.income;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.garritia.rml.R;
import com.garritia.rml.adapter.transfer.TransferRecordAdapter;
import com.garritia.rml.base.BaseActivity;
import com.garritia.rml.bean.setting.BaseTransferRecordInfo;
import com.garritia.rml.bean.setting.TransferRecordInfo;
import com.garritia.rml.ui.activity.setting.SettingRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 转出记录
 */
public class WithDrawListActivity extends BaseActivity {

    @BindView(R.id.smart_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.no_second_code_ll)
    LinearLayout second_code_ll;

    private TransferRecordAdapter adapter;
    /**
     * Holds only the latest reply's records. It is cleared before every request and created in
     * initData.
     */
    private List<TransferRecordInfo> recordList;//转出记录
    /**
     * True for the first load and pull to refresh, false for load-more. It selects replace or
     * append in updateRecordList.
     */
    private boolean isRefresh;
    private int pageNum = 1;// 页码
    /**
     * Taken from each successful reply and sent with the next page; it is reset to 0 on refresh.
     */
    private long pageTime = 0;
    private SettingRequest request;

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);

        recycler_view.setLayoutManager(manager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());

        // The adapter starts without data; rows come only from addData.
        adapter = new TransferRecordAdapter(R.layout.list_item_transfer_record, null);
        recycler_view.setAdapter(adapter);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_transfer_list);
    }

    @Override
    public void initListeners() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {//加载更多
                isRefresh = false;
                // Cleared so that only this page's records are appended when the reply arrives.
                recordList.clear();
                pageNum++;
                showLoading();
                request.getMoneyRecords(1, "2", pageNum, pageTime);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isRefresh = true;
                pageNum = 1;
                pageTime = 0;
                recordList.clear();

                showLoading();
                request.getMoneyRecords(1, "2", pageNum, pageTime);
            }
        });

        initRecyclerView();
        // The first load is treated as a refresh, so an empty result shows the empty view.
        isRefresh = true;
        showLoading();
        request.getMoneyRecords(1, "2", pageNum, pageTime);
    }

    @Override
    public void initData() {
        initTitleBar(R.id.bar, R.mipmap.back_icon, R.string.with_draw_list_title, 0);

        SettingRequest tmpPresenter = new SettingRequest(this);
        addPresenter(tmpPresenter);
        request = tmpPresenter;

        recordList = new ArrayList<>();
    }

    @Override
    protected void onRequestError(int requestCode, Object tag, String msg, String rawMsg) {
        super.onRequestError(requestCode, tag, msg, rawMsg);

        switch (requestCode) {
            case R.id.post_transaction_record_list:
                dismissLoading();
                // After an error recordList is empty, so a failed load-more decrements pageNum and
                // a failed refresh shows the empty view.
                updateRecordList();
                break;
        }
    }

    @Override
    protected void onRequestSuccess(int requestCode, Object obj, String msg) {
        super.onRequestSuccess(requestCode, obj, msg);

        switch (requestCode) {
            case R.id.post_transaction_record_list:
                dismissLoading();
                BaseTransferRecordInfo recordInfo = (BaseTransferRecordInfo) obj;
                if (recordInfo != null) {
                    // Stored even when the reply's record list is null.
                    pageTime = recordInfo.getPageTime();
                    if (recordInfo.getAccountTransactionRecordList() != null) {
                        recordList.addAll(recordInfo.getAccountTransactionRecordList());
                    }
                    updateRecordList();
                } else {
                    updateRecordList();
                }
                break;
        }
    }

    void updateRecordList() {
        if (isRefresh) {
            if (recordList.size() > 0) {
                // On refresh the previous rows are cleared before the new page is added.
                adapter.getData().clear();
                adapter.addData(recordList);

                second_code_ll.setVisibility(View.GONE);
            } else {
                second_code_ll.setVisibility(View.VISIBLE);
            }

            refreshLayout.finishRefresh();
            // Lets load-more run again after a refresh.
            refreshLayout.resetNoMoreData();
        } else {
            if (recordList.size() == 0) {
                // An empty load-more undoes its increment. For example, page 2 coming back empty
                // returns pageNum to 1, so the next load-more retries page 2.
                pageNum--;
            }
            adapter.addData(recordList);
            refreshLayout.finishLoadMore();
        }
    }
}
