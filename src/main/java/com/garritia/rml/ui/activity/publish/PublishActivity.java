/*
 * Lists the current user's published videos in a list with pull-to-refresh and load-more. initData
 * creates the PublishRequest presenter and the tags buffer, and initListeners, which needs both,
 * wires the refresh layout and fires the first page request. Every response or error for
 * R.id.get_video_list ends in refreshList, which uses the refreshing flag to decide whether tags
 * replaces the list or is appended to it. pageNum and pageTime are sent with each request, and
 * pageTime is taken from the last successful response.
 */
package com.garritia.rml.ui.activity.publish;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.garritia.rml.R;
import com.garritia.rml.adapter.sort.SortTagAdapter;
import com.garritia.rml.base.BaseActivity;
import com.garritia.rml.bean.main.SortBaseTag;
import com.garritia.rml.bean.main.SortTag;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class PublishActivity extends BaseActivity {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.second_code_ll)
    LinearLayout second_code_ll;

    private SortTagAdapter adapter;
    private PublishRequest request;

    /**
     * True for the first load and for pull-to-refresh, false for load-more; refreshList reads it
     * to choose between replacing and appending.
     */
    private boolean refreshing;
    private int pageNum = 1;
    private long pageTime = 0;
    /**
     * Holds only the items of the latest response: it is cleared before each refresh or load-more
     * request and filled on success.
     */
    private List<SortTag> tags;

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager  = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());

        adapter = new SortTagAdapter(R.layout.item_sort_video_child,null);
        recycler_view.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {

                }
            }
        });
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_publish);
    }

    @Override
    public void initListeners() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshing = false;
                tags.clear();
                // Example: after page 3 this asks for page 4; an empty answer returns pageNum to
                // 3, so the next pull asks for 4 again.
                pageNum++;
                showLoading();
                request.g(pageNum,pageTime);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshing = true;
                pageNum = 1;
                // A refresh starts over from page 1 with pageTime 0, dropping the value kept from
                // earlier responses.
                pageTime = 0;
                tags.clear();
                showLoading();
                request.g(pageNum,pageTime);
            }
        });

        setupRecyclerView();

        refreshing = true;
        showLoading();
        request.g(pageNum,pageTime);
    }

    @Override
    public void initData() {
        initTitleBar(R.id.title_layout,R.mipmap.back_icon,R.string.activity_publish_title, 0);
        PublishRequest publishRequest = new PublishRequest(this);
        addPresenter(publishRequest);
        request = publishRequest;
        tags = new ArrayList<>();
    }

    @Override
    protected void onRequestError(int requestType, Object data, String status, String message) {
        super.onRequestError(requestType, data, status, message);
        switch (requestType){
            case R.id.get_video_list:
                dismissLoading();
                // tags was cleared before the request, so an error is handled as an empty page:
                // after load-more the page number steps back, and after a refresh or the first
                // load second_code_ll is shown.
                refreshList();
                break;
        }
    }

    @Override
    protected void onRequestSuccess(int requestType, Object entity, String message) {
        super.onRequestSuccess(requestType, entity, message);
        switch (requestType){
            case R.id.get_video_list:
                dismissLoading();
                SortBaseTag sortBaseTag = (SortBaseTag) entity;
                if (sortBaseTag != null) {
                    // Kept for the next request; a null entity leaves the old pageTime in place.
                    pageTime = sortBaseTag.getPageTime();
                    if (sortBaseTag.getVideoList() != null) {
                        tags.addAll(sortBaseTag.getVideoList());
                    }
                    refreshList();
                } else {
                    refreshList();
                }
                break;
        }
    }

    void refreshList(){
        if(refreshing){
            if(tags.size()>0){
                // The adapter's own list is cleared before adding, so a refresh replaces the rows
                // instead of stacking them on the old ones.
                adapter.getData().clear();
                adapter.addData(tags);
                second_code_ll.setVisibility(View.GONE);
            } else {
                // second_code_ll is shown only when the refreshed page brought no items, and
                // hidden when it brought some.
                second_code_ll.setVisibility(View.VISIBLE);
            }
            refreshLayout.finishRefresh();
            // resetNoMoreData on the SmartRefreshLayout lets load-more trigger again after this
            // refresh.
            refreshLayout.resetNoMoreData();
        } else {
            // nothing was loaded, so stay on the previous page
            if (tags.size() == 0) {
                pageNum--;
            }
            adapter.addData(tags);
            refreshLayout.finishLoadMore();
        }
    }

}
