/*
 * Shows the user's collected courses in a two-column grid, paged with pull-to-refresh and
 * load-more through CollectionListRequest. The refresh listener, the initial load and
 * onActionClick each start a request. The reply comes back under
 * R.id.get_my_collection_course_list to onRequestSuccess or onRequestError, and both finish in
 * showList. pageNum, pageTime, isRefresh and dataList carry state from the call that starts a
 * request to showList. Tapping an item's root view opens VideoDetailActivity for that course, and
 * the base class's action view is shown when a refresh yields nothing.
 */
package com.garritia.rml.ui.activity.collection;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garritia.rml.R;
import com.garritia.rml.base.BaseActivity;
import com.garritia.rml.bean.main.BaseMainCourseInfo;
import com.garritia.rml.bean.main.MainCourseInfo;
import com.garritia.rml.ui.activity.video.VideoDetailActivity;
import com.garritia.rml.adapter.maincourse.MainCourseAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends BaseActivity {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    private CollectionListRequest requester;
    /**
     * Next page to request: 1 after a refresh or onActionClick, raised by load more, and lowered
     * again by showList when that page is empty.
     */
    private int pageNum = 1;
    /**
     * Value from the last successful reply, passed back on the next request; setting it to 0
     * restarts paging.
     */
    private long pageTime = 0;
    private boolean isRefresh;
    /**
     * Holds only the latest reply's items; it is cleared before every request.
     */
    private List<MainCourseInfo> dataList;
    private MainCourseAdapter courseAdapter;

    private void initRecyclerView(){
        // Two columns, so items fill rows of two.
        final GridLayoutManager manager = new GridLayoutManager(this, 2);
        recycler_view.setLayoutManager(manager);

        recycler_view.setItemAnimator(new DefaultItemAnimator());
        // Starts empty; showList supplies all items.
        courseAdapter = new MainCourseAdapter(R.layout.item_course, null);
        recycler_view.setAdapter(courseAdapter);
        courseAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    // Only the item's root view opens the details screen; other child ids fall
                    // through.
                    case R.id.recyclerview_main_course_item_root:
                        Intent intent = new Intent(CollectionActivity.this, VideoDetailActivity.class);
                        // position indexes the adapter's own list, which holds every page shown so
                        // far, not dataList.
                        intent.putExtra("courseId", ((MainCourseInfo) courseAdapter.getData().get(position)).getId());
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_collection);
    }

    @Override
    public void initListeners() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout j) {
                isRefresh = true;
                pageNum = 1;
                pageTime = 0;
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
        // Must run before the first load, since showList uses courseAdapter. requester and
        // dataList must already have been set by initData.
        initRecyclerView();

        // The initial load is handled as a refresh: page 1 and pageTime 0.
        isRefresh = true;
        showLoading();
        requester.load(pageNum, pageTime);
    }

    @Override
    public void initData() {
        initTitleBar(R.id.bar, R.mipmap.back_icon, R.string.str_collection, 0);
        CollectionListRequest request = new CollectionListRequest(this);
        addPresenter(request);
        requester = request;
        dataList = new ArrayList<>();
    }

    @Override
    protected void onRequestError(int reqId, Object obj, String errCode, String errMsg) {
        // dataList is empty at this point. showList therefore treats a failed refresh as empty and
        // shows the action view, and treats a failed load more as an empty page and steps pageNum
        // back.
        super.onRequestError(reqId, obj, errCode, errMsg);
        switch (reqId) {
            case R.id.get_my_collection_course_list:
                dismissLoading();
                showList();
                break;
        }
    }

    @Override
    protected void onActionClick() {
        // Same reset as pull-to-refresh, so tapping the action view reloads from the first page.
        super.onActionClick();
        isRefresh = true;
        pageNum = 1;
        pageTime = 0;
        dataList.clear();
        showLoading();
        requester.load(pageNum, pageTime);
    }

    @Override
    protected void onRequestSuccess(int reqId, Object result, String resultMsg) {
        super.onRequestSuccess(reqId, result, resultMsg);
        switch (reqId) {
            case R.id.get_my_collection_course_list:
                dismissLoading();
                BaseMainCourseInfo baseMainCourseInfo = (BaseMainCourseInfo) result;
                if(null != baseMainCourseInfo){
                    // pageTime is updated even when the course list is null.
                    pageTime = baseMainCourseInfo.getPageTime();
                    if(null != baseMainCourseInfo.getCourseList()){
                        dataList.addAll(baseMainCourseInfo.getCourseList());
                    }
                    showList();
                }else {
                    showList();
                }
                break;
        }
    }

    /**
     * On a refresh with items, the adapter's data is replaced and the action view hidden; with no
     * items, the action view is shown. On a load more, the page is appended and the action view
     * hidden. An empty page steps pageNum back: for example, 5 becomes 4, so the next load more
     * asks for 5 again.
     */
    void showList(){
        if (isRefresh) {
            if (dataList.size() > 0) {
                courseAdapter.getData().clear();
                courseAdapter.addData(dataList);
                hideActionView();
            } else {
                showActionView();
            }
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
        } else {
            if (dataList.size() == 0) {
                pageNum--;
            }
            courseAdapter.addData(dataList);
            refreshLayout.finishLoadMore();
            hideActionView();
        }
    }
}
