/*
 * Lists orders in a pull-to-refresh, paged RecyclerView. initData creates the OrderPresenter and
 * the page buffer orderList, and initListeners uses both, so initData has to run first. Every load
 * goes through presenter.loadTransferRecords(page, pageTime). Success and error for
 * get_my_order_list both end in refreshList, which uses isRefresh to either replace the adapter's
 * rows or append one page. orderList only holds the latest response page, because it is cleared
 * before each request.
 */
package com.garritia.rml.ui.activity.order;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.adapter.order.OrderAdapter;
import com.garritia.rml.base.BaseActivity;
import com.garritia.rml.bean.mine.BaseRedPoint;
import com.garritia.rml.bean.order.BaseOrderInfo;
import com.garritia.rml.bean.order.OrderInfo;
import com.garritia.rml.ui.activity.invitation.InvitationActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 我的订单
 */

public class MyOrderActivity extends BaseActivity {

    private OrderPresenter presenter;
    private OrderAdapter adapter;
    private int page = 1;
    /**
     * Cursor sent back to the server: 0 for a fresh load, then overwritten from each response's
     * getPageTime and sent with the next page request.
     */
    private long pageTime = 0; //上次获取订单分页时间点
    private List<OrderInfo> orderList;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    /**
     * Chooses the refreshList branch: true for the initial load, pull-down and retry, false for
     * load-more.
     */
    private boolean isRefresh = false;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_myorder);
    }

    @Override
    public void initListeners() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {//上拉加载
                isRefresh = false;
                // Advanced before the request; refreshList undoes it with page-- when the page
                // comes back empty.
                page++;
                // Cleared so the buffer holds only the new page, which refreshList appends to the
                // adapter's existing rows.
                orderList.clear();
                showLoading();
                presenter.loadTransferRecords(page, pageTime);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {//下拉刷新
                isRefresh = true;
                // Resets page and cursor together, so the request is page 1 with pageTime 0 and
                // returns the newest orders.
                page = 1;
                pageTime = 0;
                orderList.clear();
                showLoading();
                presenter.loadTransferRecords(page, pageTime);
            }

        });

        initRecyclerView();
        isRefresh = true;
        showLoading();
        // The first load runs in refresh mode, so an empty result shows the action view instead of
        // stepping page back.
        presenter.loadTransferRecords(page, pageTime);

    }

    @Override
    public void initData() {
        initTitleBar(R.id.title_bar, R.mipmap.back_icon, R.string.myorder, 0);
        OrderPresenter presenter = new OrderPresenter(this);
        addPresenter(presenter);
        this.presenter = (OrderPresenter) presenter;
        orderList = new ArrayList<OrderInfo>();
    }

    /*
    * 初始化列表
    * */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        // Starts with no rows; refreshList fills it through getData and addData.
        adapter = new OrderAdapter(R.layout.list_item_order, null);
        recycler_view.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick( BaseQuickAdapter adapter,  View view, int position) {
                switch (view.getId()) {
                    // Tapping an order's parent view opens InvitationActivity with no extras,
                    // whichever row was tapped.
                    case R.id.order_parent_view:
                        Intent intent = new Intent(MyOrderActivity.this, InvitationActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    @Override
    protected void onActionClick() {
        // Retry from the action view, with the same reset as pull-down refresh.
        super.onActionClick();
        isRefresh = true;
        page = 1;
        pageTime=0;
        orderList.clear();
        showLoading();
        presenter.loadTransferRecords(page, pageTime);

    }

    @Override
    protected void onRequestError(int requestCode, Object result, String message, String errorMsg) {
        super.onRequestError(requestCode, result, message, errorMsg);
        switch (requestCode) {
            case R.id.get_my_order_list:
                dismissLoading();
                // orderList was cleared before the request, so a failed refresh shows the action
                // view and a failed load-more steps page back.
                refreshList();
                break;
        }

    }

    @Override
    protected void onRequestSuccess(int requestCode, Object result, String message) {
        super.onRequestSuccess(requestCode, result, message);
        switch (requestCode) {
            case R.id.get_my_order_list:
                dismissLoading();
                BaseOrderInfo orderInfo = (BaseOrderInfo) result;
                if (orderInfo != null) {
                    // Stored even when the order list is null, so the next load-more continues
                    // from the server's cursor.
                    pageTime = orderInfo.getPageTime();
                    if (orderInfo.getOrderList() != null) {
                        orderList.addAll(orderInfo.getOrderList());
                    }
                    refreshList();
                } else {
                    refreshList();
                }
                break;

        }
    }

    void refreshList() {
        if (isRefresh) {
            if (orderList.size() > 0) {
                // Runs only with a current user and an existing red point record: stamps it with
                // the user id and the created time of the first row, then writes it back.
                if (AppPreferences.getInstance().getCurrentUser()!=null && AppPreferences.getInstance().getRedPoint()!=null) {
                    BaseRedPoint redPoint = AppPreferences.getInstance().getRedPoint();
                    redPoint.setuId(AppPreferences.getInstance().getUserIdInt());
                    redPoint.setMyOrderTime(orderList.get(0).getCreated());
                    AppPreferences.getInstance().setRedPoint(redPoint);
                }
                // Replaces rather than appends, since this branch is a full reload.
                adapter.getData().clear();
                adapter.addData(orderList);
                hideActionView();
            } else {
                showActionView();
            }

            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
        } else {
            if (orderList.size() == 0) {
                // For example, a load-more to page 3 that returns nothing sets page back to 2, so
                // the next pull asks for page 3 again.
                page--;
            }
            adapter.addData(orderList);
            refreshLayout.finishLoadMore();
            hideActionView();

        }
    }

}
