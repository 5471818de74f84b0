/*
 * Shows a paged message list with pull-to-refresh and load-more, driven by MessageRequest and
 * answered in onRequestSuccess and onRequestError. Four triggers start a request: the first load,
 * a pull down, a pull up and an action-view click. Each one sets isRefresh, adjusts pageNum and
 * pageTime, clears messages and asks for a page. The reply puts that one page into messages, and
 * updateList then either replaces the adapter's rows or appends to them. pageTime is taken from
 * each reply and sent with the next request, and a refresh resets it to 0.
 */
package com.garritia.rml.ui.activity.message;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.base.BaseActivity;
import com.garritia.rml.bean.message.BaseMessageInfo;
import com.garritia.rml.bean.message.MessageInfo;
import com.garritia.rml.bean.mine.BaseRedPoint;
import com.garritia.rml.adapter.message.MessageAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息
 */
public class MessageActivity extends BaseActivity {

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    private MessageAdapter adapter;
    private MessageRequest request;

    /**
     * Holds only the page most recently received, because it is cleared before every request. The
     * adapter keeps the accumulated rows.
     */
    private List<MessageInfo> messages;
    /**
     * A 1-based page counter. Load-more raises it before requesting, and updateList lowers it
     * again if that page comes back empty.
     */
    private int pageNum = 1;
    private long pageTime = 0;

    /**
     * Tells updateList whether the pending reply replaces the list (true) or is appended to it
     * (false).
     */
    private boolean isRefresh;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_message);
    }

    @Override
    public void initListeners() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {//上拉加载
                isRefresh = false;

                // For example, from page 1 this requests page 2 with the last reply's pageTime. If
                // page 2 returns nothing, updateList sets pageNum back to 1, so the next pull asks
                // for page 2 again.
                pageNum++;
                messages.clear();
                showLoading();
                request.requestPage(pageNum, pageTime);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {//下拉刷新
                isRefresh = true;
                pageNum = 1;
                pageTime = 0;
                messages.clear();
                showLoading();
                request.requestPage(pageNum, pageTime);
            }
        });

        // The adapter has to exist before the first reply arrives, because updateList writes into
        // it. request and messages must already have been set by initData.
        setupRecyclerView();
        // The first load counts as a refresh, so its result replaces the list and an empty result
        // shows the action view.
        isRefresh = true;
        showLoading();
        request.requestPage(pageNum, pageTime);
    }

    private void setupRecyclerView() {
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        adapter = new MessageAdapter(R.layout.item_message, null);
        recycler_view.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }

    @Override
    public void initData() {
        initTitleBar(R.id.bar, R.mipmap.back_icon, R.string.message, 0);
        request = new MessageRequest(this);
        // Registering the request links its replies to onRequestSuccess and onRequestError below.
        addPresenter(request);

        // Each listener and callback clears or reads this list, so it has to exist before any of
        // them runs.
        messages =new ArrayList<>();
    }

    @Override
    protected void onRequestError(int requestType, Object returnObj, String msg, String code) {
        super.onRequestError(requestType, returnObj, msg, code);

        // After an error, messages is still empty from the clear before the request. updateList
        // therefore shows the action view on a refresh, or takes back the page increment on a
        // load-more.
        if (requestType == R.id.get_app_message_list) {
            dismissLoading();
            updateList();
        }
    }

    @Override
    protected void onActionClick() {
        super.onActionClick();
        // Reloads from page 1 with the same reset a pull-down refresh does.
        isRefresh = true;
        pageNum = 1;
        pageTime = 0;
        messages.clear();
        showLoading();
        request.requestPage(pageNum, pageTime);
    }

    @Override
    protected void onRequestSuccess(int requestType, Object returnObj, String code) {
        super.onRequestSuccess(requestType, returnObj, code);

        if (requestType == R.id.get_app_message_list) {
            dismissLoading();
            BaseMessageInfo info = (BaseMessageInfo) returnObj;
            if(info != null) {
                // pageTime is kept even when the reply has no list, and the next load-more sends
                // it back.
                pageTime = info.getPageTime();
                if (info.getAppMessageList() != null)
                    messages.addAll(info.getAppMessageList());
                updateList();
            } else {
                updateList();
            }
        }
    }

    void updateList() {
        if (isRefresh) {
            if(messages.size() > 0) {
                //更新我的消息为最新一条，用于是否显示小红点
                if(AppPreferences.getInstance().getCurrentUser() != null &&
                        AppPreferences.getInstance().getRedPoint() != null) {
                    BaseRedPoint point = AppPreferences.getInstance().getRedPoint();
                    point.setuId(AppPreferences.getInstance().getUserIdInt());
                    // Stores the creation time of index 0 of the fresh page together with the user
                    // id. This happens only on a refresh with results, never when later pages
                    // load.
                    point.setMyMessageTime(messages.get(0).getCreated());
                    AppPreferences.getInstance().setRedPoint(point);
                }

                // A refresh discards every row loaded so far before adding the new first page.
                adapter.getData().clear();
                adapter.addData(messages);
                hideActionView();
            } else {
                showActionView();
            }
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
        } else {
            if (messages.size() == 0) {
                // For example, pageNum 3 with an empty reply drops back to 2. hideActionView still
                // runs on every load-more, including empty ones.
                pageNum -- ;
            }
            adapter.addData(messages);
            refreshLayout.finishLoadMore();
            hideActionView();
        }
    }
}
