/*
 * Shows a paged vertical list of tag items fetched through BuyListRequest, with pull-to-refresh
 * and load-more. A request starts from the refresh listener or once at startup. The reply comes
 * back under R.id.get_video_list to onRequestSuccess or onRequestError, and both end in showList,
 * which moves the page from dataList into the adapter. pageNum, pageTime, isRefresh and dataList
 * are shared state: the listeners set them before a request and showList reads them after.
 * second_code_ll is made visible when a refresh brings back no items.
 */
package com.garritia.rml.ui.activity.buy;

import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garritia.rml.R;
import com.garritia.rml.base.BaseActivity;
import com.garritia.rml.bean.main.SortBaseTag;
import com.garritia.rml.bean.main.SortTag;
import com.garritia.rml.adapter.sorttag.SortTagAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class BuyActivity extends BaseActivity {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    @BindView(R.id.second_code_ll)
    LinearLayout second_code_ll;

    private BuyListRequest requester;
    /**
     * Page to ask for next: starts at 1, is reset to 1 on refresh, is raised on load more, and is
     * stepped back by showList when that page comes back empty.
     */
    private int pageNum = 1;
    /**
     * Value taken from the last successful reply and sent with the next request; it is 0 on the
     * first load and after a refresh.
     */
    private long pageTime = 0;
    /**
     * Tells showList whether the reply belongs to a refresh, which replaces the adapter's data, or
     * a load more, which appends to it.
     */
    private boolean isRefresh;
    /**
     * Holds only the items of the latest reply: it is cleared before each request, filled in
     * onRequestSuccess, then copied into the adapter.
     */
    private List<SortTag> dataList;
    private SortTagAdapter courseAdapter;

    private void initRecyclerView(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts with no data; items reach it only through showList.
        courseAdapter = new SortTagAdapter(R.layout.item_tag, null);
        recycler_view.setAdapter(courseAdapter);
        courseAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_buy);
    }

    @Override
    public void initListeners() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout j) {
                isRefresh = true;
                pageNum = 1;
                pageTime = 0;
                // Cleared so that showList sees only the page about to arrive.
                dataList.clear();
                showLoading();
                requester.load(pageNum, pageTime);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout j) {
                isRefresh = false;
                pageNum++;
                dataList.clear();
                showLoading();
                requester.load(pageNum, pageTime);
            }
        });
        // The adapter must exist before the first load below, since showList writes to it. This
        // also relies on initData having already set requester and dataList.
        initRecyclerView();

        // The first load goes through the refresh branch of showList, with pageNum 1 and pageTime
        // 0.
        isRefresh = true;
        showLoading();
        requester.load(pageNum, pageTime);
    }

    @Override
    public void initData() {
        initTitleBar(R.id.bar, R.mipmap.back_icon, R.string.buy_discounts, 0);
        BuyListRequest request = new BuyListRequest(this);
        addPresenter(request);
        requester = request;
        dataList = new ArrayList<>();
    }

    @Override
    protected void onRequestError(int reqId, Object obj, String errCode, String errMsg) {
        // dataList was cleared, or is still new, before the request, so showList sees zero items.
        // A failed refresh makes second_code_ll visible, and a failed load more steps pageNum
        // back.
        super.onRequestError(reqId, obj, errCode, errMsg);
        switch (reqId) {
            case R.id.get_video_list:
                dismissLoading();
                showList();
                break;
        }
    }

    @Override
    protected void onRequestSuccess(int reqId, Object result, String resultMsg) {
        super.onRequestSuccess(reqId, result, resultMsg);
        switch (reqId) {
            case R.id.get_video_list:
                dismissLoading();
                SortBaseTag baseTagInfo = (SortBaseTag) result;
                if(null != baseTagInfo){
                    // pageTime is stored even when the video list is null, so the next load more
                    // sends it back.
                    pageTime = baseTagInfo.getPageTime();
                    if(null != baseTagInfo.getVideoList()){
                        dataList.addAll(baseTagInfo.getVideoList());
                    }
                    showList();
                }else {
                    showList();
                }
                break;
        }
    }

    /**
     * Example: pageNum is 3 and a load more asks for page 4. If page 4 comes back empty, pageNum
     * drops to 3, so the next load more asks for 4 again. On a refresh with items, the adapter's
     * data is cleared before the new page is added, and resetNoMoreData lets load more run again.
     */
    void showList(){
        if (isRefresh) {
            if (dataList.size() > 0) {
                courseAdapter.getData().clear();
                courseAdapter.addData(dataList);
                second_code_ll.setVisibility(View.GONE);
            } else {
                second_code_ll.setVisibility(View.VISIBLE);
            }
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
        } else {
            if (dataList.size() == 0) {
                pageNum--;
            }
            courseAdapter.addData(dataList);
            refreshLayout.finishLoadMore();
        }
    }
}
