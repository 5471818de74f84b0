/*
 * Shows the user's browsing history as a two-column grid with pull-to-refresh and load-more. Each
 * request goes through ColumnApi.requestHistory with pageNum and the pageTime the server last
 * returned. onRequestSuccess wraps each returned video in a TypeColumnInfo in the typeColumns
 * buffer. updateList then either replaces the adapter's data on a refresh or appends to it on a
 * load more, as chosen by isRefresh. Errors also run through updateList, so an empty result and a
 * failed one end the same way.
 */
package com.garritia.rml.ui.fragment.column;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.garritia.rml.R;
import com.garritia.rml.base.BaseFragment;
import com.garritia.rml.adapter.column.ColumnAdapter;
import com.garritia.rml.bean.column.BaseColumnInfo;
import com.garritia.rml.bean.column.TypeColumnInfo;
import com.garritia.rml.ui.activity.MainActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class HistoryBrowsingFragment extends BaseFragment implements  View.OnClickListener {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.error_layout)
    LinearLayout error_layout;
    @BindView(R.id.error_tip)
    TextView error_tip;

    private ColumnAdapter adapter;
    /**
     * Holds only the items of the latest response; it is cleared before refresh and load-more
     * requests, while the adapter keeps the full list.
     */
    private List<TypeColumnInfo> typeColumns;
    private int pageNum = 1;
    private boolean isRefresh;
    private ColumnApi api;
    /**
     * Paging cursor taken from each non-null response and sent with the next load-more; refresh
     * and the error-layout retry reset it to 0.
     */
    private long pageTime = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_history_browse;
    }

    private void initRecyclerView() {
        GridLayoutManager first_manager = new GridLayoutManager(getActivity(), 2);
        recycler_view.setLayoutManager(first_manager);
        // 设置 item 增加或删除时的动画效果
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        adapter = new ColumnAdapter(null, 0);
        recycler_view.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.recyclerview_column_item_layout:
                        //跳转到视频页面
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        // The clicked item is read from the adapter's data at the given position,
                        // and its column id is sent as videoId, with string_data set to "1".
                        intent.putExtra("string_data", "1");
                        intent.putExtra("videoId", ((TypeColumnInfo) HistoryBrowsingFragment.this.adapter.getData().get(position)).getColumnInfo().getId());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        break;
                }
            }
        });
    }


    @Override
    protected void onRequestError(int method, Object tag, String errCode, String msg) {
        super.onRequestError(method, tag, errCode, msg);
        switch (method) {
            case R.id.get_my_history_video_list:
                dismissLoading();
                // On failure the buffer gets nothing from this request; when it is empty,
                // updateList shows the error layout on a refresh or steps pageNum back on a load
                // more.
                updateList();
                break;
        }
    }

    @Override
    protected void onRequestSuccess(int method, Object tag, String msg) {
        super.onRequestSuccess(method, tag, msg);

        switch (method) {
            case R.id.get_my_history_video_list:
                BaseColumnInfo baseColumnInfo = (BaseColumnInfo) tag;
                if (baseColumnInfo != null) {
                    // pageTime is updated even when the list is empty, as long as the body itself
                    // is present.
                    pageTime = baseColumnInfo.getPageTime();
                    if (baseColumnInfo.getVideoList() != null && baseColumnInfo.getVideoList().size() > 0) {
                        for (int i = 0; i < baseColumnInfo.getVideoList().size(); i++) {
                            TypeColumnInfo typeColumnInfo = new TypeColumnInfo();
                            typeColumnInfo.setType(1);
                            typeColumnInfo.setColumnInfo(baseColumnInfo.getVideoList().get(i));
                            typeColumns.add(typeColumnInfo);
                        }
                    }
                }

                updateList();
                break;
        }
    }

    /**
     * 更新数据
     */
    void updateList() {
        dismissLoading();
        // Refresh replaces the adapter data with the buffer and shows the error layout when
        // nothing came back.
        if (isRefresh) {
            if (typeColumns.size() == 0) {
                error_layout.setVisibility(View.VISIBLE);
            } else {
                error_layout.setVisibility(View.GONE);
            }
            adapter.getData().clear();
            adapter.addData(typeColumns);
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
        } else {
            error_layout.setVisibility(View.GONE);
            // An empty load-more undoes the page increment, so the next attempt asks for the same
            // page: pageNum 3 with nothing back returns to 2, and the next onLoadMore requests 3
            // again.
            if (typeColumns.size() == 0) {
                pageNum--;
            }
            adapter.addData(typeColumns);
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void initViews(View v) {
        typeColumns = new ArrayList<>();
        api = new ColumnApi(this);
        addPresenter(api);
        // Starting in refresh mode makes the first response replace the adapter's empty data and
        // decide whether the error layout shows.
        isRefresh = true;
    }

    @Override
    public void initData() {
        error_tip.setText(getActivity().getResources().getString(R.string.no_history_browse_time));
        error_layout.setOnClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isRefresh = true;
                pageNum = 1;
                pageTime = 0;
                typeColumns.clear();
                showLoading();
                api.requestHistory(pageNum, pageTime);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isRefresh = false;
                typeColumns.clear();
                pageNum++;
                showLoading();
                api.requestHistory(pageNum, pageTime);
            }
        });

        initRecyclerView();
        showLoading();
        // The first load uses pageNum 1 and pageTime 0 from the field initialisers.
        api.requestHistory(pageNum, pageTime);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.error_layout:
                pageNum = 1;
                pageTime = 0;
                showLoading();
                api.requestHistory(pageNum, pageTime);
                break;
        }
    }
}
