/*
 * Shows a paged two-column grid of collected items fetched through ColumnApi.requestAuthorVideos,
 * which takes a page number and a pageTime cursor. Each success response is wrapped into type-1
 * TypeColumnInfo entries in columnList, which holds only the latest response. updateView then
 * replaces the adapter data for a refresh or appends it for a load-more. isRefresh is set by the
 * listener that sent the request and picks that branch, and columnList is cleared before each
 * refresh or load-more so only new items reach the adapter. Tapping an item opens MainActivity for
 * that item, and tapping the empty view requests page 1 again.
 */
package com.garritia.rml.ui.fragment.column;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.garritia.rml.R;
import com.garritia.rml.adapter.column.ColumnAdapter;
import com.garritia.rml.base.BaseFragment;
import com.garritia.rml.bean.column.BaseColumnInfo;
import com.garritia.rml.bean.column.TypeColumnInfo;
import com.garritia.rml.ui.activity.MainActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ColumnCollectionFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    @BindView(R.id.error_layout)
    LinearLayout error_layout;

    @BindView(R.id.error_tip)
    TextView error_tip;

    /**
     * Load-more increments pageNo before its request, and updateView takes it back when that page
     * returns nothing.
     */
    private int pageNo = 1;
    /**
     * Cursor copied from each response's getPageTime and sent with the next request; a refresh or
     * a tap on the empty view resets it to 0.
     */
    private long pageTime = 0;

    /**
     * Holds only the items of the most recent response; the adapter keeps the full list.
     */
    private List<TypeColumnInfo> columnList;
    private ColumnApi presenter;
    /**
     * True while the pending request is a refresh; initViews sets it so the first load takes the
     * refresh branch.
     */
    private boolean isRefresh;
    private ColumnAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_column_collection;
    }

    private void initRecyclerView() {
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        recycler_view.setLayoutManager(manager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts with no data; updateView fills it.
        adapter = new ColumnAdapter(null, 1);
        recycler_view.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter baseAdapter, View view, int position) {
                // Only taps on the item layout child open a screen, and position indexes the
                // adapter's data, so it matches the tapped row.
                if (view.getId() == R.id.recyclerview_column_item_layout){
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putExtra("string_data", "1");
                    intent.putExtra("videoId", ((TypeColumnInfo)ColumnCollectionFragment.this.adapter.getData().get(position)).getColumnInfo().getId());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
    }


    @Override
    protected void onRequestError(int what, Object response, String errorCode, String errorMessage) {
        super.onRequestError(what, response, errorCode, errorMessage);
        // A failed collection request still runs updateView with whatever columnList holds, so the
        // refresh or load-more indicator is closed and a failed load-more takes pageNo back by
        // one.
        if (what == R.id.get_my_collection_video_list){
            dismissLoading();
            updateView();
        }
    }


    @Override
    protected void onRequestSuccess(int what, Object response, String message) {
        super.onRequestSuccess(what, response, message);
        if (what == R.id.get_my_collection_video_list){
            BaseColumnInfo info = (BaseColumnInfo)response;
            if (info != null) {
                // The cursor is updated even when the page has no items.
                pageTime = info.getPageTime();
                if (info.getVideoList() != null && info.getVideoList().size() > 0) {
                    for (int i = 0; i < info.getVideoList().size(); i++){
                        TypeColumnInfo columnInfo = new TypeColumnInfo();
                        columnInfo.setType(1);
                        columnInfo.setColumnInfo(info.getVideoList().get(i));
                        columnList.add(columnInfo);
                    }
                }
            }
            // updateView runs for a null response too, which counts as an empty page.
            updateView();
        }
    }

    void updateView(){
        dismissLoading();
        // Refresh: an empty result shows error_layout as the empty view, and clear followed by
        // addData replaces the old rows. Load-more: e.g. at page 3 a load-more asks for page 4; if
        // that comes back empty, pageNo returns to 3 so the next load-more asks for page 4 again.
        if (isRefresh){
            if (columnList.size() == 0){
                error_layout.setVisibility(View.VISIBLE);
            } else {
                error_layout.setVisibility(View.GONE);
            }
            adapter.getData().clear();
            adapter.addData(columnList);
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
        } else {
            error_layout.setVisibility(View.GONE);
            if (columnList.size() == 0){
                pageNo--;
            }
            adapter.addData(columnList);
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The empty view restarts the list from page 1 with cursor 0.
        if (v.getId() == R.id.error_layout){
            pageNo = 1;
            pageTime = 0;
            showLoading();
            presenter.requestAuthorVideos(pageNo, pageTime);

        }
    }

    @Override
    public void initData() {
        error_tip.setText(getActivity().getResources().getString(R.string.ic_no_attention));
        error_layout.setOnClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isRefresh = false;
                // Cleared before the request so the response's items are the only ones appended.
                columnList.clear();
                pageNo++;
                showLoading();
                presenter.requestAuthorVideos(pageNo, pageTime);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isRefresh = true;
                pageNo = 1;
                pageTime = 0;
                columnList.clear();
                showLoading();
                presenter.requestAuthorVideos(pageNo, pageTime);
            }
        });
        // The adapter must exist before the first request, because updateView writes to it.
        initRecyclerView();
        showLoading();
        presenter.requestAuthorVideos(pageNo, pageTime);
    }

    @Override
    public void initViews(View view) {
        // initData uses the list, presenter and isRefresh value set here.
        columnList = new ArrayList<>();
        presenter = new ColumnApi(this);
        addPresenter(presenter);
        isRefresh = true;
    }

}
