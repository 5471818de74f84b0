/*
 * Shows the current user's share records as a paged list with pull-to-refresh and load-more.
 * initData creates the ShareListRequest presenter and the shareList buffer, and initListeners uses
 * both, so initData must run first. Each load clears shareList and sends pageNum and pageTime. The
 * success or error callback for R.id.get_video_share_list fills or leaves the buffer, then calls
 * refreshList. refreshList uses isRefreshing to either replace or append the adapter rows, and it
 * ends the matching refresh or load-more animation.
 */
package com.garritia.rml.ui.activity.share;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garritia.rml.R;
import com.garritia.rml.adapter.share2.ShareRecordAdapter;
import com.garritia.rml.base.BaseActivity;
import com.garritia.rml.bean.share.BaseShareInfo;
import com.garritia.rml.bean.share.ShareInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class ShareActivity extends BaseActivity {

    /**
     * Created and registered in initData; every page load goes through it.
     */
    private ShareListRequest shareRequest;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Reset to 1 on refresh and incremented on load-more; refreshList steps it back when a
     * load-more page comes back empty, so on page 2 an empty page 3 leaves it at 2 and the next
     * load-more asks for page 3 again.
     */
    private int pageNum = 1;
    /**
     * Holds only the items of the latest response: it is cleared before each request and copied
     * into the adapter by refreshList.
     */
    private List<ShareInfo> shareList;

    /**
     * Chooses the refreshList branch: true replaces the adapter rows, false appends to them.
     */
    private boolean isRefreshing;

    /**
     * Sent as 0 for the first page and after a refresh; otherwise it carries the value returned by
     * the previous successful response.
     */
    private long pageTime = 0;

    private ShareRecordAdapter adapter;

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.second_code_ll)
    LinearLayout second_code_ll;

    private void initRecyclerView() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts with no data; rows arrive only through refreshList.
        adapter = new ShareRecordAdapter(R.layout.list_item_share_record, null);
        recycler_view.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                }
            }
        });
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_share);
    }

    @Override
    public void initListeners() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Selects the append path in refreshList for the response to this request.
                isRefreshing = false;
                shareList.clear();
                pageNum ++;
                showLoading();
                shareRequest.loadShareList(pageNum, pageTime);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh restarts paging from page 1 with pageTime 0 and takes the replace path
                // in refreshList.
                isRefreshing = true;
                pageNum = 1;
                pageTime = 0;
                shareList.clear();
                showLoading();
                shareRequest.loadShareList(pageNum, pageTime);
            }
        });

        /**
         * 列表
         */
        initRecyclerView();
        // The first load is handled as a refresh, so an empty first page shows second_code_ll.
        isRefreshing = true;

        this.showLoading();
        this.shareRequest.loadShareList(pageNum, pageTime);
    }

    @Override
    public void initData() {
        initTitleBar(R.id.bar, R.mipmap.back_icon, R.string.share_title, 0);

        ShareListRequest request = new ShareListRequest(this);
        this.addPresenter(request);
        this.shareRequest = request;
        // Must exist before initListeners runs, because the listeners and the first load clear and
        // fill it.
        shareList = new ArrayList<>();
    }

    @Override
    protected void onRequestError(int requestCode, Object target, String msgCode, String msgInfo) {
        super.onRequestError(requestCode, target, msgCode, msgInfo);
        switch (requestCode) {
            // shareList was cleared before the request, so refreshList sees it empty: a failed
            // refresh shows second_code_ll and a failed load-more steps pageNum back.
            case R.id.get_video_share_list:
                dismissLoading();
                refreshList();
                break;
        }
    }

    @Override
    protected void onRequestSuccess(int requestCode, Object target, String msgCode) {
        super.onRequestSuccess(requestCode, target, msgCode);
        switch (requestCode) {
            case R.id.get_video_share_list:
                dismissLoading();
                BaseShareInfo baseShareInfo = (BaseShareInfo) target;
                if (baseShareInfo != null) {
                    // pageTime is taken from the response even when it carries no items.
                    pageTime = baseShareInfo.getPageTime();
                    if (baseShareInfo.getVideo() != null && baseShareInfo.getVideo().size() > 0) {
                        this.pageTime = baseShareInfo.getPageTime();

                        if (baseShareInfo.getVideo() != null) {
                            this.shareList.addAll(baseShareInfo.getVideo());

                        }
                    } else {
                        // A null or empty video list passes the response's alert message to ToastUtils.showShort.
                        ToastUtils.showShort(baseShareInfo.getAlertMessage());
                    }
                }
                // Runs whether or not the response object was null, so the refresh or load-more
                // indicator always finishes.
                refreshList();
                break;
        }
    }

    /**
     * Moves the staged page into the adapter and closes whichever indicator the request opened.
     */
    void refreshList() {
        if (isRefreshing) {
            if(shareList.size() > 0){
                // Clearing first makes a refresh replace the old rows instead of adding to them.
                adapter.getData().clear();
                adapter.addData(shareList);
                second_code_ll.setVisibility(View.GONE);
            } else {
                // An empty refresh leaves the adapter data as it was and shows second_code_ll.
                second_code_ll.setVisibility(View.VISIBLE);
            }
            refreshLayout.finishRefresh();
            // Lets load-more work again after a refresh.
            refreshLayout.resetNoMoreData();
        } else {
            if(shareList.size() == 0){
                // An empty load-more page takes back the increment made in onLoadMore.
                pageNum--;
            }
            adapter.addData(shareList);
            refreshLayout.finishLoadMore();
        }

    }
}
